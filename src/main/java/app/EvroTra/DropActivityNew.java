/*
 * Computes bullet drop and drift for a chosen stored rifle setup and shows them in the unit the
 * user picks. onCreate and onResume load rifle names and unit preferences from the SQLite helpers
 * into spinners, and selecting a rifle calls search_rifle, which copies that row into the
 * upper-case fields and toggles the advanced layouts. The calculate button checks the inputs,
 * converts them to metric and starts compute_drop, an AsyncTask that first simulates a flight to
 * find the sight line through the zero distance and then simulates the shot out to the target. Its
 * background thread reads the activity's basic, coriolis_calc, spin_calc and subsonic fields and
 * fills extra_data_new, while onPostExecute formats the result; the running flag lets a back press
 * or a step limit stop both loops. Accelerometer and magnetometer readings, registered in onResume
 * and released in onPause, drive the displayed compass bearing.
 */
package app.EvroTra;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.EvroTra.AutoFit.AutoFitCheckBox;
import app.EvroTra.AutoFit.AutoFitTextView;
import app.EvroTra.Data.Drag_func_data;
import app.EvroTra.Data.Extra_data_new;
import app.EvroTra.ExtraTools.DensityActivity;
import app.EvroTra.InfoPages.InfoDropNewActivity;
import app.EvroTra.Popups.DensityPopActivity;
import app.EvroTra.Popups.PopActivity;
import app.EvroTra.Popups.PopActivityNew;
import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.Sqlite.PreferenceDbHelper;
import app.EvroTra.Sqlite.RifleDbHelperNew;
import app.EvroTra.Tracking.GPStracker;
import app.EvroTra.Tracking.LocationsActivity;
import app.EvroTra.Tracking.Tracking_data;

import com.google.android.material.textfield.TextInputLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own SensorEventListener, so the one instance is registered for both sensors
 * in onResume and removed in onPause.
 */
public class DropActivityNew extends AppCompatActivity implements SensorEventListener {

    /**
     * Most recent calculation task; the calculate button creates a new one for each run, and
     * onBackPressed cancels only this one.
     */
    compute_drop Compute;

    /**
     * Each method that reads the rifle or preference tables makes a fresh helper, opens a database
     * and closes the helper before returning.
     */
    RifleDbHelperNew rifleDbHelperNew;
    PreferenceDbHelper preferenceDbHelper;
    SQLiteDatabase sqLiteDatabase,sqLiteDatabase_preference;

    /**
     * Strings from the selected rifle row, set by search_rifle in cursor column order; the
     * calculate handler reads them only once no_setups is 0, and the *_UNIT strings decide which
     * metric conversions it applies.
     */
    String BASIC,MUZZLE_VEL_UNIT,SIGHT_HEIGHT_UNIT,ZERO_DISTANCE_UNIT,DIAMETER_UNIT,MASS_UNIT,LENGTH_UNIT;
    String TWIST_UNIT,TWIST_DIRECTION,DRAG_FUNC;
    /**
     * Numeric rifle values in the units named by the matching *_UNIT strings; the calculate
     * handler copies them to locals before converting, so these fields keep the stored values.
     */
    double MUZZLE_VEL, BC, SIGHT_HEIGHT,ZERO_DISTANCE,DIAMETER,MASS,LENGTH,TWIST;

    String search_rifle_name,rifle_name;
    /**
     * Set to 1 when the rifle row's first column is "Basic", otherwise 0. The calculate handler
     * sets it before the task starts, the task reads it for fixed density, no Coriolis and no spin
     * drift, and the details button uses it to choose which popup opens.
     */
    int basic = 1;

    SharedPreferences SP_New;
    List<String> Rifles;
    /**
     * Drag function names from resources; the calculate handler and show_hide_advanced compare a
     * rifle's stored name against entries 1 and 2 only.
     */
    String[] drag_funcs2;

    Spinner distance_Spinner, angle_Spinner, wind_Spinner, output_Spinner, rifle_Spinner;
    Spinner latitude_Spinner, direction_Spinner;

    ArrayAdapter<String> rifle_Adapter;

    LinearLayout LAYOUT_HIDE1,LAYOUT_HIDE2,LAYOUT_HIDE3,LAYOUT_HIDE4;
    TextView drop_textview, drift_textview,bearing_textview,bearing_unit_textview,bearing_label_textview,
            latitude_text_label,direction_text_label;
    String drop_string,drift_string;
    private ProgressBar mProgress;

    /**
     * Last rifle spinner index from onItemSelected, which onNothingSelected reuses to look up a
     * name.
     */
    int spinner_position=0;

    EditText distance_text, angle_text, wind_x_text,wind_y_text,wind_z_text, density_text,
            latitude_text,direction_text;

    TextInputLayout latitude_layout, direction_layout;

    /**
     * 1 while the Coriolis checkbox is ticked; selectCalc sets it, the latitude and direction
     * range checks depend on it, and the task reads it to keep or zero the Coriolis terms.
     */
    int coriolis_calc = 0;
    /**
     * 1 while the spin checkbox is ticked; onCreate ticks the box and sets 1 so both start in
     * step.
     */
    int spin_calc=0;

    String drag_func;
    String muzzle_unit,zero_distance_unit,sight_height_unit,diameter_unit,mass_unit,length_unit;
    String twist_dir,twist_unit;

    /**
     * Set by the calculate handler when the muzzle velocity is below 340 m/s; when 1, the task
     * skips its transonic and subsonic checks.
     */
    int subsonic = 0;
    /**
     * Distance spinner index of the last calculation, kept so the warning toasts can convert
     * metres back to yards when it is 1.
     */
    int global_distance_unit = 0;

    /**
     * Starts at 1, so calculation stays blocked until search_rifle loads a rifle row; onResume
     * sets it back to 1 when no rifles are left.
     */
    int no_setups = 1;
    /**
     * Locale.US is used for every parse, so "." is the decimal separator whatever the device
     * locale is.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    /**
     * Shared detail values: the task writes them on its background thread, onPostExecute zeroes
     * them on an error, and the details button passes the object to a popup.
     */
    Extra_data_new extra_data_new = new Extra_data_new(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    /**
     * Distance, angle, their unit indices and bearing of the last calculation, handed to
     * LocationsActivity by the track button.
     */
    Tracking_data track_data = new Tracking_data(0.0, 0, 0.0, 0, 0.0);
    AutoFitCheckBox LAYOUT_AIR_HIDE5;
    AutoFitTextView LAYOUT_AIR_HIDE6,LAYOUT_AIR_HIDE7,LAYOUT_AIR_HIDE8;

    private SensorManager mSensorManager;

    /* compass bearing from accelerometer and magnetometer */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    /**
     * Bearing in degrees from 0 up to 360, recomputed on each sensor event.
     */
    private float azimuth = 0f;
    private float currentAzimuth = 0f;

    private Handler mHandler = new Handler();

    /**
     * Default air density shown in the density field and used as fallback when a density result
     * carries no extra.
     */
    double rho=1.203;

    /**
     * Activity context used for the preference helper in onCreate and onResume.
     */
    Context context = this;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Without a "density" extra the field falls back to rho, so it is never left empty by
            // this path.
            double temp_density = data.getDoubleExtra("density",rho);
            density_text.setText(Double.toString(temp_density));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_new);

        // Loaded before any spinner listener can fire, since search_rifle calls
        // show_hide_advanced, which indexes this array.
        drag_funcs2 = getResources().getStringArray(R.array.drag_funcs2);

