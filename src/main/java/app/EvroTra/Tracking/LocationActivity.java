/*
 * Shows the device's latitude, longitude and bearing on demand. It asks for fine location
 * permission when created. Each tap of the button builds a fresh GPStracker and copies the
 * returned Location into three text views.
 */
package app.EvroTra.Tracking;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.EvroTra.R;

public class LocationActivity extends Activity {

    TextView latitude_textview, longitude_textview, bearing_textview;
    Button btnGetLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);



        latitude_textview = findViewById(R.id.text_latitude);
        longitude_textview = findViewById(R.id.text_longitude);
        bearing_textview = findViewById(R.id.text_bearing);

        btnGetLocation = findViewById(R.id.btnGetLocation);

        // Request code 123 identifies this permission request in any result callback, and the
        // request is made again on every onCreate.
        ActivityCompat.requestPermissions(LocationActivity.this,
                new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                123);
        btnGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GPStracker g = new GPStracker(getApplicationContext());
                Location l = g.getLocation();

                // A null location leaves the text views showing whatever they held before.
                if (l != null) {
                    double lat = l.getLatitude();
                    double lon = l.getLongitude();
                    double bearing = l.getBearing();

                    latitude_textview.setText(Double.toString(lat));
                    longitude_textview.setText(Double.toString(lon));
                    bearing_textview.setText(Double.toString(bearing));
                }
            }
        });


    }

}
