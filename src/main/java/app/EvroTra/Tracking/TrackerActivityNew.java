/*
 * Shows live GPS latitude, longitude and altitude and, once a saved place is chosen, the distance
 * and bearing from the current position to it. onResume reloads the place list into the spinner
 * and, only when fine location permission is held, registers the receiver and starts GPS_Service;
 * onPause undoes both when tracking is set. Each place selection, from the spinner listener or
 * from load_locations, goes through search_location, which writes place_lat, place_lon and
 * place_chosen. The receiver reads that shared state on every update. The options menu and two
 * view handlers open other screens.
 */
package app.EvroTra.Tracking;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import app.EvroTra.InfoPages.InfoTrackerActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.R;

//tracker
/**
 * Shows the current GPS position from GPS_Service's "location_update" broadcasts, and the
 * distance and bearing from there to the place chosen in the spinner.
 */
public class TrackerActivityNew extends AppCompatActivity {

    Spinner locations_Spinner;
    TextView latitude_textview, longitude_textview, altitude_textview, distance_textview, bearing_textview;

    /**
     * The chosen place; place_chosen stays false while no place is saved.
     */
    String location_name;
    boolean place_chosen = false;
    double place_lat, place_lon;

    /**
     * True between registering the receiver and starting the service in onResume, and undoing
     * both in onPause.
     */
    boolean tracking = false;

    LocationDbHelper locationDbHelper;
    SQLiteDatabase sqLiteDatabase;

    /**
     * Runs once per "location_update" broadcast; a missing extra reads as 0. When no place is
     * chosen, the distance and bearing views keep whatever text they last showed.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double lat = intent.getDoubleExtra("doubleValue_lat", 0);
            double lon = intent.getDoubleExtra("doubleValue_lon", 0);
            double alt = intent.getDoubleExtra("doubleValue_alt", 0);

            latitude_textview.setText(Double.toString(lat));
            longitude_textview.setText(Double.toString(lon));
            altitude_textview.setText(Double.toString(alt));

            if (place_chosen) {
                // results[0] is the distance in m, results[1] the initial bearing from -180 to
                // 180 degrees, turned here into 0 to 360.
                float[] results = new float[2];
                Location.distanceBetween(lat, lon, place_lat, place_lon, results);
                // Adding 360 before the modulo keeps the result positive, e.g. -90 gives 270 % 360
                // = 270, while 45 gives 405 % 360 = 45.
                double bearing = (results[1] + 360) % 360;

                // Whole metres: Math.round on a float gives an int, which Long.toString takes
                // after widening.
                distance_textview.setText(Long.toString(Math.round(results[0])));
                // Rounds to one decimal, e.g. 123.456 becomes 1234.56, rounds to 1235, then 123.5.
                bearing_textview.setText(Double.toString((double) Math.round(bearing * 10) / 10));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_new);

        latitude_textview = findViewById(R.id.text_latitude);
        longitude_textview = findViewById(R.id.text_longitude);
        altitude_textview = findViewById(R.id.text_altitude);
        distance_textview = findViewById(R.id.text_distance);
        bearing_textview = findViewById(R.id.text_bearing);

        locations_Spinner = findViewById(R.id.locations_spinner);
        // Any selection the spinner reports replaces the stored name and reloads that place's
        // coordinates.
        locations_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                location_name = (String) parent.getItemAtPosition(pos);
                search_location(location_name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // No handler for request code 123 is shown here; onResume checks the permission again, so
        // a grant made in the dialog starts tracking when the activity resumes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    123);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so places added or edited in LocationsActivity show.
        load_locations();

        // GPS_Service needs the permission before it is created, or it throws.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            IntentFilter filter = new IntentFilter("location_update");
            // The flag form exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts sent by
            // other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= 33)
                registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(broadcastReceiver, filter);
            startService(new Intent(this, GPS_Service.class));
            // Guards onPause, since unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            tracking = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tracking) {
            unregisterReceiver(broadcastReceiver);
            stopService(new Intent(this, GPS_Service.class));
            tracking = false;
        }
    }

    /**
     * Fills the place spinner, keeping the chosen place selected when it still exists.
     */
    public void load_locations() {
        // The helper is opened and closed within each call, so no database handle outlives the
        // method.
        locationDbHelper = new LocationDbHelper(getApplicationContext());
        sqLiteDatabase = locationDbHelper.getReadableDatabase();
        List<String> locations_from_db = locationDbHelper.getLocations(sqLiteDatabase);
        locationDbHelper.close();

        // With no places, the receiver stops updating distance and bearing, and the spinner gets
        // an empty adapter.
        if (locations_from_db.isEmpty()) {
            place_chosen = false;
            Toast.makeText(getApplicationContext(), "Error: No saved locations", Toast.LENGTH_LONG).show();
        }

        ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, locations_from_db){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };
        locations_Spinner.setAdapter(locationsAdapter);

        // The listener does not fire when the selected index stays the same, so the place is
        // read here as well: a place renamed or moved at that index must not keep old coordinates.
        if (!locations_from_db.isEmpty()) {
            // indexOf returns -1 when location_name is null or no longer in the list, so the first
            // entry is taken instead: with [A, B] and a stored "C", position is 0 and A is loaded.
            int position = Math.max(locations_from_db.indexOf(location_name), 0);
            locations_Spinner.setSelection(position);
            location_name = locations_from_db.get(position);
            search_location(location_name);
        }
    }

    /**
     * Reads the chosen place's coordinates; the next fix measures from them.
     */
    public void search_location(String location_name) {
        locationDbHelper = new LocationDbHelper(getApplicationContext());
        sqLiteDatabase = locationDbHelper.getReadableDatabase();
        // Column 0 is read as latitude and column 1 as longitude.
        Cursor cursor = locationDbHelper.getSetup(location_name, sqLiteDatabase);

        // With no matching row, place_chosen and the coordinates keep their earlier values.
        if (cursor.moveToFirst()) {
            place_lat = cursor.getDouble(0);
            place_lon = cursor.getDouble(1);
            place_chosen = true;
        }
        cursor.close();
        locationDbHelper.close();
    }

    public void move_to_locations(View view) {
        startActivity(new Intent(this, LocationsActivity.class));
    }

    public void move_to_location(View view) {
        startActivity(new Intent(this, LocationActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_extras, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_option:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.info_option:
                startActivity(new Intent(this, InfoTrackerActivity.class));
                break;
        }

        // The superclass result is returned even after a handled item starts an activity.
        return super.onOptionsItemSelected(item);
    }
}