        /* sensors for the compass bearing */
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        output_Spinner = findViewById(R.id.output_spinner);

        // Unit spinners share one pattern: the resource string array supplies the items, and
        // getView and getDropDownView left-align the text of the views the base adapter builds.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.output_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };

        output_Spinner.setAdapter(adapter);

        // The selection of each unit spinner is read straight from the spinner when calculating,
        // so these listeners do nothing.
        output_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        distance_Spinner = findViewById(R.id.distance_spinner);


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>
                (this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.distance_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };

        distance_Spinner.setAdapter(adapter2);


        distance_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        angle_Spinner = findViewById(R.id.angle_spinner);

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>
                (this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.angle_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };

        angle_Spinner.setAdapter(adapter3);


        angle_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        wind_Spinner = findViewById(R.id.wind_spinner);

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>
                (this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.wind_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };

        wind_Spinner.setAdapter(adapter4);


        wind_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        latitude_Spinner = findViewById(R.id.latitude_spinner);

        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>
                (this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.latitude_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };

        latitude_Spinner.setAdapter(adapter5);


        latitude_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        direction_Spinner = findViewById(R.id.direction_spinner);

        ArrayAdapter<String> adapter6 = new ArrayAdapter<String>
                (this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.direction_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };

        direction_Spinner.setAdapter(adapter6);


        direction_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        rifle_Spinner = findViewById(R.id.rifles_spinner);

        // Rifle names come from the helper once here and again in onResume, which replaces the
        // adapter with a fresh list.
        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        Rifles = rifleDbHelperNew.getRifles(sqLiteDatabase);
        rifleDbHelperNew.close();

        // An empty list only warns here; no_setups already starts at 1, so calculating stays
        // blocked.
        if (Rifles.isEmpty())
            Toast.makeText(getApplicationContext(),
                    "Warning: rifle setup required",
                    Toast.LENGTH_LONG).show();

        // Rifle names are right-aligned, unlike the unit spinners.
        rifle_Adapter = new ArrayAdapter<String>
                (this, R.layout.my_spinner_style, Rifles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };

        rifle_Spinner.setAdapter(rifle_Adapter);

        // Each selection loads that rifle's row and stores the index, so the same rifle is
        // selected again after onCreate or onResume.
        rifle_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinner_position = position;
                rifle_name = (String) parent.getItemAtPosition(spinner_position);

                search_rifle(rifle_name);

