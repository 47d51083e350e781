/*
 * Works out the distance to an object from its known height and the angle it spans in a scope
 * reticle, giving the result in metres or yards. Four spinners choose the height unit, the angle
 * unit, the output distance unit and an animal preset. The height and angle unit listeners cache
 * their labels in fields, while the distance unit is read by position only when the button is
 * pressed. On creation the saved "default" setup is read from the preference database to preselect
 * the angle and distance spinners, or is created with zeros if the table is empty. The calc button
 * checks both text fields, converts the height to metres and the angle to milliradians, and shows
 * the range rounded to 0.1.
 */
package app.EvroTra.ExtraTools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import app.EvroTra.InfoPages.InfoRangeActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.R;
import app.EvroTra.Sqlite.PreferenceDbHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

//range finder
public class RangeActivity extends AppCompatActivity {

    /**
     * distance_Spinner and angle_Spinner are fields because search_units sets their selection and
     * the click handler reads the distance position; the height and animal spinners stay local.
     */
    Spinner distance_Spinner, angle_Spinner;
    EditText height_text, angle_text;
    TextView range_textview;

    /**
     * unit1 and unit2 hold the height and angle unit labels last reported by their spinners; the
     * click handler copies them into height_unit and angle_unit before computing.
     */
    String unit1, unit2, height_unit, angle_unit, animal_name;
    /**
     * Last selected indices of the animal, height and angle spinners; onNothingSelected re-reads
     * the label at the stored index, so the cached string keeps the previous choice.
     */
    int spinner_position = 0;
    int spinner_position1 = 0;
    int spinner_position2 = 0;

