/*
 * Computes moist-air density from temperature, pressure and relative humidity entered in
 * user-chosen units, and can also fill the pressure field from an altitude typed in or read from
 * GPS. Four unit spinners write their current label into shared fields, and the three button
 * handlers read those labels to pick conversion factors. The calculation converts all inputs to
 * kelvin and pascals, then adds the dry-air and water-vapour parts. At startup a preference table
 * supplies the saved temperature, pressure and altitude spinner positions, or gets a default row
 * of zeros when it is empty.
 */
package app.EvroTra.ExtraTools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.EvroTra.InfoPages.InfoDensityActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.R;
import app.EvroTra.Sqlite.PreferenceAirDbHelper;
import app.EvroTra.Tracking.GPStracker;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class DensityActivity extends AppCompatActivity {

    Spinner temp_Spinner,pressure_Spinner,altitude_Spinner;
    EditText temp_text;
    TextView pressure_text,humidity_text;
    TextView density_textview, altitude_textview;

    Button btnPressure_from_Alt, btnGetAlt;

    /**
     * Last selected index of each spinner, kept so that onNothingSelected can re-read the same
     * label.
     */
    int spinner_position1 = 0,spinner_position2 = 0,spinner_position3 = 0,spinner_position4 = 0;
    /**
     * unit1 to unit4 hold the selected labels of the temperature, pressure, humidity and altitude
     * spinners, and the button handlers compare them by exact string.
     */
    String unit1,unit2,unit3,unit4,temp_unit,pressure_unit,humidity_unit,alt_unit;

    /**
     * Specific gas constants of dry air and water vapour in J/(kg·K), so the density comes out in
     * kg/m³ when pressures are in Pa and temperature is in K.
     */
    double R_d = 287.05, R_v=461.495;

    PreferenceAirDbHelper preferenceAirDbHelper;
    SQLiteDatabase sqLiteDatabase_preference;

    /**
     * Locale.US makes '.' the decimal point and ',' a grouping separator, and parse reads only the
     * leading number, so "12abc" gives 12.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_density);

        temp_Spinner = findViewById(R.id.temp_spinner);
        // Left-aligns both the closed spinner text and its dropdown rows, and the cast requires
        // unit_spinner_style to be a single TextView; the next three spinners repeat the same
        // adapter.
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.temp_units)){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }
        };
        temp_Spinner.setAdapter(unitAdapter);
        temp_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_position1 = position;
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }
        });

        pressure_Spinner = findViewById(R.id.pressure_spinner);
        ArrayAdapter<String> unitAdapter2 = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.pressure_units)){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }
        };
        pressure_Spinner.setAdapter(unitAdapter2);
        pressure_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_position2 = position;
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }
        });

        // Kept local, so search_units cannot restore its position and it stays at the first entry.
        Spinner humidity_Spinner = findViewById(R.id.humidity_spinner);
        ArrayAdapter<String> unitAdapter3 = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.humidity_units)){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }
        };
        humidity_Spinner.setAdapter(unitAdapter3);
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

        altitude_Spinner = findViewById(R.id.alt_spinner);
        ArrayAdapter<String> unitAdapter4 = new ArrayAdapter<String>(this,R.layout.unit_spinner_style,getResources().getStringArray(R.array.altitude_units)){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.LEFT);
                return view;
            }
        };
        altitude_Spinner.setAdapter(unitAdapter4);
        altitude_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_position4 = position;
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }
        });


        temp_text = findViewById(R.id.temp_text);
        pressure_text = findViewById(R.id.pressure_text);
        humidity_text = findViewById(R.id.humidity_text);
        density_textview = findViewById(R.id.density_text);
        altitude_textview = findViewById(R.id.alt_text);
        btnPressure_from_Alt = findViewById(R.id.alt_to_pressure_button);
        btnPressure_from_Alt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is refused before parsing; NumberFormat.parse would throw on it
                // anyway.
                if (altitude_textview.getText().length()==0) {
                    Toast.makeText(getApplicationContext(), "Error: Enter Altitude", Toast.LENGTH_LONG).show();
                } else {

                    // Text that fails to parse is refused like an empty field.
                    double altitude=0;
                    try {
                        altitude= nf.parse(altitude_textview.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: Enter Altitude", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // An "ft" label turns the input into metres; altitudes above about 44,331 m
                    // make the base of the formula negative, Math.pow then returns NaN, and "NaN"
                    // is written to the field.
                    alt_unit = unit4;
                    if (alt_unit.equals("ft")) {
                        altitude = altitude * 0.3048;
                    }
                    // barometric formula, altitude in metres, result in Pa
                    double pressure = 101325 * Math.pow(1 - 2.25577e-05 * altitude, 5.25588);

                    // Scales the Pa result so that the division by 1000 in the display leaves the
                    // chosen unit. At altitude 0 the result is 101325 Pa; "hPa" multiplies it by
                    // 10 to 1013250 and shows 1013.25, and any label not tested here shows 101.325
                    // (kPa).
                    pressure_unit = unit2;
                    if (pressure_unit.equals("hPa")) {
                        pressure = pressure * 10;
                    }
                    if (pressure_unit.equals("Pa")) {
                        pressure = pressure * 1000;
                    }
                    if (pressure_unit.equals("Bar")) {
                        pressure = pressure / 100;
                    }
                    if (pressure_unit.equals("inHg")) {
                        pressure = pressure / 3.38639;
                    }
                    if (pressure_unit.equals("psi")) {
                        pressure = pressure / 6.89476;
                    }

                    // round(1000 * (p / 1000)) / 1000.0 equals round(p) / 1000.0, so the value is
                    // divided by 1000 and rounded to three decimals in one step.
                    pressure_text.setText(Double.toString(Math.round(1000 * (pressure / 1000)) / 1000.0));
                }

            }
        });

        // Asks for fine and coarse location only on API 23 or later and only when neither is
        // granted; the next call asks for fine location again every time, under the same request
        // code 123.
        runtime_permissions();
        btnGetAlt = findViewById(R.id.get_alt_button);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        btnGetAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A new tracker is made on each press, and a null location leaves the altitude
                    // field unchanged with no message.
                    GPStracker g = new GPStracker(getApplicationContext());
                    Location loc = g.getLocation();
                    if(loc!= null) {
                        // Location.getAltitude is in metres, and it gives 0.0 when the fix has no
                        // altitude.
                        double altitude = loc.getAltitude();

                        alt_unit = unit4;
                        if (alt_unit.equals("ft")) {
                            altitude = altitude * 3.28084;
                        }

                        // Rounded to two decimals, in the same unit the pressure button reads back
                        // from this field.
                        altitude_textview.setText(Double.toString(Math.round(100 * altitude) / 100.0));
                    }

            }
        });


        preferenceAirDbHelper = new PreferenceAirDbHelper(context);
        sqLiteDatabase_preference = preferenceAirDbHelper.getWritableDatabase();
        // An empty table gets a "default" row with all positions 0, which matches the spinners'
        // first entries, so nothing needs restoring.
        if (preferenceAirDbHelper.getPreferences(sqLiteDatabase_preference).isEmpty()) {
            preferenceAirDbHelper.addInformation("default",0,0, 0,sqLiteDatabase_preference);
        } else
        {
            search_units("default");
        }
        // After search_units this closes the helper that search_units opened, not the one created
        // above.
        preferenceAirDbHelper.close();

        final Button calculate_Button = findViewById(R.id.calc_button);
        calculate_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order, so only the first empty one is reported.
                if (temp_text.getText().length()==0) {
                    Toast.makeText(getApplicationContext(), "Error: Enter Temperature", Toast.LENGTH_LONG).show();
                } else if (pressure_text.getText().length()==0) {
                    Toast.makeText(getApplicationContext(), "Error: Enter Pressure", Toast.LENGTH_LONG).show();
                } else if (humidity_text.getText().length()==0) {
                    Toast.makeText(getApplicationContext(), "Error: Enter Humidity", Toast.LENGTH_LONG).show();
                } else {

                    // A field that fails to parse is refused like an empty one.
                    double temp=0,humidity=0,pressure=0;
                    try {
                        temp= nf.parse(temp_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: Enter Temperature", Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        // Multiplying by 1000 takes the default unit, kPa, to Pa; the unit
                        // branches below then divide or scale from this value.
                        pressure= nf.parse(pressure_text.getText().toString()).doubleValue()*1000;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: Enter Pressure", Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        humidity= nf.parse(humidity_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: Enter Humidity", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The range is inclusive; outside it no density is computed and the previous
                    // result stays on screen.
                    if (humidity < 0 || humidity>100) {
                        Toast.makeText(getApplicationContext(), "Error: Humidity ranges from 0% to 100%", Toast.LENGTH_LONG).show();
                    } else {

                        temp_unit = unit1;
                        pressure_unit = unit2;
                        humidity_unit = unit3;

                        // Only the exact label "° F" is converted; any other temperature label is
                        // taken as °C.
                        if (temp_unit.equals("° F")) {
                            temp = (temp - 32.00) * (5.0 / 9);
                        }
                        // Every branch leaves pressure in Pa. Starting from text × 1000: "hPa"
                        // divides by 10 for text × 100, "Pa" divides by 1000 for text, "Bar" gives
                        // text × 100000, "inHg" gives text × 3386.39, and "psi" gives text ×
                        // 6894.76.
                        if (pressure_unit.equals("hPa")) {
                            pressure = pressure / 10;
                        }
                        if (pressure_unit.equals("Pa")) {
                            pressure = pressure / 1000;
                        }
                        if (pressure_unit.equals("Bar")) {
                            pressure = pressure * 100;
                        }
                        if (pressure_unit.equals("inHg")) {
                            pressure = pressure * 3.38639;
                        }
                        if (pressure_unit.equals("psi")) {
                            pressure = pressure * 6.89476;
                        }

                        double T = temp+273.15;
                        // saturation vapour pressure (Buck equation) scaled by relative humidity, in Pa
                        double p_vapour = humidity/100 * (Math.exp((18.678-temp/234.5)*(temp/(temp+257.14))) * 0.61121 * 1000);
                        // Worked case: 20 °C, 101.325 kPa and 50 % give T = 293.15 K and a
                        // saturation pressure near 2338.4 Pa, so p_vapour ≈ 1169.2 Pa. The dry
                        // part is 100155.8 / 84148.7 ≈ 1.19022 and the vapour part is 1169.2 /
                        // 135287.3 ≈ 0.00864, giving ≈ 1.199 kg/m³.
                        double density = (pressure - p_vapour)/(R_d*T) + p_vapour/(R_v*T);

                        // The warnings only inform the user; the density is still shown.
                        if (density < 0.8) {
                            Toast.makeText(getApplicationContext(), "Warning. Very low air density\n(low pressure or high temperature)", Toast.LENGTH_LONG).show();
                        } else if (density > 1.3) {
                            Toast.makeText(getApplicationContext(), "Warning. Very high air density\n(high pressure or low temperature)", Toast.LENGTH_LONG).show();
                        }

                        // Rounded to three decimals, in kg/m³.
                        density_textview.setText(Double.toString(Math.round(1000 * density) / 1000.0));
                    }
                }
            }
        });


    }

    /**
     * Reads the row whose name is target and moves the temperature, pressure and altitude spinners
     * to the stored positions in columns 0, 1 and 2, leaving the helper it opens in
     * preferenceAirDbHelper for the caller to close. Moving a spinner fires its listener, which
     * then updates unit1, unit2 or unit4. A null cursor or one with no rows changes nothing.
     */
    public void search_units(String target) {
        // The helper opened in onCreate is closed before the field takes the new one.
        preferenceAirDbHelper.close();
        preferenceAirDbHelper = new PreferenceAirDbHelper(getApplicationContext());
        sqLiteDatabase_preference = preferenceAirDbHelper.getReadableDatabase();
        Cursor cursor = preferenceAirDbHelper.getSetup(target,sqLiteDatabase_preference);
        if (cursor!=null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    int temp_position = cursor.getInt(0);
                    int pressure_position = cursor.getInt(1);
                    int altitude_position = cursor.getInt(2);

                    temp_Spinner.setSelection(temp_position);
                    pressure_Spinner.setSelection(pressure_position);
                    altitude_Spinner.setSelection(altitude_position);
                }
            }
            // The cursor is closed whether or not it had rows.
            cursor.close();
        }

    }

    /**
     * Returns true when it has just asked for location access, which happens only on API 23 or
     * later and only when neither fine nor coarse permission is held; otherwise it returns false
     * and asks nothing.
     */
    public boolean runtime_permissions() {
        if(Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission
                (this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission
                (this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},123);
            return true;

        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_extras, menu);
        return true;
    }

    /**
     * "menu_option" opens MainActivity and "info_option" opens the density help page; every item,
     * these two included, is then passed to the superclass, whose return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_option:
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                break;
            case R.id.info_option:
                Intent j = new Intent(this, InfoDensityActivity.class);
                startActivity(j);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
