/*
 * Shows a popup window with the results of one shot, read from an Extra_data_new parcel that the
 * launching intent carries under the key "extras". onCreate sizes the window, stores that parcel
 * in extra_data_new and fills the flight time, impact velocity and retained-energy text. It then
 * calls display_drop and display_drift, which read the same field and look up their own views, so
 * they work only after onCreate has set the content view and the field.
 */
package app.EvroTra.Popups;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.Data.Extra_data_new;
import app.EvroTra.R;

public class PopActivity extends AppCompatActivity {
        TextView flight_time_textview;
        TextView impact_velocity_textview;
        TextView impact_velocity_fps_textview;
        TextView energy_retained_textview;
        TextView elevation_mrad_textview;
        TextView elevation_moa_textview;
        TextView windage_mrad_textview;
        TextView windage_moa_textview;

        Extra_data_new extra_data_new;

    /**
     * A negative elevation is shown as its magnitude with " U", a positive one with " D", and an
     * exact zero keeps "0.0"; for example -1.5 mrad becomes "1.5 U".
     */
    public void display_drop(){
        elevation_mrad_textview = findViewById(R.id.text_elevation_mrad);
        elevation_moa_textview = findViewById(R.id.text_elevation_moa);
        String mrad = "0.0";
        String moa = "0.0";
        double elevation_mrad = extra_data_new.getElevation_mrad();
        double elevation_moa = extra_data_new.getElevation_moa();
        if(elevation_mrad < 0){
            mrad = elevation_mrad*(-1) + " U";
        }
        else if(elevation_mrad > 0){
            mrad = elevation_mrad + " D";
        }
        if(elevation_moa < 0){
            moa = elevation_moa*(-1) + " U";
        }
        else if(elevation_moa > 0){
            moa = elevation_moa + " D";
        }
        elevation_mrad_textview.setText(mrad);
        elevation_moa_textview.setText(moa);
    }
    /**
     * Uses the same sign scheme as display_drop, with R for negative and L for positive windage;
     * for example 0.8 becomes "0.8 L".
     */
    public void display_drift(){
        windage_mrad_textview = findViewById(R.id.text_windage_mrad);
        windage_moa_textview = findViewById(R.id.text_windage_moa);
        String mrad = "0.0";
        String moa = "0.0";
        double windage_mrad = extra_data_new.getWindage_mrad();
        double windage_moa = extra_data_new.getWindage_moa();
        if(windage_mrad < 0){
            mrad = windage_mrad * (-1) + " R";
        }
        else if(windage_mrad > 0){
            mrad = windage_mrad + " L";
        }
        if(windage_moa < 0){
            moa = windage_moa * (-1) + " R";
        }
        else if(windage_moa > 0){
            moa = windage_moa + " L";
        }
        windage_mrad_textview.setText(mrad);
        windage_moa_textview.setText(moa);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the popup to 80% of the display width and 60% of its height; a 1080 by 2340 pixel
        // display gives 864 by 1404.
        getWindow().setLayout((int)(width*.8),(int)(height*.6));
        Bundle extras = getIntent().getExtras();
        extra_data_new = extras.getParcelable("extras");
        flight_time_textview = findViewById(R.id.text_flight_time);
        impact_velocity_textview = findViewById(R.id.text_impact_velocity);
        impact_velocity_fps_textview = findViewById(R.id.text_impact_velocity_fps);
        energy_retained_textview = findViewById(R.id.text_energy_retained);

        flight_time_textview.setText(Double.toString(extra_data_new.getFlight_time()));

        double speed = extra_data_new.getImpact_velocity();
        // Converts metres per second to feet per second with 3.28084 feet per metre. Rounding ten
        // times the value and dividing by ten at display keeps one decimal: 400 m/s gives
        // 1312.336, then 13123, then "1312.3".
        double speed_fps = speed * 3.28084;
        double speed_fps_rounded = Math.round(speed_fps*10);

        // Kinetic energy scales with the square of velocity, so mass cancels and the ratio of
        // squared speeds is the retained fraction; an impact of 400 against a muzzle of 800 gives
        // 25.0.
        double energy_retained = Math.pow(speed,2)/Math.pow(extra_data_new.getMuzzle_velocity(),2) *100;
        double energy_retained_rounded = Math.round(energy_retained*10);

        impact_velocity_textview.setText(Double.toString(speed));
        impact_velocity_fps_textview.setText(Double.toString((speed_fps_rounded/10)));
        energy_retained_textview.setText(Double.toString((energy_retained_rounded/10)));
        display_drop();
        display_drift();
    }
}