    /**
     * Parsing with the US locale makes '.' the decimal separator whatever the device locale is.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    PreferenceDbHelper preferenceDbHelper;
    SQLiteDatabase sqLiteDatabase_preference;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range);

        //Setup the Distance spinner
        distance_Spinner = findViewById(R.id.distance_spinner);
        String [] stringArray = getResources().getStringArray(R.array.distance_units);
        // An ArrayAdapter built with only a layout id needs that layout's root to be a TextView,
        // which is why both overrides can cast the returned view.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        distance_Spinner.setAdapter(adapter);

        // Left empty because the distance unit is read with getSelectedItemPosition when
        // calculating, where position 1 means yards.
        distance_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Setup the Height spinner
        Spinner height_Spinner = findViewById(R.id.height_spinner);
        stringArray = getResources().getStringArray(R.array.height_units);

        adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        height_Spinner.setAdapter(adapter);

        height_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner_position1 = i;
                unit1 = (String)adapterView.getItemAtPosition(spinner_position1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                unit1 = (String)adapterView.getItemAtPosition(spinner_position1);
            }
        });

        //Setup the Angle Spinner
        angle_Spinner = findViewById(R.id.angle_spinner);
        stringArray = getResources().getStringArray(R.array.scope_angle_units);

        adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        angle_Spinner.setAdapter(adapter);

        angle_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner_position2 = i;
                unit2 = (String)adapterView.getItemAtPosition(spinner_position2);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                unit2 = (String)adapterView.getItemAtPosition(spinner_position2);
            }
        });

        //Setup the Animal Spinner
        Spinner animal_Spinner = findViewById(R.id.animal_spinner);
        stringArray = getResources().getStringArray(R.array.animal_units);

        adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        animal_Spinner.setAdapter(adapter);

        // Picking an animal overwrites any typed height with that animal's preset in millimetres.
        // search_animal writes into height_text, which is looked up further down in onCreate; the
        // spinner reports its selection during layout, after onCreate has returned.
        animal_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner_position = i;
                animal_name = (String) adapterView.getItemAtPosition(spinner_position);
                search_animal(animal_name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                animal_name = (String)adapterView.getItemAtPosition(spinner_position);
                search_animal(animal_name);
            }
        });

        //database
        preferenceDbHelper = new PreferenceDbHelper(this.context);
        sqLiteDatabase_preference = preferenceDbHelper.getWritableDatabase();

        // On first run the table is empty, so a "default" row of zeros is stored and every spinner
        // keeps its first entry; otherwise the saved setup is applied.
        if (preferenceDbHelper.getPreferences(sqLiteDatabase_preference).isEmpty())
        {
            preferenceDbHelper.addInformation("default", 0,0,0,0,sqLiteDatabase_preference);
        } else
        {
            search_units("default");
        }

        // search_units replaces preferenceDbHelper, so this closes whichever helper the field
        // holds now: the one opened inside search_units if it ran, otherwise the one opened above.
        preferenceDbHelper.close();

        angle_text = findViewById(R.id.angle_text);
        height_text = findViewById(R.id.height_text);
        range_textview = findViewById(R.id.range_text);

        //calc button
        Button calc_button = findViewById(R.id.calc_button);

        calc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and only the first empty one is reported.
                if (angle_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Reticle Angle", Toast.LENGTH_LONG).show();
                } else if (height_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Object Height", Toast.LENGTH_LONG).show();
                } else
                {
                    double angle_value=0.0;
                    double height_value=0.0;

                    try {
                        // Parsing stops at the first character that is not part of a number, so
                        // "12abc" gives 12. Text with no leading number is refused like an
                        // empty field, and so is an angle of 0, which would give an infinite range.
                        angle_value = nf.parse(angle_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: Enter Reticle Angle", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (angle_value == 0) {
                        Toast.makeText(getApplicationContext(), "Error: Enter Reticle Angle", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        height_value = nf.parse(height_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: Enter Object Height", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The unit labels are copied at click time, so the calculation uses the latest
                    // spinner choices.
                    height_unit = unit1;
                    angle_unit = unit2;

                    // A height labelled "in" becomes millimetres (1 in = 25.4 mm); any other label
                    // is taken as millimetres already, as the animal presets are. The next
                    // statement computes range = (height mm / 1000) / tan(angle mrad / 1000). For
                    // "moa" it first turns the angle into milliradians via degrees and radians,
                    // and it divides by 0.9144 when yards is selected. Example: 1000 mm at 2 mils
                    // gives 1 / tan(0.002) ≈ 500.0 m, or 546.8 yd; at 4 MOA the angle is about
                    // 1.1636 mrad and the range is about 859.4 m.
                    if (height_unit.equals("in")) height_value = height_value * 25.4;

                    //distance in metres, converted to yards when selected
                    double r = ((height_value / (1000))/Math.tan((angle_unit.equals("moa")?(angle_value/60)*Math.PI/180*1000:angle_value)/1000))/(distance_Spinner.getSelectedItemPosition()==1?.9144:1);

                    //round the distance result
                    r = Math.round(r * 10);
                    // With the Math.round above, this keeps one decimal: 546.806 becomes 5468,
                    // then 546.8.
                    r = r / 10;

                    // A height of 0 passes the checks and shows "0.0".
                    range_textview.setText(Double.toString(r));
                }
            }
        });
    }

    //find the height for specific animals
    public void search_animal(String animal_name)
    {
        // Only an exact, case-sensitive match with one of the four names sets a height; any other
        // entry leaves 0.0, which then appears in the height field as "0.0".
        double height_mm = 0.0;

        if (animal_name.equals("fellow deer")) {
            height_mm = 950.0;
        }
        if (animal_name.equals("male red deer")) {
            height_mm = 1200.0;
        }
        if (animal_name.equals("female red deer")) {
            height_mm = 1000.0;
        }
        if (animal_name.equals("goat")) {
            height_mm = 700.0;
        }

        //set the value in the text box
        height_text.setText(Double.toString(height_mm), TextView.BufferType.EDITABLE);
    }

    /**
     * Loads the named setup row and preselects the spinners. Column 0 chooses the angle spinner
     * entry, where any value other than 0 or 1 falls back to 0. Column 1 is passed straight to the
     * distance spinner as its position. The angle listener then reports the new choice, which
     * updates unit2.
     */
    public void search_units(String setup)
    {
        // The helper opened in onCreate is closed before the field takes the new one.
        preferenceDbHelper.close();
        preferenceDbHelper = new PreferenceDbHelper(getApplicationContext());
        sqLiteDatabase_preference = preferenceDbHelper.getReadableDatabase();

        Cursor cursor = preferenceDbHelper.getSetup(setup, sqLiteDatabase_preference);
        // A null or empty result leaves the spinners at their current selection; the cursor is
        // closed in either case.
        if (cursor != null && cursor.getCount() > 0)
        {
            if(cursor.moveToFirst())
            {
                int output_unit = cursor.getInt(0);
                int distance_unit = cursor.getInt(1);

                if (output_unit == 0 || output_unit == 1)
                {
                    angle_Spinner.setSelection(output_unit);
                } else
                {
                    angle_Spinner.setSelection(0);
                }
                distance_Spinner.setSelection(distance_unit);
            }
        }
        if (cursor != null) cursor.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // This menu carries a preferences item besides the main-menu and info entries.
        getMenuInflater().inflate(R.menu.menu_extras_pref, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case opens another screen on top of this one without finishing it; control then
        // falls through to the superclass, whose result is returned.
        switch (item.getItemId())
        {
            case R.id.menu_option:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.info_option:
                startActivity(new Intent(this, InfoRangeActivity.class));
                break;
            case R.id.preferences_option:
                startActivity(new Intent(this, PreferencesActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
