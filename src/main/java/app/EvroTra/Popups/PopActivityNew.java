/*
 * Shows a fuller results popup from an Extra_data_new parcel that the launching intent carries
 * under the key "extras". onCreate sizes the window and stores the parcel in extra_data_new. It
 * then fills flight time, impact velocity in m/s and ft/s, muzzle and impact energy both as given
 * and in foot-pounds, the stability value and the retained-energy percentage. Last it calls
 * display_drop, display_drift and display_spin_drift, which all read extra_data_new and look up
 * their own views, so they must run after the layout and that field are set.
 */
package app.EvroTra.Popups;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.Data.Extra_data_new;
import app.EvroTra.R;

public class PopActivityNew extends AppCompatActivity {
    TextView flight_time_textview;
    TextView impact_velocity_textview;
    TextView impact_velocity_fps_textview;
    TextView muzzle_energy_textview;
    TextView impact_energy_textview;
    TextView muzzle_energy_ft_lb_textview;
    TextView impact_energy_ft_lb_textview;
    TextView miller_stability_textview;
    TextView energy_retained_textview;
    TextView elevation_mrad_textview;
    TextView elevation_moa_textview;
    TextView windage_mrad_textview;
    TextView windage_moa_textview;
    TextView spin_drift_mrad_textview;
    TextView spin_drift_moa_textview;

    Extra_data_new extra_data_new;

    /**
     * A negative elevation is shown as its magnitude with " U", a positive one with " D", and an
     * exact zero stays "0.0"; for example 2.25 MOA becomes "2.25 D".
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
     * The sign of the windage picks the letter: a negative value shows as its magnitude with " R",
     * a positive one with " L"; for example -0.4 mrad becomes "0.4 R".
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
    /**
     * Spin drift uses the same R and L sign scheme as display_drift, so the two drift readings use
     * the same letters; an exact zero keeps "0.0".
     */
    public void display_spin_drift(){
        spin_drift_mrad_textview = findViewById(R.id.text_spin_drift_mrad);
        spin_drift_moa_textview = findViewById(R.id.text_spin_drift_moa);
        String mrad = "0.0";
        String moa = "0.0";
        double spin_drift_mrad = extra_data_new.getSpin_drift_mrad();
        double spin_drift_moa = extra_data_new.getSpin_drift_moa();
        if(spin_drift_mrad < 0){
            mrad = spin_drift_mrad * (-1) + " R";
        }
        else if(spin_drift_mrad > 0){
            mrad = spin_drift_mrad + " L";
        }
        if(spin_drift_moa < 0){
            moa = spin_drift_moa * (-1) + " R";
        }
        else if(spin_drift_moa > 0){
            moa = spin_drift_moa + " L";
        }
        spin_drift_mrad_textview.setText(mrad);
        spin_drift_moa_textview.setText(moa);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_new);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The popup takes 80% of the screen width and 60% of its height; a 1080 by 2340 pixel
        // display gives 864 by 1404.
        getWindow().setLayout((int)(width*.8),(int)(height*.6));
        Bundle extras = getIntent().getExtras();
        extra_data_new = extras.getParcelable("extras");
        flight_time_textview = findViewById(R.id.text_flight_time);
        impact_velocity_textview = findViewById(R.id.text_impact_velocity);
        impact_velocity_fps_textview = findViewById(R.id.text_impact_velocity_fps);
        impact_energy_textview = findViewById(R.id.text_impact_energy);
        muzzle_energy_textview = findViewById(R.id.text_muzzle_energy);
        impact_energy_ft_lb_textview = findViewById(R.id.text_impact_energy_ft_lb);
        muzzle_energy_ft_lb_textview = findViewById(R.id.text_muzzle_energy_ft_lb);
        miller_stability_textview = findViewById(R.id.text_miller_stability);
        energy_retained_textview = findViewById(R.id.text_energy_retained);

        flight_time_textview.setText(Double.toString(extra_data_new.getFlight_time()));

        double speed = extra_data_new.getImpact_velocity();
        // Uses 3.28084 feet per metre. Multiplying by ten, rounding, and dividing by ten at
        // display keeps one decimal: 300 m/s gives 984.252, then 9843, then "984.3".
        double speed_fps = speed * 3.28084;
        double speed_fps_rounded = Math.round(speed_fps*10);

        double impact_energy = extra_data_new.getImpact_energy();
        double muzzle_energy = extra_data_new.getMuzzle_energy();
        // The factor 0.737562 converts joules to foot-pounds; 1000 J gives 737.562, and the
        // rounding below shows it as 737.6.
        double impact_energy_ft_lb = 0.737562*impact_energy;
        double muzzle_energy_ft_lb = 0.737562*muzzle_energy;
        double impact_energy_ft_lb_rounded = Math.round(impact_energy_ft_lb *10);
        double muzzle_energy_ft_lb_rounded = Math.round(muzzle_energy_ft_lb *10);

        impact_velocity_textview.setText(Double.toString(speed));
        impact_velocity_fps_textview.setText(Double.toString((speed_fps_rounded/10)));

        // The energies as given, the impact velocity and the flight time are shown without the
        // one-decimal rounding.
        impact_energy_textview.setText(Double.toString(impact_energy));
        muzzle_energy_textview.setText(Double.toString(muzzle_energy));
        impact_energy_ft_lb_textview.setText(Double.toString((impact_energy_ft_lb_rounded/10)));
        muzzle_energy_ft_lb_textview.setText(Double.toString((muzzle_energy_ft_lb_rounded/10)));

        miller_stability_textview.setText(Double.toString(extra_data_new.getMiller_stability()));

        // The retained share comes straight from the two energies rather than from squared speeds;
        // 1500 J at impact against 3000 J at the muzzle gives 50.0, shown to one decimal.
        double energy_retained = impact_energy/muzzle_energy * 100;
        double energy_retained_rounded = Math.round(energy_retained*10);

        energy_retained_textview.setText(Double.toString((energy_retained_rounded/10)));
        display_drop();
        display_drift();
        display_spin_drift();

    }
}
