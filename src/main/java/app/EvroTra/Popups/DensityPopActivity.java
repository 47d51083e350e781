/*
 * Computes humid air density in a popup from temperature, pressure and relative humidity entered
 * in selectable units, and hands the rounded value back to the calling activity. Four spinners
 * store their chosen unit strings in shared fields, and the click handlers read those fields at
 * click time to convert the inputs. A GPS button, shown only once fine location permission is
 * granted, fills the altitude field. A conversion button turns that altitude into a pressure in
 * the chosen pressure unit. On creation, saved spinner positions are read from SQLite, and the
 * Calc button finishes the activity with result extra "density".
 */
package app.EvroTra.Popups;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.EvroTra.R;
import app.EvroTra.Sqlite.PreferenceAirDbHelper;
import app.EvroTra.Tracking.GPStracker;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class DensityPopActivity extends AppCompatActivity {

    // These declare all the necessary fields for the popout
    Spinner temp_Spinner;
    Spinner pressure_Spinner;
    Spinner altitude_Spinner;
    /**
     * The user can type into the altitude and pressure fields, but code also writes to them: the
     * GPS button fills altitude, and the conversion button fills pressure in the unit that Calc
     * expects.
     */
    TextView altitude_textview;
    TextView humidity_text;
    TextView pressure_text;
    EditText temp_text;

    Button btnGetAlt;
    Button btnPressure_from_Alt;

    // Subtext that stores the current spinner values
    String temp_unit;
    String pressure_unit;
    String alt_unit;
    String humidity_unit;

    /**
     * These hold the last index each spinner's listener reported, in the order temperature,
     * pressure, humidity, altitude. onNothingSelected re-reads the item at that index, so the unit
     * string keeps its last value. All start at 0, the first entry of each unit array.
     */
    int spinner_position1=0;
    int spinner_position2=0;
    int spinner_position3=0;
    int spinner_position4=0;

    String unit1;
    String unit2;
    String unit3;
    String unit4;

    // Gas constant of dry air Rd
    double R_d = 287.05;
    // Gas constant of water vapor Rv
    double R_v = 461.495;

    // Sqlite
    PreferenceAirDbHelper preferenceAirDbHelper;
    /**
     * search_units replaces both the helper and this handle, so after onCreate these fields refer
     * to whichever helper was opened last.
     */
    SQLiteDatabase sqLiteDatabase_preference;
    Context context = this;

    // Parses entered numbers in US number format
    NumberFormat nf = NumberFormat.getInstance(Locale.US);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_density_pop);


        // This is control what the size and positioning of the popout window
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the window to 90% of the display width and 70% of its height. On a 1080 x 2000 px
        // screen that is 972 x 1400 px, and the int casts drop any fraction.
        getWindow().setLayout  ((int) (width*.9), (int)(height*.7));

        //Creates dropdown menu for temperature units
        temp_Spinner = findViewById(R.id.temp_spinner);
        // Each adapter overrides both the closed view and the dropdown rows so the unit text is
        // left-aligned in both. The cast to TextView holds because this ArrayAdapter constructor
        // requires unit_spinner_style to inflate a TextView.
        ArrayAdapter<String> unit_adap = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.temp_units)){//Sets text left-aligned
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };
        temp_Spinner.setAdapter(unit_adap);
        // Tracks currently selected list item
        temp_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this for the initial selection once the spinner is laid out.
                // That call sets unit1 without any user action.
                spinner_position1 = position;
                unit1 = (String) parent.getItemAtPosition(spinner_position1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Reuses the stored index, so unit1 keeps its previous value when the selection is
                // cleared.
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }
        });

        // spinner for selecting units
        pressure_Spinner = findViewById(R.id.pressure_spinner);
        ArrayAdapter<String> unit_adap2 = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.pressure_units)){//Sets text left-aligned
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };
        pressure_Spinner.setAdapter(unit_adap2);
        pressure_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_position2 = position;
                // unit2 sets both how Calc converts the typed pressure and the unit the altitude
                // conversion writes its result in.
                unit2 = (String) parent.getItemAtPosition(spinner_position2);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }
        });

        // spinner for selecting units
        Spinner humidity_Spinner = findViewById(R.id.humidity_spinner);
        ArrayAdapter<String> unit_adap3 = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.humidity_units)){//Sets text left-aligned
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };
        humidity_Spinner.setAdapter(unit_adap3);
        humidity_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_position3 = position;
                unit3 = (String) parent.getItemAtPosition(spinner_position3);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit3 = (String) parent.getItemAtPosition(spinner_position3);
            }
        });

        // spinner for selecting units
        altitude_Spinner = findViewById(R.id.alt_spinner);
        ArrayAdapter<String> unit_adap4 = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.altitude_units)){//Sets text left-aligned
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };
        altitude_Spinner.setAdapter(unit_adap4);
        altitude_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_position4 = position;
                // unit4 is read by both altitude paths: "ft" converts, and anything else is taken
                // as meters.
                unit4 = (String) parent.getItemAtPosition(spinner_position4);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }
        });

        // These are the fields where users enter their data
        temp_text = findViewById(R.id.temp_text);
        pressure_text = findViewById (R.id.pressure_text);
        humidity_text = findViewById(R.id.humidity_text);
        altitude_textview = findViewById(R.id.alt_text);

        // Conversion button
        btnPressure_from_Alt = findViewById(R.id.alt_to_pressure_button);
        btnPressure_from_Alt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Error checking to ensure correct and required data is entered
                if(altitude_textview.getText().length() == 0 ){
                    Toast.makeText(getApplicationContext(),"Error: Enter Altitude",Toast.LENGTH_LONG).show();


                }
                else {

                    double altitude_M;
                    try {
                        // Text that cannot be parsed throws ParseException and is refused like an
                        // empty field. Parsing uses Locale.US, so '.' is the decimal separator.
                        altitude_M = nf.parse(altitude_textview.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Error: Enter Altitude",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Changes altitude if not already in meters
                    alt_unit = unit4;
                    if (alt_unit.equals("ft")){
                        // For example, 1000 ft becomes 304.8 m before it enters the formula.
                        altitude_M = altitude_M * 0.3048;
                    }

                    // Barometric formula to compute ambient pressure given altitude / height
                    double pressure = 101325 * Math.pow((1 - 0.0000225577 * altitude_M),(5.25588)); // Pa

                    // The formula yields Pa: 101325 at 0 m and about 89874.4 at 1000 m. The
                    // branches scale that value so that dividing by 1000 at the end gives the
                    // selected unit. With no branch the unit is kPa, so 101325 shows as 101.325.
                    // hPa multiplies by 10 and Pa by 1000, giving 1013.25 and 101325. Bar, inHg
                    // and psi divide by 100, 3.38639 and 6.89476, giving 1.01325, about 29.921 and
                    // about 14.696.
                    pressure_unit = unit2;
                    if (pressure_unit.equals("hPa")){
                        pressure = pressure*10;
                    }
                    if (pressure_unit.equals("Pa")){
                        pressure = pressure*1000;
                    }
                    if (pressure_unit.equals("Bar")){
                        pressure = pressure/100;
                    }
                    if (pressure_unit.equals("inHg")){
                        pressure = pressure/3.38639;
                    }
                    if (pressure_unit.equals("psi")){
                        pressure = pressure/6.89476;
                    }

                    // pressure/1000*1000 cancels out, so this is round(pressure)/1000. For
                    // example, 89874.4 rounds to 89874 and shows as 89.874 kPa, which Calc can
                    // read back unchanged.
                    pressure_text.setText(Double.toString((double) Math.round(pressure/1000*1000) / 1000)); // Rounds to 3 decimals

                }
            }
        });


        //------------------------------------------------------------------------------------------------------------------------------

        runtime_permissions();

        btnGetAlt = findViewById(R.id.get_alt_button);

        //Requests for the required permission
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},123);

        //If not already given, sets button visibility to off
        btnGetAlt.setVisibility(View.GONE);
        // The button was just hidden and becomes visible only through init_alt_button. That
        // happens here when permission already exists, or later from onRequestPermissionsResult
        // once the user grants it.
        if (checkLocationPermission() == true) {
            init_alt_button();
        }

        preferenceAirDbHelper =new PreferenceAirDbHelper(context);
        sqLiteDatabase_preference = preferenceAirDbHelper.getWritableDatabase();
        // Tries to get saved values from sqlite, enters initial values if none exist
        if (preferenceAirDbHelper.getPreferences(sqLiteDatabase_preference).isEmpty()){
            // On this path no stored positions are applied, so every spinner stays at index 0.
            preferenceAirDbHelper.addInformation("default", 0, 0, 0, sqLiteDatabase_preference);
        }
        else{
            search_units("default");
        }

        // search_units closes the helper opened above and creates its own, so this close acts on
        // the one it created. On the first-run path it closes the original helper.
        preferenceAirDbHelper.close();

        // Calc button
        Button btnCalc = findViewById(R.id.calc_button);
        btnCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Error checking to ensure necessary data has been entered
                if(temp_text.getText().length() == 0){
                    Toast.makeText(getApplicationContext(),"Error: Enter Temperature",Toast.LENGTH_LONG).show();

                }
                else if (pressure_text.getText().length() == 0){
                    Toast.makeText(getApplicationContext(),"Error: Enter Pressure",Toast.LENGTH_LONG).show();

                }
                else if (humidity_text.getText().length() == 0){
                    Toast.makeText(getApplicationContext(),"Error: Enter Humidity",Toast.LENGTH_LONG).show();

                }

                else {
                    double temp_C;
                    try {
                        // An unparseable value is refused like an empty one, as in the other
                        // fields.
                        temp_C = nf.parse(temp_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Error: Enter Temperature",Toast.LENGTH_LONG).show();
                        return;
                    }

                    double pressure_Pa;
                    try {
                        // Parsing uses the same Locale.US NumberFormat as the other fields, so a
                        // comma is not read as a decimal separator.
                        pressure_Pa = nf.parse(pressure_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Error: Enter Pressure",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The typed value is first treated as kPa and scaled to Pa, and the unit
                    // branches below correct it. For example, 1013.25 hPa becomes 1013250 here and
                    // 101325 Pa after dividing by 10.
                    pressure_Pa = pressure_Pa * 1000;

                    double humidity_percent;
                    try {
                        humidity_percent = nf.parse(humidity_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Error: Enter Humidity",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Catches errors making sure Humidity is input as 0 to 100 percent
                    if (humidity_percent < 0 || humidity_percent >100){
                        // An out-of-range humidity stops here and no result is returned.
                        Toast.makeText(getApplicationContext(),"Error: Humidity ranges from 0% to 100%",Toast.LENGTH_LONG).show();
                    }

                    else {
                        // Branch to check units
                        temp_unit = unit1;
                        // The unit strings are read at click time, so a spinner changed after
                        // typing still decides the conversion.
                        pressure_unit = unit2;
                        humidity_unit = unit3;

                        // Conversion: for temperature if not in C
                        if (temp_unit.equals("\u00B0 F")) { // Converts Far to Celsius and stores in var
                            // Any other temperature label is taken as Celsius. 59 °F gives (59 -
                            // 32) * 5/9 = 15 °C; the 5.0 keeps the division in floating point,
                            // since 5 / 9 in integers is 0.
                            temp_C = (temp_C - 32) * (5.0 / 9);
                        }

                        if (pressure_unit.equals("hPa")) { // Converts hPa to Pa and stores in var
                            pressure_Pa = pressure_Pa / 10;
                        }
                        if (pressure_unit.equals("Pa")) { // Pa
                            pressure_Pa = pressure_Pa / 1000;
                        }
                        if (pressure_unit.equals("Bar")) { // Bar
                            // Each unit ends as Pa: 1 Bar becomes 1000 * 100 = 100000 Pa, 1 inHg
                            // becomes 3386.39 Pa, and 1 psi becomes 6894.76 Pa.
                            pressure_Pa = pressure_Pa * 100;
                        }
                        if (pressure_unit.equals("inHg")) { // inHg
                            pressure_Pa = pressure_Pa * 3.38639;
                        }
                        if (pressure_unit.equals("psi")) { // psi
                            pressure_Pa = pressure_Pa * 6.89476;
                        }

                    // Humid air density
                    /*
                      ρ = humid air density
                      p = barometric pressure in Pa
                      t = temp in K
                      R_d = gas const of dry air
                      R_v = gas const of water vapor
                      phi = relative humidity
                      Psv = sat vapor pressure in Pa

                           p - phi * Psv     phi * Psv
                      ρ = ――――――――――――― + ―――――――――
                             R_d * t          R_v * t
                    */
                    double humid_air_density;

                    // convert temp to kelvin
                    double t_k = temp_C + 273.15;

                    // Calculates Pvs (water vapor saturation pressure)
                    double Pvs = 0.61121 * Math.exp((18.678 - (temp_C) / 234.5) * ((temp_C) / (257.14 + (temp_C))));
                    // The expression above gives kPa, so multiplying by 1000 puts Pvs in Pa to
                    // match pressure_Pa. At 15 °C it comes to about 1705 Pa.
                    Pvs = Pvs * 1000;

                    // Converts humidity percent to fraction ; input humidity of 88% results (0.88)
                    double humidity_fraction = humidity_percent / 100;

                    double water_vapor_pressure = Pvs * humidity_fraction;
                    // With 101325 Pa, 15 °C and 50% humidity, the vapor part is about 852.6 Pa and
                    // the dry part about 100472.4 Pa.
                    double dry_air_pressure = pressure_Pa - water_vapor_pressure;

                    // Continuing the example: 100472.4 / (287.05 * 288.15) ≈ 1.21470 plus 852.6 /
                    // (461.495 * 288.15) ≈ 0.00641, about 1.22111 kg/m³. At 0% humidity the vapor
                    // term is 0 and the result is about 1.2250.
                    humid_air_density = (dry_air_pressure / (R_d * t_k)) + (water_vapor_pressure / (R_v * t_k));

                    // Rounds to three decimals: 1.22111 * 1000 = 1221.11 rounds to 1221, then
                    // dividing by 1000 gives 1.221.
                    double intermediate_value = (double) Math.round(humid_air_density * 1000);

                    double rounded_density = intermediate_value / 1000 ;

                        // Warning messages if exceed normal ranges
                        if (rounded_density < .8){
                            // The warnings are only toasts. The density is still returned below,
                            // even when it falls outside 0.8 to 1.3.
                            Toast.makeText(getApplicationContext(),"Warning. Very low air density\n(low pressure or high temperature)",Toast.LENGTH_LONG).show();

                        }
                        if (rounded_density > 1.3){
                            Toast.makeText(getApplicationContext(),"Warning. Very high air density\n(high pressure or low temperature)",Toast.LENGTH_LONG).show();

                        }

                        // The caller receives the value as double extra "density" with RESULT_OK,
                        // and finish() closes the popup. Error paths only show a toast and leave
                        // the popup open without setting a result.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("density",rounded_density);
                        setResult(Activity.RESULT_OK,returnIntent);
                        finish();
                    }
                }
            }
        });

    }

    // Code to add location button
    public void init_alt_button() {
        // This can run from onCreate and again from the permission callback. Each run sets a new
        // click listener, which replaces the earlier one.
        btnGetAlt.setVisibility(View.VISIBLE);

        btnGetAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tracker is created on every click. If it returns no location, the altitude
                // field is left unchanged.
                GPStracker g = new GPStracker(getApplicationContext());
                Location location = g.getLocation();

                if (location != null) {
                    // Populates field with rounded altitude in the selected unit
                    double altitude = location.getAltitude();

                    alt_unit = unit4;
                    if (alt_unit.equals("ft")){
                        // Location altitude is in meters, and 3.28084 converts it to feet: 100 m
                        // becomes 328.084 ft.
                        altitude = altitude * 3.28084;
                    }

                    // Rounds to two decimals: 328.084 * 100 = 32808.4 rounds to 32808, and the
                    // next line shows it as 328.08.
                    altitude = (double) Math.round(altitude * 100);

                    altitude_textview.setText(Double.toString(altitude / 100));

                }

            }
        });
    }

    public boolean checkLocationPermission() {
        int result = this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // Checks whether fine location permission has been granted
        if (result== PackageManager.PERMISSION_GRANTED) {
            // Only PERMISSION_GRANTED yields true; any other result, such as denied, yields false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the first row matching key through getSetup and applies its first three int columns to
     * the temperature, pressure and altitude spinners. An empty or null cursor leaves the spinners
     * where they are. When a selection changes, the spinner's listener reports the new item, which
     * updates unit1, unit2 and unit4.
     */
    public void search_units(String key){
        // The helper opened in onCreate is closed before the field takes the new one.
        preferenceAirDbHelper.close();
        preferenceAirDbHelper = new PreferenceAirDbHelper(this.getApplicationContext());
        sqLiteDatabase_preference = preferenceAirDbHelper.getReadableDatabase();
        Cursor cursor_preferences = preferenceAirDbHelper.getSetup(key, sqLiteDatabase_preference);

        // reads of values that matched to key to retrieve data. Takes first value
        if (cursor_preferences != null &&  cursor_preferences.getCount() > 0) {
            if (cursor_preferences.moveToFirst()) {

                int temp_position = cursor_preferences.getInt(0);
                int pressure_position = cursor_preferences.getInt(1);
                int altitude_position = cursor_preferences.getInt(2);

                temp_Spinner.setSelection(temp_position);
                pressure_Spinner.setSelection(pressure_position);
                altitude_Spinner.setSelection(altitude_position);

            }
        }
        // Only the cursor is closed here. The helper this method opened stays open until onCreate
        // closes it.
        if (cursor_preferences != null) cursor_preferences.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permission requests in this class use request code 123, so either answer arrives
        // here. Only the first result is checked, and fine location is listed first in both
        // request arrays.
        if (requestCode == 123) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init_alt_button();
                }
            }
        }
    }

    public boolean runtime_permissions() {
        // Requests permission only on API 23 or higher, and only when neither fine nor coarse
        // location is granted. It returns true when a request was made. onCreate also makes its
        // own fine-location request with the same code right after calling this.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);

            return true;
        }
        return false;
    }
}