                SP_New = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // commit writes synchronously, so the index is stored before the next lifecycle
                // step reads it.
                SP_New.edit().putInt("last index2",rifle_Spinner.getSelectedItemPosition()).commit();

            }

            // Falls back to the last remembered position; with an empty adapter the item lookup
            // has nothing to return.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                rifle_name = (String) parent.getItemAtPosition(spinner_position);

                search_rifle(rifle_name);

            }
        });


        // Restores the last rifle index; setSelection triggers onItemSelected, which runs
        // search_rifle for it.
        SharedPreferences last_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (last_prefs != null)
        {
            int last_index = last_prefs.getInt("last index2",0);
            // A stored index past the end, for example 5 with only 3 rifles left, is reset to 0.
            if (last_index >= rifle_Spinner.getAdapter().getCount())
                last_index = 0;
            rifle_Spinner.setSelection(last_index);
        }

        Button details_button = findViewById(R.id.details_button);
        // basic is set only by the calculate handler, so before the first calculation it keeps its
        // initial value 1.
        details_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (basic == 1) {
                    Intent intent = new Intent(DropActivityNew.this, PopActivity.class);
                    intent.putExtra("extras",extra_data_new);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(DropActivityNew.this, PopActivityNew.class);
                    intent.putExtra("extras", extra_data_new);
                    startActivity(intent);
                }
            }

        });

        Button setup_button = findViewById(R.id.setup_button);
        setup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DropActivityNew.this, RifleActivityNew.class);
                DropActivityNew.this.startActivity(intent);

            }
        });

        Button density_button = findViewById(R.id.density_button);
        density_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DropActivityNew.this, DensityPopActivity.class);
                // Request code 1 is the one onActivityResult checks before reading the density.
                startActivityForResult(intent, 1);

            }
        });

        // The first run adds a "default" row with all four unit indices 0; later runs apply the
        // stored row to the unit spinners.
        preferenceDbHelper = new PreferenceDbHelper(context);
        sqLiteDatabase_preference = preferenceDbHelper.getWritableDatabase();

        if (preferenceDbHelper.getPreferences(sqLiteDatabase_preference).isEmpty()) {

            preferenceDbHelper.addInformation("default", 0,0,0,0, sqLiteDatabase_preference);
        }
        else
        {
            search_units("default");
        }
        // search_units replaces preferenceDbHelper with its own helper, so this close acts on
        // whichever helper is current after that call.
        preferenceDbHelper.close();


        // The spin checkbox starts ticked, and spin_calc is set to 1 to match, since selectCalc
        // only runs on a click.
        CheckBox spin_checkBox = findViewById(R.id.spin_checkBox);
        spin_checkBox.setChecked(true);
        spin_calc = 1;

        distance_text = findViewById(R.id.distance_text);
        muzzle_text = findViewById(R.id.muzzle_text);
        density_text = findViewById(R.id.density_text);
        angle_text = findViewById(R.id.angle_text);
        wind_x_text = findViewById(R.id.wind_x_text);
        wind_y_text = findViewById(R.id.wind_y_text);
        wind_z_text = findViewById(R.id.wind_z_text);
        latitude_text = findViewById(R.id.latitude_text);
        direction_text = findViewById(R.id.direction_text);

        latitude_text_label = findViewById(R.id.latitude_text_label);
        direction_text_label = findViewById(R.id.direction_text_label);

        latitude_layout = findViewById(R.id.latitude_layout);
        direction_layout = findViewById(R.id.direction_layout);

        // Coriolis inputs stay hidden until selectCalc sees the Coriolis checkbox ticked.
        latitude_layout.setVisibility(View.GONE);
        direction_layout.setVisibility(View.GONE);
        latitude_text.setVisibility(View.GONE);
        direction_text.setVisibility(View.GONE);
        latitude_text_label.setVisibility(View.GONE);
        direction_text_label.setVisibility(View.GONE);
        latitude_Spinner.setVisibility(View.GONE);
        direction_Spinner.setVisibility(View.GONE);

        bearing_textview = findViewById(R.id.text_bearing);
        bearing_unit_textview = findViewById(R.id.text_bearing_unit);
        bearing_label_textview = findViewById(R.id.text_bearing_label);

        bearing_textview.setVisibility(View.GONE);
        bearing_unit_textview.setVisibility(View.GONE);
        bearing_label_textview.setVisibility(View.GONE);

        LAYOUT_HIDE1 = findViewById(R.id.hide1);
        LAYOUT_HIDE2 = findViewById(R.id.hide2);
        LAYOUT_HIDE3 = findViewById(R.id.hide3);
        LAYOUT_HIDE4 = findViewById(R.id.hide4);

        LAYOUT_HIDE1.setVisibility(View.GONE);
        LAYOUT_HIDE2.setVisibility(View.GONE);
        LAYOUT_HIDE3.setVisibility(View.GONE);
        LAYOUT_HIDE4.setVisibility(View.GONE);

        // LAYOUT_AIR_HIDE6 to 8 look up the same ids as the three bearing views above, so
        // show_hide_advanced and selectCalc both change the visibility of those views.
        LAYOUT_AIR_HIDE5 = findViewById(R.id.coriolis_checkBox);
        LAYOUT_AIR_HIDE6 = findViewById(R.id.text_bearing_label);
        LAYOUT_AIR_HIDE7 = findViewById(R.id.text_bearing);
        LAYOUT_AIR_HIDE8 = findViewById(R.id.text_bearing_unit);

        LAYOUT_AIR_HIDE5.setVisibility(View.GONE);
        LAYOUT_AIR_HIDE6.setVisibility(View.GONE);
        LAYOUT_AIR_HIDE7.setVisibility(View.GONE);
        LAYOUT_AIR_HIDE8.setVisibility(View.GONE);

        // Starts the density field at the default 1.203 so the density check passes without user
        // input.
        density_text.setText(Double.toString(rho));

        Button calc_button = findViewById(R.id.calc_button);
        // Parses the inputs, checks them in order, converts them to metric and starts compute_drop
        // with 19 values in a fixed order.
        calc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double degrees_D=0;
                try {
                    // On a parse failure, for example an empty hidden field, the value stays 0 and
                    // only a stack trace is printed.
                    degrees_D = nf.parse(latitude_text.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                double degrees_azimuth=0;
                {
                    try {
                        degrees_azimuth = nf.parse(direction_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The bearing is stored before validation, so it is updated even when a later
                // check stops the calculation.
                track_data.setBearing(degrees_azimuth);

                // no_setups is cleared only when search_rifle loads a row, and set again when
                // onResume finds no rifles, so calculation is blocked while no rifle setup exists.
                if (no_setups == 1)
                {
                    Toast.makeText(getApplicationContext(), "Error: No Rifle Setups",
                            Toast.LENGTH_LONG).show();
                }
                else if (density_text.getText().length() == 0 || nf.parse(density_text.getText().toString(), new ParsePosition(0)) == null)
                {
                    // Reached when the density text is empty or has no parsable number at its
                    // start; the ParsePosition form of parse returns null instead of throwing.
                    Toast.makeText(getApplicationContext(), "Error: Enter Air Density",
                            Toast.LENGTH_LONG).show();
                }
                else if (distance_text.getText().length() == 0 || nf.parse(distance_text.getText().toString(), new ParsePosition(0)) == null)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Distance to Target",
                            Toast.LENGTH_LONG).show();
                }
                else if (nf.parse(distance_text.getText().toString(), new ParsePosition(0)).doubleValue() == 0)
                {
                    // A zero distance is caught here, and the distance field is already known to
                    // parse.
                    Toast.makeText(getBaseContext(), "Error: Point Blank!", Toast.LENGTH_SHORT).show();
                }
                else if (coriolis_calc ==1 && (degrees_D < 0 || degrees_D > 90) )
                {
                    // The range is checked on the unsigned entry; southern latitudes are negated
                    // only later, from the latitude spinner.
                    Toast.makeText(getApplicationContext(), "Error: Latitude ranges from 0 \u00B0 to 90 \u00B0",
                            Toast.LENGTH_LONG).show();
                }
                else if (coriolis_calc ==1 && (degrees_azimuth < 0 || degrees_azimuth > 360) )
                {
                    Toast.makeText(getApplicationContext(), "Error: Direction ranges from 0 \u00B0  to 360 \u00B0",
                            Toast.LENGTH_LONG).show();
                }
                else

                {

                    // Already known to parse, so the catch does not run here.
                    double distance_input=0;
                    try {
                        distance_input = nf.parse(distance_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    double  twist_direc;

                    // Empty angle and wind fields are filled with "0" so the parses below succeed
                    // and the user sees the value used.
                    if (angle_text.getText().length() == 0)
                        angle_text.setText("0");

                    if (wind_x_text.getText().length() == 0)
                        wind_x_text.setText("0");

                    if (wind_y_text.getText().length() == 0)
                        wind_y_text.setText("0");

                    if (wind_z_text.getText().length() == 0)
                        wind_z_text.setText("0");

                    // basic or standard aerodynamic calculations
                    if (BASIC.equals("Basic")) basic = 1;
                    else basic = 0;

                    // Locals take the converted values, so the rifle fields keep their stored
                    // units for the next run.
                    double temp_muzzle = MUZZLE_VEL, sc = BC, si = SIGHT_HEIGHT,
                            zd = ZERO_DISTANCE, d = DIAMETER, m = MASS, l = LENGTH, rt=TWIST;


                    muzzle_unit = MUZZLE_VEL_UNIT;
                    zero_distance_unit = ZERO_DISTANCE_UNIT;
                    sight_height_unit = SIGHT_HEIGHT_UNIT;
                    diameter_unit = DIAMETER_UNIT;
                    mass_unit = MASS_UNIT;
                    length_unit = LENGTH_UNIT;
                    twist_unit = TWIST_UNIT;

                    drag_func = DRAG_FUNC;

                    twist_dir = TWIST_DIRECTION;

                    // Any value other than "Left" counts as right-hand twist, giving +1.0.
                    if (twist_dir.equals("Left"))
                        twist_direc = -1.0;
                    else
                        twist_direc = 1.0;


                    // drag function index: 0 = G1, 1 = G7, 2 = GA
                    int drag_value=0;
                    // Any name matching neither entry 1 nor entry 2 gets index 0.
                    if (drag_func.equals(drag_funcs2[1]))
                    {
                        drag_value = 1;
                    }
                    else if (drag_func.equals(drag_funcs2[2]))
                    {
                        drag_value = 2;
                    }




                    double setup_density = 0;
                    try {
                        setup_density = nf.parse(density_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    double angle_input = 0;
                    try {
                        angle_input = nf.parse(angle_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    double wind_x = 0;
                    try {
                        wind_x = nf.parse(wind_x_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    double wind_y = 0;
                    try {
                        wind_y = nf.parse(wind_y_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    double wind_z=0;
                    try {
                        wind_z = nf.parse(wind_z_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The track data keeps the distance and angle as entered, before unit
                    // conversion.
                    track_data.setDistance(distance_input);
                    track_data.setAngle(angle_input);

                    // Latitude spinner index 1 makes the latitude negative, for example 45 becomes
                    // -45.
                    if (latitude_Spinner.getSelectedItemPosition() == 1)
                        degrees_D*=-1.0;

                    // The output unit index is passed as a double because every task parameter is
                    // a Double; the task casts it back to int.
                    double output_unit = output_Spinner.getSelectedItemPosition();
                    int distance_unit = distance_Spinner.getSelectedItemPosition();
                    double distance = distance_input;
                    // Distance index 1 is in yards: 300 yd becomes 300 × 0.9144 = 274.32 m.
                    if (distance_unit == 1)
                    { distance *= 0.9144; }

                    track_data.setDistance_unit(distance_unit);
                    global_distance_unit = distance_unit;

                    // Muzzle velocity in ft/s is converted to m/s: 2800 ft/s becomes 853.44 m/s.
                    if  (muzzle_unit.equals("ft/s"))
                    { temp_muzzle *= 0.3048;  }

                    subsonic = 0;
                    // Below 340 m/s the bullet is flagged subsonic; the warning is skipped for
                    // drag index 2, but the flag is set in both cases.
                    if (temp_muzzle < 340 ) {
                        if (drag_value != 2)
                            Toast.makeText(getApplicationContext(), "Warning: Subsonic Bullet",
                                    Toast.LENGTH_LONG).show();
                        subsonic = 1;
                    }

                    // Zero distance in yards goes to metres, and sight height in inches goes to
                    // millimetres; the task divides sight height by 1000.
                    if (zero_distance_unit.equals("yd"))
                    { zd *= 0.9144; }

                    if (sight_height_unit.equals("in"))
                    { si *= 25.4; };

                    // Diameter, length and twist end up in inches, and mass ends up in grains, as
                    // the stability formula in the task expects.
                    if (diameter_unit.equals("mm"))
                    { d /= 25.4; };

                    if (mass_unit.equals("g"))
                    { m *= 15.4324; };

                    if (length_unit.equals("mm"))
                    { l /= 25.4; }

                    if (twist_unit.equals("mm"))
                    { rt /= 25.4; }

                    int angle_unit = angle_Spinner.getSelectedItemPosition();

                    // Angle index 1 is multiplied by 180/π, so 0.1 becomes about 5.73 degrees;
                    // every other index passes through unchanged.
                    if (angle_unit == 1)
                        angle_input = angle_input*180/3.14159265359;

                    track_data.setAngle_unit(angle_unit);

                    int wind_unit = wind_Spinner.getSelectedItemPosition();

                    // Wind factors to m/s: index 1 uses 0.3048 (ft/s), index 2 uses 0.277778
                    // (km/h), index 3 uses 0.44704 (mph); index 0 is left as is.
                    if (wind_unit == 1)
                    {
                        wind_x *= 0.3048;
                        wind_y *= 0.3048;
                        wind_z *= 0.3048;
                    }
                    if (wind_unit == 2)
                    {
                        wind_x *= 0.277778;
                        wind_y *= 0.277778;
                        wind_z *= 0.277778;
                    }
                    if (wind_unit == 3)
                    {
                        wind_x *= 0.44704;
                        wind_y *= 0.44704;
                        wind_z *= 0.44704;
                    }

                    // The order of these values defines arg[0] to arg[18] in doInBackground, so
                    // both must change together.
                    Compute = new compute_drop();
                    Compute.execute(distance,temp_muzzle,sc,si,zd,angle_input,wind_x,wind_y,wind_z,output_unit,d,m,l,rt,degrees_D,degrees_azimuth,setup_density,
                            twist_direc,(double)drag_value);

                }}
        });

        // Hands over the values stored by the last calculation, or the initial zeros if none has
        // run.
        Button track_button = findViewById(R.id.track_button);
        track_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DropActivityNew.this, LocationsActivity.class);
                intent.putExtra("track_data",track_data);
                startActivity(intent);
            }
        });

    }

    /**
     * Assigned in onCreate and not read anywhere in this class.
     */
    TextView muzzle_text;

    /**
     * Called with the clicked checkbox view; after updating the flag it sets the visibility of the
     * Coriolis inputs from coriolis_calc, whichever box was clicked.
     */
    public void selectCalc(View view) {
        // Checks for each toggle button click
        boolean checked = ((CheckBox) view).isChecked();
        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.spin_checkBox:
                if (checked)
                    spin_calc = 1;
                else
                    spin_calc = 0;
                break;
            case R.id.coriolis_checkBox:
                if (checked)
                    coriolis_calc = 1;
                else
                    coriolis_calc = 0;
                break;

        }

        // Turning Coriolis on shows the latitude and direction inputs and the bearing, and tries
        // to fill the latitude from the current location.
        if (coriolis_calc == 1) {
            latitude_layout.setVisibility(View.VISIBLE);
            direction_layout.setVisibility(View.VISIBLE);
            latitude_text.setVisibility(View.VISIBLE);
            direction_text.setVisibility(View.VISIBLE);
            latitude_text_label.setVisibility(View.VISIBLE);
            direction_text_label.setVisibility(View.VISIBLE);
            latitude_Spinner.setVisibility(View.VISIBLE);
            direction_Spinner.setVisibility(View.VISIBLE);
            bearing_textview.setVisibility(View.VISIBLE);
            bearing_unit_textview.setVisibility(View.VISIBLE);
            bearing_label_textview.setVisibility(View.VISIBLE);

            // The permission request is made on every enable, and the location is read right away
            // without waiting for the request's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    123);

            // A null location leaves the latitude field and spinner as they were.
            GPStracker g = new GPStracker(getApplicationContext());
            Location l = g.getLocation();

            if (l != null) {
                double lat = l.getLatitude();
                // A southern latitude selects spinner index 1 and shows the absolute value,
                // matching the negation the calculate handler applies.
                if (lat < 0)
                {
                    latitude_Spinner.setSelection(1);
                    lat = Math.abs(lat);
                }

                // Rounds to three decimals: 47.12345 becomes 47123.45, rounds to 47123 and shows
                // 47.123.
                latitude_text.setText(Double.toString((double) Math.round(lat * 1000) / 1000));

            }
        }
        else
        {
            latitude_layout.setVisibility(View.GONE);
            direction_layout.setVisibility(View.GONE);
            latitude_text.setVisibility(View.GONE);
            direction_text.setVisibility(View.GONE);
            latitude_text_label.setVisibility(View.GONE);
            direction_text_label.setVisibility(View.GONE);
            latitude_Spinner.setVisibility(View.GONE);
            direction_Spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Reads output, distance, angle and wind indices from columns 0 to 3 of the named preference
     * row and selects them in the spinners.
     */
    public void search_units(String preference_name) {

        // Closes the caller's helper and keeps the new one in the field, so the caller's later
        // close acts on this one.
        preferenceDbHelper.close();
        preferenceDbHelper = new PreferenceDbHelper(getApplicationContext());
        sqLiteDatabase_preference = preferenceDbHelper.getReadableDatabase();

        Cursor cursor = preferenceDbHelper.getSetup(preference_name, sqLiteDatabase_preference);
        // A missing or empty row leaves the spinners as they are; the cursor is closed in every
        // case where it exists.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int output_unit = cursor.getInt(0);
            int distance_unit = cursor.getInt(1);
            int angle_unit = cursor.getInt(2);
            int wind_unit = cursor.getInt(3);

            output_Spinner.setSelection(output_unit);
            distance_Spinner.setSelection(distance_unit);
            angle_Spinner.setSelection(angle_unit);
            wind_Spinner.setSelection(wind_unit);
        }
        if (cursor != null) cursor.close();

    }


    /**
     * Loads the named rifle row into the upper-case fields; no_setups becomes 0 only when a row is
     * read, and becomes 1 for a null or empty result.
     */
    public void search_rifle(String rifle_name) {

            /* this function loads the stored setup values of the selected rifle */
            rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
            sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();

            Cursor cursor = rifleDbHelperNew.getSetup(rifle_name, sqLiteDatabase);

            if (cursor == null )
            {
                no_setups = 1;
            }
            else
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {

                        // Columns 0 to 8 hold the mode and numbers, 9 to 15 their unit strings, 16
                        // the drag function name and 17 the twist direction.
                        BASIC = cursor.getString(0);
                        MUZZLE_VEL = cursor.getDouble(1);
                        BC = cursor.getDouble(2);
                        SIGHT_HEIGHT = cursor.getDouble(3);
                        ZERO_DISTANCE = cursor.getDouble(4);
                        DIAMETER = cursor.getDouble(5);
                        MASS = cursor.getDouble(6);
                        LENGTH = cursor.getDouble(7);
                        TWIST = cursor.getDouble(8);

                        MUZZLE_VEL_UNIT = cursor.getString(9);
                        SIGHT_HEIGHT_UNIT = cursor.getString(10);
                        ZERO_DISTANCE_UNIT = cursor.getString(11);
                        DIAMETER_UNIT = cursor.getString(12);
                        MASS_UNIT = cursor.getString(13);
                        LENGTH_UNIT = cursor.getString(14);
                        TWIST_UNIT = cursor.getString(15);

                        DRAG_FUNC = cursor.getString(16);
                        TWIST_DIRECTION = cursor.getString(17);

                        no_setups = 0;

                        // Visibility follows the loaded rifle's mode and drag function, so the
                        // layout matches what the next calculation will use.
                        show_hide_advanced(BASIC,DRAG_FUNC);

                    }
                }
                else
                {
                    no_setups = 1;
                }
                cursor.close();
            }
            rifleDbHelperNew.close();
    }

    /**
     * GA rifles hide the Coriolis checkbox and bearing views; basic rifles hide the four advanced
     * layouts. The two choices are independent.
     */
    public void show_hide_advanced(String basic_input,String drag_func_input)
    {
        // coriolis options are hidden for the GA drag function


        if (drag_func_input.equals(drag_funcs2[2]))
        {
            LAYOUT_AIR_HIDE5.setVisibility(View.GONE);
            LAYOUT_AIR_HIDE6.setVisibility(View.GONE);
            LAYOUT_AIR_HIDE7.setVisibility(View.GONE);
            LAYOUT_AIR_HIDE8.setVisibility(View.GONE);
        }
        else
        {
            LAYOUT_AIR_HIDE5.setVisibility(View.VISIBLE);
            LAYOUT_AIR_HIDE6.setVisibility(View.VISIBLE);
            LAYOUT_AIR_HIDE7.setVisibility(View.VISIBLE);
            LAYOUT_AIR_HIDE8.setVisibility(View.VISIBLE);
        }

        // Only the exact string "Basic" hides the advanced layouts; any other value shows them.
        if (basic_input.equals("Basic"))
        {
            LAYOUT_HIDE1.setVisibility(View.GONE);
            LAYOUT_HIDE2.setVisibility(View.GONE);
            LAYOUT_HIDE3.setVisibility(View.GONE);
            LAYOUT_HIDE4.setVisibility(View.GONE);
        }
        else
        {
            LAYOUT_HIDE1.setVisibility(View.VISIBLE);
            LAYOUT_HIDE2.setVisibility(View.VISIBLE);
            LAYOUT_HIDE3.setVisibility(View.VISIBLE);
            LAYOUT_HIDE4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the progress bar on each call; the task calls it from onProgressUpdate and
     * onPostExecute on the UI thread.
     */
    public void setProgressPercent(int prog) {

        mProgress = findViewById(R.id.progressBar);
        mProgress.setProgress(prog);

    }

    /**
     * Negative values read "U" and positive ones "D", each with the magnitude: -3.5 shows "3.5 U",
     * 12.0 shows "12.0 D", and exactly 0 shows "0.0".
     */
    public void display_drop(double drop)
    {
        drop_textview = findViewById(R.id.drop_textview);

        if (drop < 0) {
            drop_string = -1 * drop + " U";
        }
        if (drop == 0)
        {
            drop_string = "0.0";
        }
        if (drop > 0) {
            drop_string = drop + " D";
        }

        drop_textview.setText(drop_string);
    }

    /**
     * Negative values read "R" and positive ones "L": -0.4 shows "0.4 R", 0.4 shows "0.4 L".
     */
    public void display_drift(double drift)
    {
        drift_textview = findViewById(R.id.drift_textview);

        if (drift < 0) {
            drift_string = -1 * drift + " R";
        }
        if (drift == 0)
        {
            drift_string = "0.0";
        }
        if (drift > 0) {
            drift_string = drift + " L";
        }

        drift_textview.setText(drift_string);
    }


    /**
     * Takes the distance in metres; with yards selected, 300 m shows as 300 / 0.9144 = 328.08,
     * cast to int 328.
     */
    public void display_error(int distance)
    {
        if (global_distance_unit == 1) {
            Toast.makeText(getApplicationContext(), "Warning: Transonic Bullet at " + Math.round((int) (distance/0.9144)) + " yd",
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Warning: Transonic Bullet at " + Math.round(distance) + " m",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same conversion as display_error, used when the bullet's relative speed falls below the
     * task's lower limit.
     */
    public void display_error2(int distance)
    {

        if (global_distance_unit == 1) {
            Toast.makeText(getApplicationContext(), "Error: Subsonic Bullet at " + Math.round((int) (distance/0.9144)) + " yd",
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Error: Subsonic Bullet at " + Math.round(distance) + " m",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Inner class, so doInBackground reads the activity's flags and writes extra_data_new
     * directly; it publishes integer progress and returns a results holder.
     */
    public class compute_drop extends AsyncTask<Double, Integer, results> {
        /*      first arg is type of parameters passed to doInBackground()
           second argument is in onProgressUpdate()
           third argument is return type of doInBackground() as well as the parameter of onPostExecute */

        protected results doInBackground(Double... arg) {

            // Reset at each start so a stop from an earlier run does not end this one; a back
            // press or a step limit sets it false.
            running = true;

            // Arguments 17 and 18 are twist direction (±1) and drag index; 10 to 13 are diameter,
            // mass, length and twist in inches and grains.
            double  twist_direc_F = arg[17], drag_value = arg[18];

            double d_F = arg[10], m_F = arg[11], l_F = arg[12], rt_F = arg[13];
            // Length and twist in calibers: 1.2 in length and 10 in twist at 0.308 in give 3.896
            // and 32.47.
            double ld_F = l_F/d_F;
            double rt_d = rt_F/d_F;
            // Miller stability factor
            double gyro_s = 30*m_F / (rt_d*rt_d*(d_F*d_F*d_F)*ld_F*(ld_F*ld_F+1));

            String Cd;
            int size;

            // M0 and C0 are sized from these counts before get_data fills them, and the lookup
            // loops scan exactly size entries.
            if (drag_value == 1)
            {
                size = 84;
                Cd = "G7";
            }
            else if  (drag_value == 2)
            {
                size = 37;
                Cd = "GA";
            }
            else
            {
                size = 79;
                Cd = "G1";
            }

            double M0[] = new double[size];
            double C0[] = new double[size];

            Drag_func_data.get_data(Cd,M0,C0);

            double bc_units = 703.07;
            // The stored ballistic coefficient is scaled by bc_units, and its reciprocal enters
            // the drag factor mi.
            double sc = arg[2] * bc_units;

            double distance = arg[0];
            double vx = arg[1];
            double spin_drift = 0;
            // The square root of vx² is |vx|, the starting speed along the bore.
            double v = Math.sqrt(vx * vx);

            double pi = 3.14159265359;
            // Speed of sound in m/s turns speed into the Mach number for the drag table; t_int
            // sets each step to about 0.1 m of travel.
            double c = 340.29;
            double gravity = 9.81;
            double t_int = 0.1;

            // Scales the stability factor by the cube root of muzzle speed in ft/s over 2800: 168
            // gr, 0.308 in, 1.2 in long, 10 in twist gives about 2.60, and at 800 m/s (2624.7
            // ft/s) about 2.54.
            double moa_miller = Math.pow(v * 3.28084 / 2800, 0.3333333333333333) * gyro_s;
            extra_data_new.setMiller_stability((double) Math.round(moa_miller * 100) / 100);

            // grains to kg, times one half for the kinetic energy
            double E_factor = m_F * 6.4799e-05 * 0.5;
            // Energy in joules rounded to 0.1: 168 gr is 0.010886 kg, so at 800 m/s 0.005443 ×
            // 640000 ≈ 3483.5 J.
            extra_data_new.setMuzzle_energy((double) Math.round(E_factor * v * v * 10) / 10);
            extra_data_new.setMuzzle_velocity((double) Math.round(v * 10) / 10);

            // Sight height arrives in millimetres and is used in metres.
            double sight_height = arg[3] / 1000;
            double zero_distance = arg[4];
            double angle = arg[5] * pi / 180;
            // g_x slows motion along the line of fire and g_y pulls downward: at 30 degrees they
            // are 4.905 and 8.496 m/s².
            double g_x = Math.sin(angle) * gravity;
            double g_y = Math.cos(angle) * gravity;
            double wx = arg[6], wy = arg[7], wz = arg[8];

            // density variables
            double rho = 1.203;
            double setup_density = arg[16];

            // Basic setups always use 1.203, whatever the density field holds.
            if (basic != 1) {
                rho = setup_density;
            }

            double earth_rate = 0.0001458423;

            // other Coriolis variables
            double lat_K = arg[14] * pi / 180;

            // direction of travel
            double theta2 = arg[15] * pi / 180;
            // Splits muzzle speed along the direction of fire, in radians, for the Coriolis terms.
            double vx_dir = Math.cos(theta2) * v;
            double vy_dir = Math.sin(theta2) * v;

            double inc_Coriolis_x = vx_dir * Math.sin(lat_K) * earth_rate;
            double inc_Coriolis_y = -1 * vy_dir * Math.sin(lat_K) * earth_rate;
            double inc_Coriolis_z = earth_rate * (vy_dir * Math.cos(lat_K));

            // All three Coriolis terms are forced to zero unless the checkbox is ticked and the
            // rifle is not basic.
            if (coriolis_calc == 0 || basic == 1)
            {
                inc_Coriolis_y = 0;
                inc_Coriolis_x = 0;
                inc_Coriolis_z = 0;
            }

            // rotate the horizontal Coriolis terms into the direction of fire
            double rot = 6.28318530718 - theta2;
            // Forward and sideways components are constant for the whole flight and are added as
            // fixed accelerations in the target loop.
            double coriolis_fwd = Math.cos(rot) * inc_Coriolis_y - Math.sin(rot) * inc_Coriolis_x;
            double coriolis_side = inc_Coriolis_y * Math.sin(rot) + inc_Coriolis_x * Math.cos(rot);

            // Simulates 20 m beyond the zero distance so the last height before the zero point is
            // recorded.
            double limit = zero_distance + 20;
            // Share of the progress bar given to zeroing: zero 100 m and distance 300 m give
            // round(10000/400) = 25.
            int sight_percent = (int) Math.round(zero_distance * 100 / (zero_distance + distance));

            // In the zeroing loop y is height; in the target loop y becomes sideways and z is
            // height.
            double x = 0, y = 0, vy = 0, y_zero = 0;
            double Cdi = 0, Ma, mi, dt;
            int i;
            int iter = 0;

            // zeroing rifle
            while (x < limit) {

                iter++;

                // Time step shrinks as speed rises, so each step covers about 0.1 m.
                dt = t_int / v;

                Ma = v / c;

                // Linear interpolation in the drag table: with Ma halfway between M0[i] and
                // M0[i+1], Cdi is halfway between C0[i] and C0[i+1]. Below M0[0] nothing matches
                // and Cdi keeps its previous value, 0 on the first step.
                for (i = 0; i < size - 1; i++) {
                    if (Ma >= M0[i] && Ma <= M0[i + 1]) {
                        Cdi = (C0[i + 1] - C0[i]) * (Ma - M0[i]) / (M0[i + 1] - M0[i]) + C0[i];
                        break;
                    }
                }

                // Above the table's last Mach value the last coefficient is used.
                if (Ma > M0[size - 1]) { Cdi = C0[size - 1]; }

                // Drag factor per unit velocity, proportional to density, Cdi, speed and 1/sc;
                // multiplying it by a velocity component gives that component's deceleration.
                mi = -(rho * pi / 8 * (1 / sc) * Cdi) * v;

                // Explicit Euler step: positions advance with the old velocity, and the new
                // velocities are stored only at the loop's end.
                double vx_new = mi * vx * dt + vx;
                double vy_new = (mi * vy - gravity) * dt + vy;
                x = vx * dt + x;
                y = dt * vy + y;

                v = Math.sqrt(vx_new * vx_new + vy_new * vy_new);

                // height of the path at the zero distance
                if (x < zero_distance) {
                    y_zero = y;
                }

                // Zeroing progress rises from 0 to sight_percent as x approaches limit.
                double prog1 = sight_percent * x / limit;

                if ((int) Math.round(prog1) > 0) {
                    publishProgress((int) Math.round(prog1));
                }

                // Over 10000 steps, about 1 km of travel, the run stops; clearing running also
                // ends the target loop after one step and sends onPostExecute to its error path.
                if (iter > 10000)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error: To far! " +
                                    "Check zero distance and muzzle velocity",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                    running = false;
                    break;
                }

                // A back press sets running false and ends the loop at this check.
                if (!running)
                { break; }

                vy = vy_new;
                vx = vx_new;
            }

            // Slope of the sight line from the sight height down to the path height at the zero
            // distance, in metres per metre.
            double sight_slope = (sight_height - y_zero) / zero_distance;

            // flight to the target
            x = 0;
            y = 0;
            double z = 0;
            // The target flight restarts from the muzzle with the full velocity along the bore and
            // no sideways or vertical speed.
            vx = arg[1];
            vy = 0;
            double vz = 0;
            double t = 0;

            // Drag acts on velocity relative to the air, so the wind vector is subtracted from
            // every component.
            double dx = vx - wx;
            double dy = 0 - wy;
            double dz = 0 - wz;
            double v_rel = Math.sqrt(dx * dx + dy * dy + dz * dz);

            int range = 0, range_set = 0;
            int error_1 = 0, error_2 = 0;
            int iter1 = 0;

            while (x < distance)
            {
                iter1++;

                // Step length is based on relative speed, so a head or tail wind changes the
                // ground distance per step.
                dt = t_int / v_rel;

                t = t + dt;

                Ma = v_rel / c;

                for (i = 0; i < size - 1; i++)
                {
                    if (Ma >= M0[i] && Ma <= M0[i + 1])
                    {
                        Cdi = (C0[i + 1] - C0[i]) * (Ma - M0[i]) / (M0[i + 1] - M0[i]) + C0[i];
                        break;
                    }
                }

                if (Ma > M0[size - 1])
                { Cdi = C0[size - 1]; }

                mi = -(rho * pi / 8 * (1 / sc) * Cdi) * v_rel;

                // Forward speed loses drag and the along-path gravity part, sideways speed gets
                // the Coriolis side term, and vertical speed loses g_y.
                double vx_new = ((vx - wx) * mi - g_x + coriolis_fwd) * dt + vx;
                double vy_new = ((vy - wy) * mi + coriolis_side) * dt + vy;
                double vz_new = (mi * (vz - wz) - g_y + inc_Coriolis_z) * dt + vz;

                // Positions advance with the velocities from before this step.
                x = vx * dt + x;
                y = vy * dt + y;
                z = dt * vz + z;

                dx = vx_new - wx;
                dy = vy_new - wy;
                dz = vz_new - wz;

                v_rel = Math.sqrt(dx * dx + dy * dy + dz * dz);

                vz = vz_new;

                // Target progress maps x/distance onto sight_percent..100: with 25 and halfway to
                // the target it is 62.5, rounded to 63.
                double prog2 = (100 - sight_percent) * x / distance + sight_percent;

                if ((int) Math.round(prog2) > 0)
                {
                    publishProgress((int) Math.round(prog2));
                }

                // first point below 408 m/s is reported as transonic
                if (subsonic == 0 && v_rel < 408 && range_set == 0)
                {
                    range = (int) Math.round(x);
                    range_set = 1;
                    error_1 = 1;
                }

                // A relative speed below 34 m/s ends the flight and makes onPostExecute show the
                // subsonic error; both checks here are skipped when subsonic is 1.
                if (subsonic == 0 && v_rel < 34)
                {
                    error_2 = 1;
                    break;
                }

                // Over 100000 steps, about 10 km, the run stops and onPostExecute shows the
                // distance error.
                if (iter1 > 100000)
                {
                    running = false;
                    break;
                }

                if (!running)
                { break; }

                vy = vy_new;
                vx = vx_new;
            }

            // Sideways offset in millimetres; positive is reported as left.
            double drift = y * 1000;

            extra_data_new.setFlight_time((double) Math.round(t * 100) / 100);
            extra_data_new.setImpact_velocity((double) Math.round(v_rel * 10) / 10);

            // Stability factor with the impact speed in place of the muzzle speed.
            double moa_miller2 = Math.pow(3.28084 * v_rel / 2800, 0.3333333333333333) * gyro_s;
            extra_data_new.setMiller_stability_final((double) Math.round(moa_miller2 * 100) / 100);

            // Spin drift in millimetres grows with flight time to the power 1.83: with gyro_s 2.5
            // and t = 1 s it is 3.7 × 1.25 × 25.4 ≈ 117.5 mm, signed by the twist direction.
            double spin = twist_direc_F * ((gyro_s + 1.2) * 1.25 * Math.pow(t, 1.83)) * 25.4;

            // A NaN from the stability factor is replaced by 0 so drift and the detail values stay
            // numeric.
            if (Double.isNaN(spin)) spin = 0;

            // Spin drift is added only for non-basic rifles with the spin box ticked; otherwise
            // spin_drift stays 0 for the detail values.
            if (spin_calc == 1 && basic == 0) {
                drift += spin;
                spin_drift = spin;
            }

            Log.d("het", Double.toString(drift));

            extra_data_new.setImpact_energy((double) Math.round(E_factor * v_rel * v_rel * 10) / 10);

            // Drop in millimetres is the path height minus the sight line's height at the target
            // distance.
            double drop = (z - (sight_height - sight_slope * distance)) * 1000;

            double drop_out, drift_out;

            // output units: 0 = mrad, 1 = MOA, 2 = mm, 3 = inches
            int units = (int) arg[9].doubleValue();

            // Index 0 gives mrad to 0.1: 500 mm at 500 m is asin(0.001) × 1000 = 1.0.
            if (units == 0)
            {
                double temp_d = distance * 1000;
                drop_out = (double) Math.round(Math.asin(drop / temp_d) * 1000 * 10) / 10;
                drift_out = (double) Math.round(Math.asin(drift / temp_d) * 1000 * 10) / 10;
            }
            else
            {
                drift_out = drift;
                drop_out = drop;
            }

            // Index 1 gives MOA to a quarter: asin(0.001) × 3437.75 ≈ 3.438, times 4 is 13.75,
            // rounds to 14, giving 3.5.
            if (units == 1) {
                double temp_d = distance * 1000;
                drop_out = (double) Math.round(Math.asin(drop_out / temp_d) * 3437.746770784713 * 4) / 4;
                drift_out = (double) Math.round(Math.asin(drift_out / temp_d) * 3437.746770784713 * 4) / 4;
            }

            // Index 2 keeps millimetres rounded to whole numbers; index 3 gives inches to 0.1, so
            // 500 mm becomes 196.85, rounded to 197, giving 19.7.
            if (units == 2) {
                drop_out = Math.round(drop_out);
                drift_out = Math.round(drift_out);
            }

            if (units == 3) {
                drop_out = (double) Math.round(drop_out * 10 / 25.4) / 10;
                drift_out = (double) Math.round(drift_out * 10 / 25.4) / 10;
            }

            // The distance reached is also returned, so the subsonic error can report where the
            // loop stopped.
            results result = new results();
            result.setDrop(drop_out);
            result.setDrift(drift_out);
            result.setTransonicDistance(range);
            result.setDistance((int) Math.round(x));
            result.setError(error_1);
            result.setError2(error_2);

            // Detail values are always computed in mrad and MOA to 0.01, whatever output unit was
            // chosen.
            double temp_d = distance * 1000;

            double drop_mil2 = (double) Math.round(Math.asin(drop / temp_d) * 1000 * 100) / 100;
            double drift_mil2 = (double) Math.round(Math.asin(drift / temp_d) * 1000 * 100) / 100;
            double drift_mil3 = (double) Math.round(Math.asin(spin_drift / temp_d) * 1000 * 100) / 100;

            double drop_MOA2 = (double) Math.round(Math.asin(drop / temp_d) * 3437.746770784713 * 100) / 100;
            double drift_MOA2 = (double) Math.round(Math.asin(drift / temp_d) * 3437.746770784713 * 100) / 100;
            double drift_MOA3 = (double) Math.round(3437.746770784713 * Math.asin(spin_drift / temp_d) * 100) / 100;

            extra_data_new.setElevation_mrad(drop_mil2);
            extra_data_new.setElevation_moa(drop_MOA2);
            extra_data_new.setWindage_mrad(drift_mil2);
            extra_data_new.setWindage_moa(drift_MOA2);
            extra_data_new.setSpin_drift_mrad(drift_mil3);
            extra_data_new.setSpin_drift_moa(drift_MOA3);

            return result;
        }

        /**
         * Runs on the UI thread with each published percentage.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

            setProgressPercent(values[0]);

        }


        /**
         * Checked in order: subsonic break first, then a cleared running flag, then the normal
         * result with an optional transonic warning.
         */
        @Override
        protected void onPostExecute(final results result) {

            // On an error every detail value is zeroed, so the details popup shows no stale
            // numbers from an earlier run.
            if(result.getError2() == 1)
            {
                display_error2(result.getDistance());
                display_drop(0);
                display_drift(0);
                setProgressPercent(0);
                extra_data_new.setFlight_time(0.0);
                extra_data_new.setImpact_velocity(0.0);
                extra_data_new.setMuzzle_velocity(0.0);
                extra_data_new.setElevation_mrad(0.0);
                extra_data_new.setElevation_moa(0.0);
                extra_data_new.setWindage_mrad(0.0);
                extra_data_new.setWindage_moa(0.0);
                extra_data_new.setSpin_drift_mrad(0.0);
                extra_data_new.setSpin_drift_moa(0.0);
                extra_data_new.setMuzzle_energy(0.0);
                extra_data_new.setImpact_energy(0.0);
                extra_data_new.setMiller_stability(0.0);
                extra_data_new.setMiller_stability_final(0.0);
            }
            else
                if (running == false) {
                    // Reached after a step limit; a back press also clears running, and
                    // onCancelled handles the cancelled task.
                    Toast.makeText(getApplicationContext(), "Error: To far! " +
                                    "Check distance and muzzle velocity",
                            Toast.LENGTH_LONG).show();
                    display_drop(0);
                    display_drift(0);
                    setProgressPercent(0);
                    extra_data_new.setFlight_time(0.0);
                    extra_data_new.setImpact_velocity(0.0);
                    extra_data_new.setMuzzle_velocity(0.0);
                    extra_data_new.setElevation_mrad(0.0);
                    extra_data_new.setElevation_moa(0.0);
                    extra_data_new.setWindage_mrad(0.0);
                    extra_data_new.setWindage_moa(0.0);
                    extra_data_new.setSpin_drift_mrad(0.0);
                    extra_data_new.setSpin_drift_moa(0.0);
                    extra_data_new.setMuzzle_energy(0.0);
                    extra_data_new.setImpact_energy(0.0);
                    extra_data_new.setMiller_stability(0.0);
                    extra_data_new.setMiller_stability_final(0.0);
                }
                else {
                    // The transonic warning shows the first distance where relative speed fell
                    // below 408 m/s, then the result is displayed.
                    if (result.getError() == 1)
                        display_error(result.getTransonicDistance());
                    display_drop(result.getDrop());
                    display_drift(result.getDrift());
                }

        }

        /**
         * Runs instead of onPostExecute when onBackPressed cancels the task, clearing the display
         * and progress.
         */
        @Override
        protected void onCancelled() {
            // Handle the cancellation logic and update the UI
            display_drop(0);
            display_drift(0);
            setProgressPercent(0);

        }

    }


    /**
     * Plain holder from doInBackground to onPostExecute; error and error2 are 0/1 flags for the
     * transonic warning and the subsonic stop.
     */
    public class results
    {
        public double drop, drift;
        public int distance, error,error2, transonic_distance;

        public double getDrift() {
            return drift;
        }
        public void setDrift(double drift)
        {
            this.drift = drift;
        }

        public double getDrop() {
            return drop;
        }
        public void setDrop(double drop)
        {
            this.drop = drop;
        }

        public int getDistance() {
            return distance;
        }
        public void setDistance(int distance)
        {
            this.distance = distance;
        }

        public int getError() {
            return error;
        }
        public void setError(int error)
        {
            this.error = error;
        }

        public int getError2() {
            return error2;
        }
        public void setError2(int error2)
        {
            this.error2 = error2;
        }

        public int getTransonicDistance() {
            return transonic_distance;
        }
        public void setTransonicDistance(int transonic_distance)
        {
            this.transonic_distance = transonic_distance;
        }

    }


    /**
     * Cancels the task and clears running so the loops stop at their next check before the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        if (Compute != null) {
            Compute.cancel(true);
            running = false;
        }
        super.onBackPressed();
    }


    /**
     * Written by the UI thread and the task thread alike; the loops read it once per step.
     */
    Boolean running = true;

    /**
     * Rebuilds the rifle list so rifles added or deleted elsewhere show up, restores the last
     * selection, registers the sensors and reapplies the default unit preferences.
     */
    @Override
    public void onResume() {
        super.onResume();

        rifle_Spinner = findViewById(R.id.rifles_spinner);

        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        Rifles = rifleDbHelperNew.getRifles(sqLiteDatabase);
        rifleDbHelperNew.close();

        // With every rifle deleted, no selection reloads a row and the last rifle's values stay
        // loaded, so calculation is blocked again.
        if (Rifles.isEmpty()) {
            no_setups = 1;
            Toast.makeText(getApplicationContext(),
                    "Warning: rifle setup required",
                    Toast.LENGTH_LONG).show();
        }

        rifle_Adapter = new ArrayAdapter<String>
                (this, R.layout.my_spinner_style, Rifles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Unlike the adapter made in onCreate, this one also sets the closed spinner's
                // text size to 16.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(16);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };

        rifle_Spinner.setAdapter(rifle_Adapter);

        rifle_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinner_position = position;
                rifle_name = (String) parent.getItemAtPosition(spinner_position);

                search_rifle(rifle_name);

                SP_New = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SP_New.edit().putInt("last index2",rifle_Spinner.getSelectedItemPosition()).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                rifle_name = (String) parent.getItemAtPosition(spinner_position);

                search_rifle(rifle_name);

            }
        });


        SharedPreferences last_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (last_prefs != null)
        {
            int last_index = last_prefs.getInt("last index2",0);
            if (last_index >= rifle_Spinner.getAdapter().getCount())
                last_index = 0;
            rifle_Spinner.setSelection(last_index);
        }

        // Both sensors report to onSensorChanged; onPause removes this listener from every sensor
        // at once.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        preferenceDbHelper = new PreferenceDbHelper(context);
        sqLiteDatabase_preference = preferenceDbHelper.getWritableDatabase();

        // Same default-row handling as onCreate, so unit preferences changed in
        // PreferencesActivity are applied on return.
        if (preferenceDbHelper.getPreferences(sqLiteDatabase_preference).isEmpty()) {

            preferenceDbHelper.addInformation("default", 0,0,0,0, sqLiteDatabase_preference);
        }
        else
        {
            search_units("default");
        }
        preferenceDbHelper.close();

    }

    /**
     * Stops sensor updates while the activity is not in front.
     */
    @Override
    protected void onPause() {

        super.onPause();

        mSensorManager.unregisterListener(this);
    }

    /**
     * Smooths each sensor reading, then derives the bearing once a rotation matrix can be formed
     * from both filtered vectors.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        // Low-pass filter weight: each new reading adds 3%, so a stored 0 with a reading of 10
        // becomes 0.3.
        final float alpha = 0.97f;

        synchronized (this) {

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                mGravity[0] = alpha * mGravity[0] + (1-alpha) * event.values[0];
                mGravity[1] = alpha * mGravity[1] + (1-alpha) * event.values[1];
                mGravity[2] = alpha * mGravity[2] + (1-alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1-alpha) * event.values[0];
                mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1-alpha) * event.values[1];
                mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1-alpha) * event.values[2];

            }

            float R[] = new float[9];
            float I[] = new float[9];
            // Fails while the filtered vectors cannot give a rotation, for example while the
            // magnetometer vector is still zero, and the bearing text is then left unchanged.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);

                azimuth = (float) Math.toDegrees(orientation[0]); // orientation

                // Maps the range -180..180 onto 0..360: -90 becomes 270, while 90 stays 90.
                azimuth = (azimuth + 360) % 360;

                // display azimuth

                bearing_textview.setText(Integer.toString((int) azimuth));

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Uses the menu_drop layout for the action bar items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_drop, menu);
        return true;
    }

    /**
     * Each known item starts its screen without closing this one, and the base handler is still
     * called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_option:
                Intent intent = new Intent(DropActivityNew.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.rifle_option:
                Intent intent2 = new Intent(DropActivityNew.this, RifleActivityNew.class);
                startActivity(intent2);
                break;
            case R.id.info_option:
                Intent intent3 = new Intent(DropActivityNew.this, InfoDropNewActivity.class);
                startActivity(intent3);
                break;
            case R.id.density_option:
                Intent intent4 = new Intent(DropActivityNew.this, DensityActivity.class);
                startActivity(intent4);
                break;
            case R.id.preferences_option:
                Intent intent5 = new Intent(DropActivityNew.this, PreferencesActivity.class);
                startActivity(intent5);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
