/*
 * Lets the user enter a rifle setup, checks it for values outside typical ranges and stores it as
 * a named row through RifleDbHelperNew. onCreate binds the form views and wires ten spinners,
 * whose listeners copy each chosen index and label into fields. The Basic/Advanced spinner also
 * calls show_hide_advanced to hide or show the bullet-detail rows. save_rifle runs from a button
 * and reads those unit fields along with the text boxes. It stops with an error toast at the first
 * missing required value, converts values to common units to decide which warnings to show, and
 * inserts the row only when no saved rifle has the same name. The remaining methods open other
 * screens from buttons or the options menu.
 */
package app.EvroTra;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.InfoPages.InfoRifleNewActivity;
import app.EvroTra.Sqlite.RifleDbHelperNew;

import com.google.android.material.textfield.TextInputLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.List;
import java.util.Locale;

/**
 * Activity that owns the form state. The unit label fields below start at default strings and are
 * replaced whenever a spinner listener runs, so save_rifle reads the stored labels rather than
 * querying the spinners when it saves.
 */
public class RifleActivityNew extends AppCompatActivity {

    //Variables
    //Spinners
    int spinner_position1 = 0, spinner_position2 = 0, spinner_position3 = 0, spinner_position4 = 0, spinner_position5 = 0, spinner_position6 = 0, spinner_position7 = 0, spinner_position8 = 0, spinner_position9 = 0;
    /**
     * These are fields, unlike the muzzle, zero and sight spinners, because show_hide_advanced
     * changes their visibility after onCreate has returned.
     */
    Spinner drag_Spinner, length_Spinner, diameter_Spinner, mass_Spinner, twist_Spinner;
    /**
     * Hidden along with the drag spinner in Basic mode, but its label in unit9 is still passed to
     * the database in either mode and is never overridden.
     */
    Spinner twist_direction_Spinner;

    /**
     * Index of the Basic/Advanced choice. show_hide_advanced treats index 0 as Basic, while
     * save_rifle compares the label in unit_basic with the text "Basic". The two agree only while
     * the first entry of basic_or_advanced reads exactly "Basic".
     */
    int spinner_position_basic = 0; // basic vs advance

    //Edit texts
    EditText BC_text, sight_height_text, muzzle_text, zero_distance_text, diameter_text, mass_text, length_text, twist_text, rifle_name_text;
    /**
     * Bound to the same ids as diameter_text, mass_text, length_text and twist_text, so they are
     * the same views. This set is used only to hide and show them; the other set is used to read
     * values.
     */
    EditText DISPLAY_DIAMETER, DISPLAY_MASS ,DISPLAY_LENGTH, DISPLAY_TWIST;
    /**
     * Input containers and their labels, hidden in Basic mode together with the fields so that no
     * empty captions remain on the form.
     */
    TextInputLayout LAYOUT_DIAMETER, LAYOUT_MASS, LAYOUT_LENGTH, LAYOUT_TWIST;
    TextView LABEL_DIAMETER, LABEL_MASS, LABEL_LENGTH, LABEL_TWIST, LABEL_DRAG_FUNC, LABEL_TWIST_DIRECTION;
    /**
     * Rows that wrap the drag-function and twist-direction spinners; they are hidden and shown
     * together with those spinners and their labels.
     */
    LinearLayout LAYOUT_DRAG, LAYOUT_TWIST_DIRECTION;

    //unit options
    String unit1="ft/s", unit2="m", unit3="mm", unit4="in", unit5="gr", unit6="in", unit7="in", unit8="G1 (Standard)", unit9="Right (Standard)", unit_basic = "Basic"; //unit 3 is sight height

    /**
     * Activity context used for the writable database helper in save_rifle, while the readable
     * helper and the toasts use the application context.
     */
    Context context = this;

    //Number to string and string to number
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    //SqLite
    RifleDbHelperNew rifleDbHelperNew;
    /**
     * Writable handle opened on each save that passes validation; it is released when
     * rifleDbHelperNew is closed at the end of that save.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Separate helper used only for the duplicate-name lookup. It is created and closed before the
     * writable helper is opened.
     */
    RifleDbHelperNew rifleDbHelperReadableNew;
    SQLiteDatabase sqLiteDatabaseReadable;



