package app.EvroTra.Tracking;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

import app.EvroTra.InfoPages.InfoLocationsActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.R;

//saved locations
/**
 * Adds, edits, moves and deletes the named places of LocationDbHelper. The fields can be
 * filled from the GPS fix ("Here") or, when opened from the drop screen with "track_data",
 * from the point the last shot lands on ("Target").
 */
public class LocationsActivity extends AppCompatActivity {

    Spinner locations_Spinner, position_Spinner;
    EditText name_text, latitude_text, longitude_text, altitude_text;

    /**
     * The place last chosen in the spinner, in getLocations order.
     */
    String location_name;
    List<String> locations_from_db;

    /**
     * Null unless the drop screen passed its last shot.
     */
    Tracking_data track_data;

    LocationDbHelper locationDbHelper;
    SQLiteDatabase sqLiteDatabase;

    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        name_text = findViewById(R.id.text_location_name);
        latitude_text = findViewById(R.id.text_latitude);
        longitude_text = findViewById(R.id.text_longitude);
        altitude_text = findViewById(R.id.text_altitude);

        track_data = getIntent().getParcelableExtra("track_data");
        Button target_button = findViewById(R.id.target_button);
        if (track_data == null)
            target_button.setVisibility(View.GONE);

        locations_Spinner = findViewById(R.id.locations_spinner);
        locations_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                location_name = (String) parent.getItemAtPosition(pos);
                search_location(location_name, pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        position_Spinner = findViewById(R.id.position_spinner);

        load_locations(0);
    }