    /**
     * Binds the form, then builds every spinner with its adapter and listener. The bullet-detail
     * views must be bound before show_hide_advanced is used, because that method reads them
     * without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById below, or the lookups find no views in the activity.
        setContentView(R.layout.activity_rifle_new);

       //Set variables equal to the layout
        DISPLAY_DIAMETER = findViewById(R.id.diameter_text);
        DISPLAY_MASS = findViewById(R.id.mass_text);
        DISPLAY_LENGTH = findViewById(R.id.length_text);
        DISPLAY_TWIST = findViewById(R.id.twist_text);
        LAYOUT_DIAMETER = findViewById(R.id.diameter_layout);
        LAYOUT_MASS = findViewById(R.id.mass_layout);
        LAYOUT_LENGTH = findViewById(R.id.length_layout);
        LAYOUT_TWIST = findViewById(R.id.twist_layout);
        LABEL_DIAMETER = findViewById(R.id.diameter_text_label);
        LABEL_MASS = findViewById(R.id.mass_text_label);
        LABEL_LENGTH = findViewById(R.id.length_text_label);
        LABEL_TWIST = findViewById(R.id.twist_text_label);
        LABEL_DRAG_FUNC = findViewById(R.id.drag_text_label);
        LABEL_TWIST_DIRECTION = findViewById(R.id.twist_direction_text_label);
        LAYOUT_DRAG = findViewById(R.id.drag_layout);
        LAYOUT_TWIST_DIRECTION = findViewById(R.id.twist_direction_layout);



        // Mode spinner, kept local because only its listener needs it after setup.
        Spinner basic_spinner = findViewById(R.id.basic_spinner);
        // Every adapter in onCreate is this same anonymous ArrayAdapter subclass. It uses
        // unit_spinner_style rows and forces left gravity on both the closed view and the
        // drop-down rows. The casts require each row view to be a TextView, or they throw
        // ClassCastException.
        ArrayAdapter<String> basic_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.basic_or_advanced)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        basic_spinner.setAdapter(basic_Adapter_Spinner);
        // Selecting an entry stores its index and label, then hides or shows the advanced rows at
        // once, so the form layout changes as soon as the mode changes.
        basic_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner_position_basic = i;
                unit_basic = (String) adapterView.getItemAtPosition(spinner_position_basic);

                //hide and show variables
                show_hide_advanced(spinner_position_basic);
            }

            // Re-reads the label at the last stored index, so unit_basic stays consistent with
            // spinner_position_basic; visibility is left as it was.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                unit_basic = (String) adapterView.getItemAtPosition(spinner_position_basic);
            }
        });


        // Muzzle Spinner
        Spinner muzzle_Spinner = findViewById(R.id.muzzle_spinner);
        // Muzzle velocity units, stored as a label in unit1. save_rifle converts only when the
        // label equals "ft/s"; any other label is compared unconverted against the
        // metre-per-second limits.
        ArrayAdapter<String> muzzle_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.muzzle_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        muzzle_Spinner.setAdapter(muzzle_Adapter_Spinner);
        muzzle_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Pattern shared by every unit listener: the index goes into spinner_positionN and
                // the label into unitN. The label, not the index, is what save_rifle compares and
                // stores.
                spinner_position1 = position;
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }
        });


        //Zero Spinner
        Spinner zero_Spinner = findViewById(R.id.zero_spinner);
        // Zero distance units, stored in unit2. save_rifle passes this label to the database but
        // never converts the zero distance and has no range check for it.
        ArrayAdapter<String> zero_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.zero_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        zero_Spinner.setAdapter(zero_Adapter_Spinner);
        zero_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position2 = position;
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }
        });


        //Sight Spinner
        Spinner sight_Spinner = findViewById(R.id.sight_spinner);
        // Sight height units, stored in unit3. A label of "in" makes save_rifle multiply by 25.4
        // before the sight-height checks; any other label is taken as millimetres.
        ArrayAdapter<String> sight_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.sight_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        sight_Spinner.setAdapter(sight_Adapter_Spinner);
        sight_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position3 = position;
                unit3 = (String) parent.getItemAtPosition(spinner_position3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit3 = (String) parent.getItemAtPosition(spinner_position3);
            }
        });

        //Diameter Spinner
        diameter_Spinner = findViewById(R.id.diameter_spinner);
        // Diameter units, stored in unit4. Only "in" is converted to millimetres for the pellet
        // and bullet diameter checks and the length-to-diameter ratio.
        ArrayAdapter<String> diameter_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.diameter_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        diameter_Spinner.setAdapter(diameter_Adapter_Spinner);
        diameter_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position4 = position;
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }
        });


        //Mass Spinner
        mass_Spinner = findViewById(R.id.mass_spinner);
        // Mass units, stored in unit5. Only the label "g" is converted, to grains; any other label
        // is compared against the grain limits directly.
        ArrayAdapter<String> mass_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.mass_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        mass_Spinner.setAdapter(mass_Adapter_Spinner);
        mass_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position5 = position;
                unit5 = (String) parent.getItemAtPosition(spinner_position5);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit5 = (String) parent.getItemAtPosition(spinner_position5);
            }
        });


        // Length Spinner
        length_Spinner = findViewById(R.id.length_spinner);
        // Length units, stored in unit6. Only "in" is converted to millimetres before the
        // length-to-diameter ratio is formed.
        ArrayAdapter<String> length_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.length_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        length_Spinner.setAdapter(length_Adapter_Spinner);
        length_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position6 = position;
                unit6 = (String) parent.getItemAtPosition(spinner_position6);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit6 = (String) parent.getItemAtPosition(spinner_position6);
            }
        });


        //Twist Spinner
        twist_Spinner = findViewById(R.id.twist_spinner);
        // Twist units, stored in unit7. Only "in" is scaled by 25.4 before the twist-length
        // checks.
        ArrayAdapter<String> twist_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.twist_units)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        twist_Spinner.setAdapter(twist_Adapter_Spinner);
        twist_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position7 = position;
                unit7 = (String) parent.getItemAtPosition(spinner_position7);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit7 = (String) parent.getItemAtPosition(spinner_position7);
            }
        });


        //Drag function Spinner
        drag_Spinner = findViewById(R.id.drag_spinner);
        // Drag functions from drag_funcs2, stored in unit8. save_rifle loads the same array again
        // and matches this label against it by index to choose the G1, G7 or GA limits.
        ArrayAdapter<String> drag_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.drag_funcs2)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        drag_Spinner.setAdapter(drag_Adapter_Spinner);
        drag_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position8 = position;
                unit8 = (String) parent.getItemAtPosition(spinner_position8);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit8 = (String) parent.getItemAtPosition(spinner_position8);
            }
        });

        // twist direction
        twist_direction_Spinner = findViewById(R.id.twist_direction_spinner);
        // Twist direction label, stored in unit9. It is saved as chosen, with no checks in
        // save_rifle.
        ArrayAdapter<String> twist_direction_Adapter_Spinner = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, getResources().getStringArray(R.array.twist_direction)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setGravity(Gravity.LEFT);
                return view;
            }

            // for drop down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        twist_direction_Spinner.setAdapter(twist_direction_Adapter_Spinner);
        twist_direction_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                spinner_position9 = position;
                unit9 = (String) parent.getItemAtPosition(spinner_position9);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit9 = (String) parent.getItemAtPosition(spinner_position9);
            }
        });


        //EditText
        rifle_name_text = findViewById(R.id.rifle_name_text);
        // Fields read by save_rifle. The four bullet-detail ones point at the same views as the
        // DISPLAY_ fields bound earlier.
        muzzle_text = findViewById(R.id.muzzle_text);
        BC_text = findViewById(R.id.BC_text);

        sight_height_text = findViewById(R.id.sight_height_text);
        zero_distance_text = findViewById(R.id.zero_distance_text);
        diameter_text = findViewById(R.id.diameter_text);
        mass_text = findViewById(R.id.mass_text);
        length_text = findViewById(R.id.length_text);
        twist_text = findViewById(R.id.twist_text);

    }

    /**
     * Button handler; the View argument is not read. Required fields are checked in a fixed order:
     * name, muzzle velocity, BC, sight height and zero distance, then, outside Basic mode,
     * diameter, mass, length and twist. The first failure shows an error toast and ends the method
     * with nothing written. Warnings never block the save; they appear only inside the success
     * toast, so they are not seen when the name turns out to be a duplicate.
     */
    public void save_rifle(View v) {

        // Only the length is tested, so a name made of spaces passes. The name is stored exactly
        // as typed, and the duplicate check later compares it case-sensitively.
        if (rifle_name_text.getText().length()>0) {
            String rifle_name = rifle_name_text.getText().toString();

            // The ParsePosition overload returns null instead of throwing when no number can be
            // read at the start of the text. This lets the guard reject non-numeric text before
            // the throwing parse below runs.
            if (muzzle_text.getText().length()>0 && nf.parse(muzzle_text.getText().toString(), new ParsePosition(0)) != null) {
                double muz_input;
                try {
                    // NumberFormat.parse reads from the start and stops at the first character it
                    // can't use, so "12abc" parses as 12. Text with no leading number gets the
                    // same error as an empty field. With Locale.US, ',' is read as grouping, so
                    // "1,5" becomes 15.
                    muz_input = nf.parse(muzzle_text.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    // Fallback only. The guard above has already found a leading number, so this
                    // branch is not expected to run; if it did, a 0 would be saved without any
                    // message.
                    muz_input = 0;
                    e.printStackTrace();
                }

                // BC is required in both modes, and its parsed value selects the small or large BC
                // warning for the chosen drag function below.
                if (BC_text.getText().length()>0 && nf.parse(BC_text.getText().toString(), new ParsePosition(0)) != null) {
                    double BC_input;
                    try {
                        BC_input = nf.parse(BC_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        BC_input = 0;
                        e.printStackTrace();
                    }

                    // A negative sight height passes this guard. It is kept as typed and flagged
                    // with warnings rather than rejected.
                    if (sight_height_text.getText().length()>0 && nf.parse(sight_height_text.getText().toString(), new ParsePosition(0)) != null) {
                        double sight_height_input;
                        try {
                            sight_height_input = nf.parse(sight_height_text.getText().toString()).doubleValue();
                        } catch (ParseException e) {
                            sight_height_input = 0;
                            e.printStackTrace();
                        }

                        // Last field required in both modes. Passing it leads on to the optional
                        // bullet fields and then to the database.
                        if (zero_distance_text.getText().length()>0 && nf.parse(zero_distance_text.getText().toString(), new ParsePosition(0)) != null) {
                            double zero_distance_input;
                            try {
                                zero_distance_input = nf.parse(zero_distance_text.getText().toString()).doubleValue();
                            } catch (ParseException e) {
                                zero_distance_input = 0;
                                e.printStackTrace();
                            }

                            // Local copies of the unit labels. The Basic override below edits only
                            // unit8_Local, so the drag spinner's own selection in unit8 is left as
                            // the user set it.
                            String unit1_Local = unit1;
                            String unit2_Local = unit2;
                            String unit3_Local = unit3;
                            String unit4_Local = unit4;
                            String unit5_Local = unit5;
                            String unit6_Local = unit6;
                            String unit7_Local = unit7;
                            String unit8_Local = unit8;
                            String unit9_Local = unit9;
                            String unit_basic_Local = unit_basic;

                            // force_g is 1 in Basic mode and 0 otherwise. It makes the four
                            // bullet-detail fields optional and skips their range warnings.
                            int force_g = 0;
                            if(unit_basic_Local.equals("Basic")){
                                // set defaults
                                force_g = 1;
                                // Basic mode saves G1 whatever the hidden drag spinner shows, so
                                // the G1 BC limits below apply to the entered BC.
                                unit8_Local = "G1 (Standard)";
                            }


                            // get input values
                            double diameter_input;
                            // Same guard as the required fields, but a failure ends the save only
                            // outside Basic mode.
                            if (diameter_text.getText().length()>0 && nf.parse(diameter_text.getText().toString(), new ParsePosition(0)) != null) {
                                try {
                                    diameter_input = nf.parse(diameter_text.getText().toString()).doubleValue();
                                } catch (ParseException e) {
                                    diameter_input = 0;
                                    e.printStackTrace();
                                }
                            } else {
                                // In Basic mode, text left in a hidden field is still parsed and
                                // saved above; only an empty or unparseable field becomes 0. In
                                // Advanced mode such a field stops the save with a toast.
                                if(force_g == 1){
                                    diameter_input = 0;
                                } else {
                                    // In Advanced mode, an empty or non-numeric diameter ends the
                                    // save here, before any database helper is opened.
                                    Toast.makeText(getApplicationContext(), "Error: Enter Bullet Diameter", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            double mass_input;
                            if (mass_text.getText().length()>0 && nf.parse(mass_text.getText().toString(), new ParsePosition(0)) != null) {
                                try {
                                    mass_input = nf.parse(mass_text.getText().toString()).doubleValue();
                                } catch (ParseException e) {
                                    mass_input = 0;
                                    e.printStackTrace();
                                }
                            } else {
                                if(force_g == 1){
                                    mass_input = 0;
                                } else {
                                    // Same rule as the diameter, so in Advanced mode a missing
                                    // mass stops the save even when the diameter was valid.
                                    Toast.makeText(getApplicationContext(), "Error: Enter Bullet Mass", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            double length_input;
                            if (length_text.getText().length()>0 && nf.parse(length_text.getText().toString(), new ParsePosition(0)) != null) {
                                try {
                                    length_input = nf.parse(length_text.getText().toString()).doubleValue();
                                } catch (ParseException e) {
                                    length_input = 0;
                                    e.printStackTrace();
                                }
                            } else {
                                if(force_g == 1){
                                    length_input = 0;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Error: Enter Bullet Length ", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            double twist_input;
                            if (twist_text.getText().length()>0 && nf.parse(twist_text.getText().toString(), new ParsePosition(0)) != null) {
                                try {
                                    twist_input = nf.parse(twist_text.getText().toString()).doubleValue();
                                } catch (ParseException e) {
                                    twist_input = 0;
                                    e.printStackTrace();
                                }
                            } else {
                                if(force_g == 1){
                                    twist_input = 0;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Error: Enter Twist Rate", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Make Warning Toast
                            LayoutInflater inflater = getLayoutInflater();
                            // The warning layout is inflated on every save that gets past
                            // validation, even when the name is later found to be taken and the
                            // layout is never shown.
                            View layout = inflater.inflate(R.layout.custom_toast_new, findViewById(R.id.custom_toast_container));
                            TextView text = layout.findViewById(R.id.text);
                            TextView warning1 = layout.findViewById(R.id.warning1);
                            TextView warning2 = layout.findViewById(R.id.warning2);
                            TextView warning3 = layout.findViewById(R.id.warning3);
                            TextView warning4 = layout.findViewById(R.id.warning4);
                            TextView warning5 = layout.findViewById(R.id.warning5);
                            TextView warning6 = layout.findViewById(R.id.warning6);
                            TextView warning7 = layout.findViewById(R.id.warning7);
                            TextView warning8 = layout.findViewById(R.id.warning8);
                            // All eight warning rows start hidden. Each check below can only
                            // reveal a row, so a row is visible only if its condition held during
                            // this save.
                            warning1.setVisibility(View.GONE);
                            warning2.setVisibility(View.GONE);
                            warning3.setVisibility(View.GONE);
                            warning4.setVisibility(View.GONE);
                            warning5.setVisibility(View.GONE);
                            warning6.setVisibility(View.GONE);
                            warning7.setVisibility(View.GONE);
                            warning8.setVisibility(View.GONE);

                            // The index order of drag_funcs2 is relied on: 0 is G1, 1 is G7, 2 is
                            // GA, matching the warning texts. If unit8 matches none of them, no BC
                            // warning is shown and BC_is_GA stays false.
                            String[] drag_funcs = getResources().getStringArray(R.array.drag_funcs2);
                            // Set only for the third drag entry. It switches the muzzle, length,
                            // diameter and mass checks to the pellet limits.
                            boolean BC_is_GA = false;
                            if(unit8_Local.equals(drag_funcs[0])) {
                                // G1 values from 0.3 to 0.8 give no warning. For example, 0.45
                                // shows nothing, while 0.25 shows the small-BC text. Both checks
                                // write warning4, but the ranges do not overlap, so at most one
                                // text is set.
                                if (BC_input < 0.3) {
                                    // The message echoes the field text as typed, not the parsed
                                    // number, so "1,5" is shown as typed even though 15 was the
                                    // value checked.
                                    warning4.setText("Warning: " + BC_text.getText().toString() + " is a small G1 BC");
                                    warning4.setVisibility(View.VISIBLE);
                                }
                                if (BC_input > 0.8) {
                                    warning4.setText("Warning: " + BC_text.getText().toString() + " is a large G1 BC");
                                    warning4.setVisibility(View.VISIBLE);
                                }
                            } else if (unit8_Local.equals(drag_funcs[1])) {
                                // G7 values from 0.1 to 0.4 give no warning. For example, 0.243
                                // passes quietly, and 0.05 is flagged as small.
                                if (BC_input < 0.1) {
                                    warning4.setText("Warning: " + BC_text.getText().toString() + " is a small G7 BC");
                                    warning4.setVisibility(View.VISIBLE);
                                }
                                if (BC_input > 0.4) {
                                    warning4.setText("Warning: " + BC_text.getText().toString() + " is a large G7 BC");
                                    warning4.setVisibility(View.VISIBLE);
                                }
                            } else if (unit8_Local.equals(drag_funcs[2])) {
                                BC_is_GA = true;
                                // GA values from 0.009 to 0.1 give no warning. For example, 0.025
                                // passes, while 0.15 is flagged as large.
                                if (BC_input < 0.009) {
                                    warning4.setText("Warning: " + BC_text.getText().toString() + " is a small GA BC");
                                    warning4.setVisibility(View.VISIBLE);
                                }
                                if (BC_input > 0.1) {
                                    warning4.setText("Warning: " + BC_text.getText().toString() + " is a large GA BC");
                                    warning4.setVisibility(View.VISIBLE);
                                }
                            }

                            // Muzzle speed warning
                            double muzzle_in_m_s = muz_input;
                            // Only "ft/s" is converted. For example, 2800 ft/s / 3.28084 ≈ 853.4
                            // m/s lies inside the bullet band of 343 to 1524, so no warning is
                            // shown, while 1000 ft/s ≈ 304.8 m/s is flagged as subsonic.
                            if (unit1_Local.equals("ft/s")) {
                                muzzle_in_m_s =  muzzle_in_m_s / 3.28084;
                            }
                            // Pellets use a band of 180 to 600 m/s. For example, 900 ft/s ≈ 274.3
                            // m/s passes, but the same speed would be flagged as subsonic for a G1
                            // or G7 bullet.
                            if(BC_is_GA){
                                // muzzle speed warnings for pellet
                                if (muzzle_in_m_s < 180) {
                                    warning1.setText("Warning: " + muzzle_text.getText().toString() + " " + unit1_Local + " is very slow pellet");
                                    warning1.setVisibility(View.VISIBLE);
                                } else if(muzzle_in_m_s > 600){
                                    warning1.setText("Warning: " + muzzle_text.getText().toString() + " " + unit1_Local + " is a large pellet velocity");
                                    warning1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // muzzle speed warnings for bullet
                                if (muzzle_in_m_s < 343 ) {
                                    warning1.setText("Warning: " + muzzle_text.getText().toString() + " " + unit1_Local + " is subsonic");
                                    warning1.setVisibility(View.VISIBLE);
                                } else if(muzzle_in_m_s > 1524) {
                                    warning1.setText("Warning: " + muzzle_text.getText().toString() + " " + unit1_Local + " is a large velocity");
                                    warning1.setVisibility(View.VISIBLE);
                                }
                            }

                            // Sight Height warning
                            double sight_height_in_mm = sight_height_input;
                            if (unit3_Local.equals("in")) {
                                sight_height_in_mm = sight_height_input * 25.4; // convert to mm for warning check
                            }
                            // The limits apply to the magnitude: 12.7 mm to 101.6 mm, which is 0.5
                            // in to 4 in. For example, 1.5 in becomes 38.1 mm and passes, while
                            // −1.5 in also passes this range but still raises warning3 below.
                            if(Math.abs(sight_height_in_mm)<12.7){
                                warning2.setText("Warning: " + sight_height_text.getText().toString() + " " + unit3_Local + " is a small sight height");
                                warning2.setVisibility(View.VISIBLE);
                            }
                            if(Math.abs(sight_height_in_mm)>101.6){
                                warning2.setText("Warning: " + sight_height_text.getText().toString() + " " + unit3_Local + " is a large sight height");
                                warning2.setVisibility(View.VISIBLE);
                            }
                            // Tested on the raw input, so the sign check works the same whichever
                            // unit was chosen.
                            if(sight_height_input<0){
                                warning3.setText("Warning: negative sight height\nSight is under the barrel");
                                warning3.setVisibility(View.VISIBLE);
                            }

                            // Length in mm
                            double length_in_mm = length_input;
                            // These conversions also run in Basic mode, though their results are
                            // used only by checks that Basic mode skips.
                            if (unit6_Local.equals("in")) {
                                length_in_mm = length_input * 25.4; // convert to mm
                            }
                            // diameter in mm
                            double diameter_in_mm = diameter_input;
                            if (unit4_Local.equals("in")) {
                                diameter_in_mm = diameter_input * 25.4; // convert to mm
                            }

                            //Bullet/Pellet length warnings (must be after length converted to mm)
                            if(force_g != 1){
                                // The ratio uses like units because both sides are already in
                                // millimetres. For example, a length of 1.2 in and a diameter of
                                // 0.308 in give 30.48 / 7.82 ≈ 3.9, which is inside the bullet
                                // band of 2 to 6 but above the pellet limit of 4. A diameter of 0
                                // makes the ratio infinite, which raises the long warning; 0 / 0
                                // gives NaN, which fails both comparisons and shows nothing.
                                if(BC_is_GA) {
                                    if ((length_in_mm / diameter_in_mm) > 4) {
                                        warning5.setText("Warning: " + length_text.getText().toString() + " " + unit6_Local + " is a long pellet");
                                        warning5.setVisibility(View.VISIBLE);
                                    }
                                    if ((length_in_mm / diameter_in_mm) < 1) {
                                        warning5.setText("Warning: " + length_text.getText().toString() + " " + unit6_Local + " is a short pellet");
                                        warning5.setVisibility(View.VISIBLE);
                                    }
                                    // Pellet diameters from 4 to 8 mm give no warning. For
                                    // example, 0.177 in becomes about 4.5 mm and passes.
                                    if (diameter_in_mm > 8) {
                                        warning6.setText("Warning: " + diameter_text.getText().toString() + " " + unit4_Local + " is a big pellet diameter");
                                        warning6.setVisibility(View.VISIBLE);
                                    }
                                    if (diameter_in_mm < 4) {
                                        warning6.setText("Warning: " + diameter_text.getText().toString() + " " + unit4_Local + " is a small pellet diameter");
                                        warning6.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if ((length_in_mm / diameter_in_mm) > 6) {
                                        warning5.setText("Warning: " + length_text.getText().toString() + " " + unit6_Local + " is a long bullet");
                                        warning5.setVisibility(View.VISIBLE);
                                    }
                                    if ((length_in_mm / diameter_in_mm) < 2) {
                                        warning5.setText("Warning: " + length_text.getText().toString() + " " + unit6_Local + " is a short bullet");
                                        warning5.setVisibility(View.VISIBLE);
                                    }
                                    // Bullet diameters from 4 to 15 mm give no warning. For
                                    // example, 0.308 in becomes about 7.8 mm and passes.
                                    if (diameter_in_mm > 15) {
                                        warning6.setText("Warning: " + diameter_text.getText().toString() + " " + unit4_Local + " is a big diameter");
                                        warning6.setVisibility(View.VISIBLE);
                                    }
                                    if (diameter_in_mm < 4) {
                                        warning6.setText("Warning: " + diameter_text.getText().toString() + " " + unit4_Local + " is a small diameter");
                                        warning6.setVisibility(View.VISIBLE);
                                    }
                                }
                            }



                            // Bullet Mass Warning
                            double mass_in_grains = mass_input;
                            // Grains per gram. For example, 10 g × 15.4324 ≈ 154.3 gr, which lies
                            // inside the bullet band of 20 to 1000 gr.
                            double conv_g_to_gr = 15.4324; 	// converts g to gr
                            // Any label other than "g" is treated as grains already.
                            if (unit5_Local.equals("g")) {
                                mass_in_grains = mass_input * conv_g_to_gr; // convert to grains for mass check
                            }
                            if(force_g != 1) {
                                if (BC_is_GA) {
                                    // Pellet masses from 6 to 40 gr give no warning. For example,
                                    // 0.5 g ≈ 7.7 gr passes, and 3 gr is flagged as light.
                                    if (mass_in_grains > 40) {
                                        warning7.setText("Warning: " + mass_text.getText().toString() + " " + unit5_Local + " is a heavy pellet");
                                        warning7.setVisibility(View.VISIBLE);
                                    }
                                    if (mass_in_grains < 6) {
                                        warning7.setText("Warning: " + mass_text.getText().toString() + " " + unit5_Local + " is a light pellet");
                                        warning7.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (mass_in_grains > 1000) {
                                        warning7.setText("Warning: " + mass_text.getText().toString() + " " + unit5_Local + " is a heavy bullet");
                                        warning7.setVisibility(View.VISIBLE);
                                    }
                                    if (mass_in_grains < 20) {
                                        warning7.setText("Warning: " + mass_text.getText().toString() + " " + unit5_Local + " is a light bullet");
                                        warning7.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            //Twist warning
                            double twist_in_mm = twist_input;
                            // For example, a twist of 10 in becomes 254 mm, which lies inside 127
                            // to 762 mm (5 in to 30 in). Twist limits are the same for pellets and
                            // bullets.
                            if  (unit7_Local.equals("in")){
                                twist_in_mm = 25.4 * twist_input;
                            }  // convert to mm
                            if(force_g != 1) {
                                // The sign is not checked, so a negative twist falls below 127 and
                                // is reported as short.
                                if (twist_in_mm > 762) {
                                    warning8.setText("Warning: " + twist_text.getText().toString() + " " + unit7_Local + " is a long twist rate");
                                    warning8.setVisibility(View.VISIBLE);
                                }
                                if (twist_in_mm < 127) {
                                    warning8.setText("Warning: " + twist_text.getText().toString() + " " + unit7_Local + " is a short twist rate");
                                    warning8.setVisibility(View.VISIBLE);
                                }
                            }

                            //Check if name is already saved
                            rifleDbHelperReadableNew = new RifleDbHelperNew(getApplicationContext());
                            // A fresh helper is opened for each save. The full list of names is
                            // read and scanned for an exact, case-sensitive match.
                            sqLiteDatabaseReadable = rifleDbHelperReadableNew.getReadableDatabase();
                            boolean is_new_rifle = true;
                            List<String> list_of_rifles = rifleDbHelperReadableNew.getRifles(sqLiteDatabaseReadable);
                            // The isEmpty test only skips the loop. An empty list leaves
                            // is_new_rifle true, so the first rifle is always accepted.
                            if (!list_of_rifles.isEmpty()) {
                                for (String list_item : list_of_rifles) {
                                    if (rifle_name.equals(list_item)) {
                                        is_new_rifle = false;
                                        break;
                                    }
                                }
                            }
                            // Closed before the writable helper opens, so the two helpers are
                            // never held open at the same time.
                            rifleDbHelperReadableNew.close();


                            // Opened even when the name is a duplicate, and closed at the end of
                            // the method in both branches.
                            rifleDbHelperNew = new RifleDbHelperNew(context);
                            sqLiteDatabase = rifleDbHelperNew.getWritableDatabase();

                            if(is_new_rifle){
                                // Arguments are positional, and the sight unit (unit3) is passed
                                // before the zero unit (unit2), so this order must match the
                                // helper's parameter list. In Basic mode, unit8_Local is already
                                // G1, and the bullet values may be 0.
                                rifleDbHelperNew.addInformation(rifle_name, unit_basic, muz_input, BC_input, sight_height_input, zero_distance_input, diameter_input, mass_input, length_input, twist_input, unit1_Local, unit3_Local, unit2_Local, unit4_Local, unit5_Local, unit6_Local, unit7_Local, unit8_Local, unit9_Local, sqLiteDatabase);

                                // The header line is set only on success. The warning rows
                                // revealed above share this toast.
                                text.setText("Rifle Setup Saved");
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                // The custom view replaces the default toast text and shows the
                                // header together with whichever warning rows were revealed.
                                toast.setView(layout);
                                toast.show();

                            } else {
                                // A duplicate name is refused with nothing written, and the
                                // warnings computed above are discarded unseen.
                                Toast.makeText(RifleActivityNew.this.getBaseContext(), "Error: " + rifle_name + " is already saved!\nUse a different Rifle Name", Toast.LENGTH_LONG).show();
                            }
                            rifleDbHelperNew.close();

                        } else {
                            // Reached only after the name, muzzle, BC and sight height passed; no
                            // database access has happened yet.
                            Toast.makeText(getApplicationContext(), "Error: Enter Zero Distance", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Error: Enter Sight Height", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Each else branch reports only the first failing field in nesting order, so a
                    // form with several gaps needs several save attempts.
                    Toast.makeText(getApplicationContext(), "Error: Enter Ballistic Coeff", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Error: Enter Muzzle Velocity", Toast.LENGTH_LONG).show();
            }

        } else {
            // Outermost branch: an empty name is reported before any other field is looked at.
            Toast.makeText(getApplicationContext(), "Error: Enter Rifle Name", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Toggles every bullet-detail view in one pass: index 0 hides them and any other index shows
     * them. GONE removes the views from the layout, so the form closes up instead of leaving gaps.
     * It reads fields bound late in onCreate, so it must not run before they are assigned.
     */
    public void show_hide_advanced(int basic_index){
        //If Basic selected
        if(basic_index == 0){
            drag_Spinner.setVisibility(View.GONE);
            twist_direction_Spinner.setVisibility(View.GONE);
            diameter_Spinner.setVisibility(View.GONE);
            mass_Spinner.setVisibility(View.GONE);
            length_Spinner.setVisibility(View.GONE);
            twist_Spinner.setVisibility(View.GONE);
            DISPLAY_DIAMETER.setVisibility(View.GONE);
            DISPLAY_MASS.setVisibility(View.GONE);
            DISPLAY_LENGTH.setVisibility(View.GONE);
            DISPLAY_TWIST.setVisibility(View.GONE);
            LAYOUT_DIAMETER.setVisibility(View.GONE);
            LAYOUT_MASS.setVisibility(View.GONE);
            LAYOUT_LENGTH.setVisibility(View.GONE);
            LAYOUT_TWIST.setVisibility(View.GONE);
            LABEL_DIAMETER.setVisibility(View.GONE);
            LABEL_MASS.setVisibility(View.GONE);
            LABEL_LENGTH.setVisibility(View.GONE);
            LABEL_TWIST.setVisibility(View.GONE);
            LABEL_DRAG_FUNC.setVisibility(View.GONE);
            LABEL_TWIST_DIRECTION.setVisibility(View.GONE);
            LAYOUT_DRAG.setVisibility(View.GONE);
            LAYOUT_TWIST_DIRECTION.setVisibility(View.GONE);

        }else {
            //else Advanced selected
            drag_Spinner.setVisibility(View.VISIBLE);
            // Must list the same views as the Basic branch. A view added to only one branch would
            // stay hidden, or stay shown, after the user switches modes.
            twist_direction_Spinner.setVisibility(View.VISIBLE);
            diameter_Spinner.setVisibility(View.VISIBLE);
            mass_Spinner.setVisibility(View.VISIBLE);
            length_Spinner.setVisibility(View.VISIBLE);
            twist_Spinner.setVisibility(View.VISIBLE);
            DISPLAY_DIAMETER.setVisibility(View.VISIBLE);
            DISPLAY_MASS.setVisibility(View.VISIBLE);
            DISPLAY_LENGTH.setVisibility(View.VISIBLE);
            DISPLAY_TWIST.setVisibility(View.VISIBLE);
            LAYOUT_DIAMETER.setVisibility(View.VISIBLE);
            LAYOUT_MASS.setVisibility(View.VISIBLE);
            LAYOUT_LENGTH.setVisibility(View.VISIBLE);
            LAYOUT_TWIST.setVisibility(View.VISIBLE);
            LABEL_DIAMETER.setVisibility(View.VISIBLE);
            LABEL_MASS.setVisibility(View.VISIBLE);
            LABEL_LENGTH.setVisibility(View.VISIBLE);
            LABEL_TWIST.setVisibility(View.VISIBLE);
            LABEL_DRAG_FUNC.setVisibility(View.VISIBLE);
            LABEL_TWIST_DIRECTION.setVisibility(View.VISIBLE);
            LAYOUT_DRAG.setVisibility(View.VISIBLE);
            LAYOUT_TWIST_DIRECTION.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Button handler; the View argument is not read. It opens the saved-rifle list without
     * finishing this activity, so going back returns to the form with its contents.
     */
    public void view_rifle(View v){

        Intent intent = new Intent(this, DataListActivityNew.class);
        startActivity(intent);
    }
    /**
     * Opens the rifle search screen in the same way, leaving this form on the back stack.
     */
    public void move_to_search(View view){
        Intent intent2 = new Intent(this, SearchRifleActivityNew.class);
        startActivity(intent2);
    }




    // menu stuff

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        // Inflates menu_rifle into the options menu; returning true lets the menu be shown.
        menuInflater.inflate(R.menu.menu_rifle, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        Intent intent;
        // switch statement
        switch (item.getItemId()){
            case R.id.drop_option:
                intent = new Intent(this, DropActivityNew.class);
                startActivity(intent);
                break;
            case R.id.menu_option:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.info_option:
                intent = new Intent(this, InfoRifleNewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

        // super is still called after a handled item, and its result is returned instead of a
        // direct true.
        return super.onOptionsItemSelected(item);
    }
}