    /**
     * Fills the place spinner and the position spinner ("1" to the count, or " 0" with no
     * places), then loads the place at index select.
     */
    public void load_locations(int select) {
        locationDbHelper = new LocationDbHelper(getApplicationContext());
        sqLiteDatabase = locationDbHelper.getReadableDatabase();
        locations_from_db = locationDbHelper.getLocations(sqLiteDatabase);
        locationDbHelper.close();

        int num_positions = locations_from_db.size();
        String[] num_positions_string = new String[1];
        if (num_positions == 0) {
            location_name = null;
            Toast.makeText(getApplicationContext(), "Error: No saved locations", Toast.LENGTH_LONG).show();
            num_positions_string[0] = " " + num_positions;
        }
        else {
            num_positions_string = new String[num_positions];
            for (int i = 0; i < num_positions; i++) {
                num_positions_string[i] = Integer.toString(i + 1);
            }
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

        ArrayAdapter<String> position_Adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_style, num_positions_string){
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
        position_Spinner.setAdapter(position_Adapter);

        // The listener does not fire when the selected index stays the same, so the place is
        // loaded here as well.
        if (num_positions > 0) {
            locations_Spinner.setSelection(select);
            location_name = locations_from_db.get(select);
            search_location(location_name, select);
        }
    }

    /**
     * Loads a place into the fields, and its index into the position spinner.
     */
    public void search_location(String location_name, int position) {
        locationDbHelper = new LocationDbHelper(getApplicationContext());
        sqLiteDatabase = locationDbHelper.getReadableDatabase();
        Cursor cursor = locationDbHelper.getSetup(location_name, sqLiteDatabase);

        if (cursor.moveToFirst()) {
            name_text.setText(location_name);
            latitude_text.setText(Double.toString(cursor.getDouble(0)));
            longitude_text.setText(Double.toString(cursor.getDouble(1)));
            altitude_text.setText(Double.toString(cursor.getDouble(2)));
            position_Spinner.setSelection(position);
        }
        cursor.close();
        locationDbHelper.close();
    }

    /**
     * Reads a field with the Locale.US format; a field that fails to parse gives 0.
     */
    public double read_field(EditText field) {
        double value = 0;
        try {
            value = nf.parse(field.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True when another saved place than the one named except has this name. getSetup matches
     * names exactly, so the check does too.
     */
    public boolean name_taken(String name, String except) {
        for (String from_db : locations_from_db) {
            if (from_db.equals(name) && !from_db.equals(except))
                return true;
        }
        return false;
    }

    public void here(View view) {
        GPStracker g = new GPStracker(getApplicationContext());
        Location l = g.getLocation();

        if (l != null) {
            latitude_text.setText(Double.toString(l.getLatitude()));
            longitude_text.setText(Double.toString(l.getLongitude()));
            altitude_text.setText(Double.toString(l.getAltitude()));
        }
        else {
            // GPStracker toasts only for a missing permission or GPS off, not for a missing fix.
            Toast.makeText(getApplicationContext(), "Error: No GPS fix", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the fields with the point the last shot lands on: the fix moved along the shot's
     * bearing by the horizontal distance, and raised by the vertical one.
     */
    public void target(View view) {
        GPStracker g = new GPStracker(getApplicationContext());
        Location l = g.getLocation();

        if (l != null) {
            // Distance index 1 is yards, angle index 1 is radians (else degrees).
            double distance = track_data.getDistance();
            if (track_data.getDistance_unit() == 1)
                distance *= 0.9144;
            double incline = track_data.getAngle();
            if (track_data.getAngle_unit() != 1)
                incline = Math.toRadians(incline);

            double horizontal = distance * Math.cos(incline);
            double vertical = distance * Math.sin(incline);

            // Destination along a great circle on a sphere of radius 6371000 m.
            double delta = horizontal / 6371000;
            double theta = Math.toRadians(track_data.getBearing());
            double lat1 = Math.toRadians(l.getLatitude());
            double lon1 = Math.toRadians(l.getLongitude());
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(delta)
                    + Math.cos(lat1) * Math.sin(delta) * Math.cos(theta));
            double lon2 = lon1 + Math.atan2(Math.sin(theta) * Math.sin(delta) * Math.cos(lat1),
                    Math.cos(delta) - Math.sin(lat1) * Math.sin(lat2));
            // Back into -180 to 180 degrees.
            double lon2_degrees = (Math.toDegrees(lon2) + 540) % 360 - 180;

            latitude_text.setText(Double.toString(Math.toDegrees(lat2)));
            longitude_text.setText(Double.toString(lon2_degrees));
            altitude_text.setText(Double.toString(l.getAltitude() + vertical));
        }
        else {
            Toast.makeText(getApplicationContext(), "Error: No GPS fix", Toast.LENGTH_LONG).show();
        }
    }

    public void add_location(View view) {
        if (name_text.getText().length() <= 0) {
            Toast.makeText(getApplicationContext(), "Error: Enter Location Name", Toast.LENGTH_LONG).show();
        }
        else {
            String name = name_text.getText().toString();
            if (name_taken(name, null)) {
                Toast.makeText(getBaseContext(), "Error: " + name + " is already saved!\nUse a different Location Name", Toast.LENGTH_LONG).show();
            }
            else {
                locationDbHelper = new LocationDbHelper(getApplicationContext());
                sqLiteDatabase = locationDbHelper.getWritableDatabase();
                locationDbHelper.addInformation(name, read_field(latitude_text), read_field(longitude_text),
                        read_field(altitude_text), sqLiteDatabase);
                locationDbHelper.close();
                Toast.makeText(getBaseContext(), name + " Saved", Toast.LENGTH_LONG).show();
                // New rows come last in getLocations order.
                load_locations(locations_from_db.size());
            }
        }
    }

    /**
     * Saves the fields over the chosen place and moves it to the chosen position, the way
     * SearchRifleActivityNew drives RifleDbHelperNew.updateSetup.
     */
    public void update_location(View view) {
        if (location_name == null) {
            Toast.makeText(getApplicationContext(), "Error: No saved locations", Toast.LENGTH_LONG).show();
        }
        else if (name_text.getText().length() <= 0) {
            Toast.makeText(getApplicationContext(), "Error: Enter Location Name", Toast.LENGTH_LONG).show();
        }
        else {
            String name_new = name_text.getText().toString();
            if (name_taken(name_new, location_name)) {
                Toast.makeText(getBaseContext(), "Error: " + name_new + " is already saved!\nUse a different Location Name", Toast.LENGTH_LONG).show();
            }
            else {
                // The position label k stands for index k-1 of getLocations. The place now at
                // the new index swaps into the edited place's old index.
                int new_position = position_Spinner.getSelectedItemPosition();
                int old_position = locations_from_db.indexOf(location_name);
                String location_to_replace = locations_from_db.get(new_position);

                locationDbHelper = new LocationDbHelper(getApplicationContext());
                sqLiteDatabase = locationDbHelper.getWritableDatabase();
                // updateSetup closes the database itself.
                locationDbHelper.updateSetup(location_name, name_new, read_field(latitude_text),
                        read_field(longitude_text), read_field(altitude_text),
                        new_position, location_to_replace, old_position, sqLiteDatabase);
                locationDbHelper.close();
                Toast.makeText(getBaseContext(), name_new + " Updated", Toast.LENGTH_LONG).show();
                load_locations(new_position);
            }
        }
    }

    public void delete_location(View view) {
        if (location_name == null) {
            Toast.makeText(getApplicationContext(), "Error: No saved locations", Toast.LENGTH_LONG).show();
        }
        else {
            locationDbHelper = new LocationDbHelper(getApplicationContext());
            sqLiteDatabase = locationDbHelper.getWritableDatabase();
            locationDbHelper.deleteSetup(location_name, sqLiteDatabase);
            locationDbHelper.close();
            Toast.makeText(getBaseContext(), location_name + " Deleted", Toast.LENGTH_LONG).show();
            load_locations(0);
        }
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
                startActivity(new Intent(this, InfoLocationsActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
