/*
 * Lets the user pick a saved rifle setup, view and edit its values and units, and write changes
 * back or delete it through RifleDbHelperNew. onCreate hides every field, fills the unit spinners
 * and the rifles spinner, and builds the position labels from the number of saved setups. The
 * rifles spinner's selection calls search_rifle, which reads one row, fills the fields and
 * preselects every spinner. The spinner listeners copy each choice into the unit fields that
 * update_rifle reads when it validates, warns, saves and restarts the screen. Each database method
 * opens its own helper and reassigns the shared helper fields.
 */
package app.EvroTra;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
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

import app.EvroTra.Sqlite.RifleDbHelperNew;

import com.google.android.material.textfield.TextInputLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * All screen state lives in instance fields that the spinner listeners write and the button
 * handlers read; nothing is written to the saved instance state bundle.
 */
public class SearchRifleActivityNew extends AppCompatActivity {

    /**
     * Current text of each spinner, numbered as 1 muzzle velocity, 2 zero distance, 3 sight
     * height, 4 diameter, 5 mass, 6 length, 7 twist, 8 drag function, 9 twist direction and 10
     * setup position. The listeners set in onCreate overwrite them on every selection, so these
     * starting values only hold until the first callback; update_rifle takes them as the units to
     * check and store.
     */
    String unit1 = "ft/s";
    String unit2 = "m";
    String unit3 = "mm";
    String unit4 = "in";
    String unit5 = "gr";
    String unit6 = "in";
    String unit7 = "in";
    String unit8 = "G1 (Standard)";
    String unit9 = "Right (Standard)";
    /**
     * Holds the chosen position label as text; update_rifle turns it into a zero-based index with
     * Integer.parseInt(unit10) - 1. A label such as "3" gives index 2, so it has to be a plain
     * number whenever an update gets past validation.
     */
    String unit10 = "0";
    /**
     * update_rifle compares this with "Basic"; any other text counts as advanced mode, which keeps
     * the chosen drag function and turns on the shape and mass warnings.
     */
    String unit_basic = "Basic";

    /**
     * Index chosen in each spinner, numbered like the unit fields. search_rifle sets them from the
     * stored unit labels and passes them to setSelection; a stored label it does not recognise
     * leaves the previous index in place.
     */
    int spinner_position1 = 0;
    int spinner_position2 = 0;
    int spinner_position3 = 0;
    int spinner_position4 = 0;
    int spinner_position5 = 0;
    int spinner_position6 = 0;
    int spinner_position7 = 0;
    int spinner_position8 = 0;
    int spinner_position9 = 0;
    int spinner_position10 = 0;
    int spinner_position_basic = 0;
    /**
     * Index in the rifles spinner of the setup last selected; onNothingSelected reuses it to
     * reload that same setup.
     */
    int spinner_position = 0;

    Spinner twist_Spinner;
    Spinner length_Spinner;
    Spinner mass_Spinner;
    Spinner diameter_Spinner;
    Spinner sight_Spinner;
    Spinner zero_Spinner;
    Spinner muzzle_Spinner;
    Spinner position_Spinner;
    Spinner twist_direction_Spinner;
    Spinner drag_Spinner;
    Spinner basic_Spinner;
    /**
     * Built in onCreate from the count of saved setups; its items are the one-based labels whose
     * selected text ends up in unit10.
     */
    ArrayAdapter<String> position_Adapter;

    /**
     * Shared helper and database reassigned by onCreate, get_positions, search_rifle, update_rifle
     * and delete_rifle, each opening a fresh helper. A later close acts on whichever helper was
     * assigned last, so a method that uses these fields assigns them itself before use.
     */
    RifleDbHelperNew rifleDbHelperNew;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Second helper used only for update_rifle's duplicate-name scan, so that scan can close its
     * own connection while rifleDbHelperNew stays open for getRifles and updateSetup.
     */
    RifleDbHelperNew rifleDbHelperReadable;
    SQLiteDatabase sqLiteDatabaseReadable;

    /**
     * US-locale format: text is read with '.' as the decimal point and ',' as grouping whatever
     * the device locale, so "1,200.5" parses as 1200.5.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    /**
     * Editable fields showing the loaded setup. update_rifle validates all nine, including
     * diameter, mass, length and twist while they are hidden in basic mode, so those still need to
     * hold numbers then; search_rifle fills them from the stored row.
     */
    EditText DISPLAY_RIFLE_NAME;
    EditText DISPLAY_MUZZLE_VEL;
    EditText DISPLAY_BC;
    EditText DISPLAY_SIGHT_HEIGHT;
    EditText DISPLAY_ZERO_DISTANCE;
    EditText DISPLAY_TWIST;
    EditText DISPLAY_DIAMETER;
    EditText DISPLAY_MASS;
    EditText DISPLAY_LENGTH;

    /**
     * Name of the setup last loaded by the rifles spinner; update_rifle uses it as the row to
     * change and as the one name allowed to repeat, and delete_rifle as the row to remove.
     */
    String rifle_name;
    EditText SEARCH_RIFLE_NAME;

    /**
     * Set in onCreate when getRifles returns no names. update_rifle and delete_rifle check it
     * first and only show an error, which also keeps the placeholder position label away from
     * Integer.parseInt.
     */
    boolean error_no_setup = false;

    /**
     * Wrappers around the four advanced inputs; every visibility switch in this class hides or
     * shows them together with their EditTexts.
     */
    TextInputLayout LAYOUT_DIAMETER;
    TextInputLayout LAYOUT_MASS;
    TextInputLayout LAYOUT_LENGTH;
    TextInputLayout LAYOUT_TWIST;

    /**
     * Containers around the drag and twist-direction rows, toggled only by show_hide_advanced and
     * left alone by onCreate and search_rifle.
     */
    LinearLayout LAYOUT_DRAG;
    LinearLayout LAYOUT_TWIST_DIRECTION;

    TextView LABEL_RIFLE_NAME;
    TextView LABEL_MUZZLE_VEL;
    TextView LABEL_BC;
    TextView LABEL_SIGHT_HEIGHT;
    TextView LABEL_ZERO_DISTANCE;
    TextView LABEL_TWIST;
    TextView LABEL_DIAMETER;
    TextView LABEL_MASS;
    TextView LABEL_LENGTH;
    TextView LABEL_BASIC;
    TextView LABEL_DRAG_FUNC;
    TextView LABEL_TWIST_DIRECTION;
    TextView LABEL_POSITION;
    TextView UNIT_BC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before the findViewById calls below; without the inflated layout every lookup
        // would return null and the first setVisibility call would throw.
        setContentView(R.layout.activity_search_rifle_new);

        DISPLAY_RIFLE_NAME = findViewById(R.id.text_rifle_name);
        DISPLAY_MUZZLE_VEL = findViewById(R.id.text_muzzle);
        DISPLAY_BC = findViewById(R.id.text_BC);
        DISPLAY_SIGHT_HEIGHT = findViewById(R.id.text_sight_height);
        DISPLAY_ZERO_DISTANCE = findViewById(R.id.text_zero_distance);
        DISPLAY_DIAMETER = findViewById(R.id.text_diameter);
        DISPLAY_MASS = findViewById(R.id.text_mass);
        DISPLAY_LENGTH = findViewById(R.id.text_length);
        DISPLAY_TWIST = findViewById(R.id.text_twist);

        LAYOUT_DIAMETER = findViewById(R.id.diameter_layout);
        LAYOUT_MASS = findViewById(R.id.mass_layout);
        LAYOUT_LENGTH = findViewById(R.id.length_layout);
        LAYOUT_TWIST = findViewById(R.id.twist_layout);

        LABEL_RIFLE_NAME = findViewById(R.id.text_rifle_name_label);
        LABEL_MUZZLE_VEL = findViewById(R.id.text_muzzle_label);
        LABEL_BC = findViewById(R.id.text_BC_label);
        LABEL_SIGHT_HEIGHT = findViewById(R.id.text_sight_height_label);
        LABEL_ZERO_DISTANCE = findViewById(R.id.text_zero_distance_label);
        LABEL_DIAMETER = findViewById(R.id.text_diameter_label);
        LABEL_MASS = findViewById(R.id.text_mass_label);
        LABEL_LENGTH = findViewById(R.id.text_length_label);
        LABEL_TWIST = findViewById(R.id.text_twist_label);
        LABEL_BASIC = findViewById(R.id.basic_text_label);
        LABEL_DRAG_FUNC = findViewById(R.id.text_drag_func_label);
        LABEL_TWIST_DIRECTION = findViewById(R.id.text_twist_direction_label);
        LABEL_POSITION = findViewById(R.id.text_position_label);
        UNIT_BC = findViewById(R.id.text_BC_unit);

        LAYOUT_DRAG = findViewById(R.id.drag_layout);
        LAYOUT_TWIST_DIRECTION = findViewById(R.id.twist_direction_layout);

        // Everything starts hidden, and search_rifle makes the views visible only after a row has
        // been read, so with no saved setups only the rifles spinner is left on screen.
        DISPLAY_RIFLE_NAME.setVisibility(View.GONE);
        DISPLAY_MUZZLE_VEL.setVisibility(View.GONE);
        DISPLAY_BC.setVisibility(View.GONE);
        DISPLAY_SIGHT_HEIGHT.setVisibility(View.GONE);
        DISPLAY_ZERO_DISTANCE.setVisibility(View.GONE);
        DISPLAY_DIAMETER.setVisibility(View.GONE);
        DISPLAY_MASS.setVisibility(View.GONE);
        DISPLAY_LENGTH.setVisibility(View.GONE);
        DISPLAY_TWIST.setVisibility(View.GONE);
        LAYOUT_DIAMETER.setVisibility(View.GONE);
        LAYOUT_MASS.setVisibility(View.GONE);
        LAYOUT_LENGTH.setVisibility(View.GONE);
        LAYOUT_TWIST.setVisibility(View.GONE);
        LABEL_RIFLE_NAME.setVisibility(View.GONE);
        LABEL_MUZZLE_VEL.setVisibility(View.GONE);
        LABEL_BC.setVisibility(View.GONE);
        LABEL_SIGHT_HEIGHT.setVisibility(View.GONE);
        LABEL_ZERO_DISTANCE.setVisibility(View.GONE);
        LABEL_DIAMETER.setVisibility(View.GONE);
        LABEL_MASS.setVisibility(View.GONE);
        LABEL_LENGTH.setVisibility(View.GONE);
        LABEL_TWIST.setVisibility(View.GONE);
        LABEL_BASIC.setVisibility(View.GONE);
        LABEL_DRAG_FUNC.setVisibility(View.GONE);
        LABEL_TWIST_DIRECTION.setVisibility(View.GONE);
        LABEL_POSITION.setVisibility(View.GONE);
        UNIT_BC.setVisibility(View.GONE);

        //BASIC SELECT SPINNER
        basic_Spinner = findViewById(R.id.basic_spinner);
        // The overrides cast each row to TextView, which holds because an ArrayAdapter given only
        // a layout id needs that layout's root to be a TextView. They only change alignment, left
        // for this mode spinner.
        ArrayAdapter<String> basic_SpinnerAdapter = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.basic_or_advanced))
        {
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
        basic_Spinner.setAdapter(basic_SpinnerAdapter);
        // A new mode stores its label and calls show_hide_advanced with the index, so index 0
        // hides the advanced inputs and any other index shows them. This also runs when
        // search_rifle calls setSelection on this spinner after loading a setup.
        basic_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position_basic = pos;
                unit_basic = (String) parent.getItemAtPosition(spinner_position_basic);
                show_hide_advanced(pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Rereads the label at the last stored index, so unit_basic keeps the previous
                // mode.
                unit_basic = (String) parent.getItemAtPosition(spinner_position_basic);
            }
        });

        //MUZZLE SPINNER
        muzzle_Spinner = findViewById(R.id.muzzle_spinner);
        // Unit spinners are right-aligned. Their item order has to match search_rifle's mapping,
        // which for this spinner treats index 0 as "ft/s" and index 1 as "m/s".
        ArrayAdapter<String> unitSpinnerAdapter1 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.muzzle_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        muzzle_Spinner.setAdapter(unitSpinnerAdapter1);
        muzzle_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position1 = pos;
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit1 = (String) parent.getItemAtPosition(spinner_position1);
            }
        });

        //ZERO SPINNER
        zero_Spinner = findViewById(R.id.zero_spinner);
        // search_rifle maps a stored "m" to index 0 and "yd" to index 1, so zero_units has to list
        // them in that order.
        ArrayAdapter<String> unitSpinnerAdapter2 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.zero_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        zero_Spinner.setAdapter(unitSpinnerAdapter2);
        zero_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position2 = pos;
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit2 = (String) parent.getItemAtPosition(spinner_position2);
            }
        });

        //SIGHT SPINNER
        sight_Spinner = findViewById(R.id.sight_spinner);
        // search_rifle maps "mm" to index 0 and "in" to index 1. update_rifle multiplies by 25.4
        // only for "in" and treats any other label as millimetres.
        ArrayAdapter<String> unitSpinnerAdapter3 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.sight_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        sight_Spinner.setAdapter(unitSpinnerAdapter3);
        sight_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position3 = pos;
                unit3 = (String) parent.getItemAtPosition(spinner_position3);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit3 = (String) parent.getItemAtPosition(spinner_position3);
            }
        });

        //DIAMETER SPINNER
        diameter_Spinner = findViewById(R.id.diameter_spinner);
        // Here "in" is index 0 and "mm" index 1, the reverse of the sight spinner; the diameter
        // check converts by 25.4 only when the label is "in".
        ArrayAdapter<String> unitSpinnerAdapter4 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.diameter_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        diameter_Spinner.setAdapter(unitSpinnerAdapter4);
        diameter_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position4 = pos;
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit4 = (String) parent.getItemAtPosition(spinner_position4);
            }
        });

        //MASS SPINNER
        mass_Spinner = findViewById(R.id.mass_spinner);
        // search_rifle maps "gr" to index 0, "g" to index 1 and "lb" to index 2, so mass_units has
        // to keep that order.
        ArrayAdapter<String> unitSpinnerAdapter5 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.mass_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        mass_Spinner.setAdapter(unitSpinnerAdapter5);
        mass_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position5 = pos;
                unit5 = (String) parent.getItemAtPosition(spinner_position5);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit5 = (String) parent.getItemAtPosition(spinner_position5);
            }
        });

        //LENGTH SPINNER
        length_Spinner = findViewById(R.id.length_spinner);
        // search_rifle maps "in" to index 0 and "mm" to index 1 for bullet length.
        ArrayAdapter<String> unitSpinnerAdapter6 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.length_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        length_Spinner.setAdapter(unitSpinnerAdapter6);
        length_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position6 = pos;
                unit6 = (String) parent.getItemAtPosition(spinner_position6);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit6 = (String) parent.getItemAtPosition(spinner_position6);
            }
        });

        //TWIST SPINNER
        twist_Spinner = findViewById(R.id.twist_spinner);
        // Twist units follow the same order as length: "in" at index 0 and "mm" at index 1.
        ArrayAdapter<String> unitSpinnerAdapter7 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.twist_units))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        twist_Spinner.setAdapter(unitSpinnerAdapter7);
        twist_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position7 = pos;
                unit7 = (String) parent.getItemAtPosition(spinner_position7);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit7 = (String) parent.getItemAtPosition(spinner_position7);
            }
        });

        //DRAG SPINNER
        drag_Spinner = findViewById(R.id.drag_spinner);
        // Left-aligned like the mode spinner. search_rifle matches the stored drag function
        // against the first three entries of drag_funcs2, and update_rifle picks its BC range by
        // which of those three entries is selected.
        ArrayAdapter<String> unitSpinnerAdapter8 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.drag_funcs2))
        {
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
        drag_Spinner.setAdapter(unitSpinnerAdapter8);
        drag_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position8 = pos;
                unit8 = (String) parent.getItemAtPosition(spinner_position8);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit8 = (String) parent.getItemAtPosition(spinner_position8);
            }
        });

        //TWIST DIRECTION SPINNER
        twist_direction_Spinner = findViewById(R.id.twist_direction_spinner);
        // search_rifle maps "Right (Standard)" to index 0 and "Left" to index 1; the chosen text
        // is saved as it stands through unit9.
        ArrayAdapter<String> unitSpinnerAdapter9 = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, getResources().getStringArray(R.array.twist_direction))
        {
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
        twist_direction_Spinner.setAdapter(unitSpinnerAdapter9);
        twist_direction_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position9 = pos;
                unit9 = (String) parent.getItemAtPosition(spinner_position9);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit9 = (String) parent.getItemAtPosition(spinner_position9);
            }
        });

        // The unit and mode spinners start hidden like the fields, leaving the rifles spinner as
        // the only input shown until a setup loads.
        muzzle_Spinner.setVisibility(View.GONE);
        zero_Spinner.setVisibility(View.GONE);
        sight_Spinner.setVisibility(View.GONE);
        diameter_Spinner.setVisibility(View.GONE);
        mass_Spinner.setVisibility(View.GONE);
        length_Spinner.setVisibility(View.GONE);
        twist_Spinner.setVisibility(View.GONE);
        drag_Spinner.setVisibility(View.GONE);
        twist_direction_Spinner.setVisibility(View.GONE);
        basic_Spinner.setVisibility(View.GONE);

        Spinner rifles_spinner = findViewById(R.id.rifles_spinner);

        // Reads the setup names once to fill the rifles spinner; the helper is closed right after
        // because the list is already in memory.
        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        List<String> rifles_from_db = rifleDbHelperNew.getRifles(sqLiteDatabase);
        rifleDbHelperNew.close();

        ArrayAdapter<String> riflesAdapter = new ArrayAdapter<String>(SearchRifleActivityNew.this,R.layout.unit_spinner_style, rifles_from_db){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.RIGHT);
                return v;
            }
        };
        rifles_spinner.setAdapter(riflesAdapter);

        // Each selection reloads the chosen setup from the database. The spinner also reports its
        // first item once it is laid out, after onCreate returns, so the first saved setup loads
        // without user action and position_Spinner, assigned further down, is set by then.
        rifles_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position = pos;
                rifle_name = (String) parent.getItemAtPosition(spinner_position);
                search_rifle(rifle_name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                rifle_name = (String) parent.getItemAtPosition(spinner_position);
                search_rifle(rifle_name);
            }
        });

        // Counts the setups with a second read. get_positions leaves its helper open in
        // rifleDbHelperNew, so the close on the next line is what releases it.
        int num_positions = get_positions();
        rifleDbHelperNew.close();

        // Sized for a single entry so the position spinner still has an item to show when there
        // are no setups.
        String[] num_positions_string = new String[1];

        // With no setups the spinner gets the lone label " 0" and the flag stops update_rifle
        // before it would parse it. Otherwise the labels run from "1" to the count: 3 setups give
        // "1", "2", "3", and label k names index k-1 in getRifles order.
        if(num_positions == 0){
            error_no_setup = true;
            Toast.makeText(getApplicationContext(),"Error: No saved rifle setups",Toast.LENGTH_SHORT).show();
            num_positions_string[0] = " " + num_positions;
        }
        else{
            error_no_setup = false;
            num_positions_string = new String[num_positions];
            for (int i = 0; i < num_positions; i++) {
                num_positions_string[i] = Integer.toString(i + 1);
            }
        }

        position_Spinner = findViewById(R.id.position_spinner);
        // Uses my_spinner_style instead of unit_spinner_style; getView also sets text size 16,
        // which setTextSize(float) reads as scaled pixels.
        position_Adapter = new ArrayAdapter<String>(this,R.layout.my_spinner_style, num_positions_string){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(16);
                ((TextView) v).setGravity(Gravity.LEFT);
                return v;
            }
        };
        position_Spinner.setAdapter(position_Adapter);

        // The chosen label goes to unit10. search_rifle preselects the loaded setup's own index,
        // so leaving this spinner alone makes new_position equal old_position in update_rifle.
        position_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner_position10 = pos;
                unit10 = (String) parent.getItemAtPosition(spinner_position10);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unit10 = (String) parent.getItemAtPosition(spinner_position10);
            }
        });


        // Shown again by search_rifle once a setup has been loaded.
        position_Spinner.setVisibility(View.GONE);
    }

    /**
     * Returns the number of saved setups, which is 0 when there are none. Like search_rifle, it
     * opens a new helper and replaces rifleDbHelperNew and sqLiteDatabase.
     */
    public int get_positions(){

        // Left open here; onCreate closes rifleDbHelperNew right after taking the count.
        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        List<String> rifles_from_db = rifleDbHelperNew.getRifles(sqLiteDatabase);

        // The isEmpty test only skips the loop; counting by iteration yields the list size, so
        // four names give 4.
        int counter = 0;
        Iterator<String> iter = rifles_from_db.iterator();
        if (!rifles_from_db.isEmpty()) {
            while (iter.hasNext()) {
                iter.next();
                counter++;
            }
        }
        return counter;
    }

    /**
     * Returns the index in getRifles order of the matching rifle, or the list size when nothing
     * matches. With 3 rifles and no match it returns 3, and with an empty list it returns 0. It
     * reads through a helper of its own, so the caller's rifleDbHelperNew stays open for the caller.
     */
    public int get_position(String rifle_name_existing) {

        // Closed as soon as the list is read, since only the names are needed for the search.
        RifleDbHelperNew rifleDbHelperPosition = new RifleDbHelperNew(getApplicationContext());
        SQLiteDatabase sqLiteDatabasePosition = rifleDbHelperPosition.getReadableDatabase();
        List<String> rifles_from_db = rifleDbHelperPosition.getRifles(sqLiteDatabasePosition);
        rifleDbHelperPosition.close();

        int position = 0;
        Iterator<String> iter = rifles_from_db.iterator();
        if (!rifles_from_db.isEmpty()) {
            while (iter.hasNext()) {
                String from_db = iter.next();
                // equals makes the match exact and case-sensitive, and with repeated names the
                // first one wins. A null argument throws here as soon as the list has a name.
                if (rifle_name_existing.equals(from_db)) {
                    return position;
                }
                position++;
            }
        }
        return position;
    }

    /**
     * Loads one setup by name onto the screen. It opens a helper into the shared fields, reads the
     * row with getSetup, and gets the setup's list index from get_position, which uses its own
     * helper so this cursor stays usable. When no row comes back nothing on screen changes, and
     * the cursor and helper are closed on both paths.
     */
    public void search_rifle(String rifle_name) {

        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        Cursor cursor = rifleDbHelperNew.getSetup(rifle_name, sqLiteDatabase);
        int position = get_position(rifle_name);

        if (cursor.moveToFirst()) {

            // Columns are read by index in the order getSetup returns them: 0 the mode, 1 to 8 the
            // eight numbers, 9 to 15 the seven unit labels, 16 the drag function and 17 the twist
            // direction. A change to that column order changes what lands in each field.
            String basic_or_advanced = cursor.getString(0);
            double muzzle_velocity_new = cursor.getDouble(1);
            double ballistic_coefficient_new = cursor.getDouble(2);
            double sight_height_new = cursor.getDouble(3);
            double zero_distance_new = cursor.getDouble(4);
            double diameter_new = cursor.getDouble(5);
            double mass_new = cursor.getDouble(6);
            double length_new = cursor.getDouble(7);
            double twist_new = cursor.getDouble(8);

            String muzzle_velocity_unit_new = cursor.getString(9);
            String sight_height_unit_new = cursor.getString(10);
            String zero_distance_unit_new = cursor.getString(11);
            String diameter_unit_new = cursor.getString(12);
            String mass_unit_new = cursor.getString(13);
            String length_unit_new = cursor.getString(14);
            String twist_unit_new = cursor.getString(15);
            String drag_func_new = cursor.getString(16);
            String twist_direction_new = cursor.getString(17);

            // Numbers are written with Double.toString, so 2800 shows as "2800.0", which the
            // US-locale parse in update_rifle reads back as 2800.
            DISPLAY_RIFLE_NAME.setText(rifle_name);
            DISPLAY_MUZZLE_VEL.setText(Double.toString(muzzle_velocity_new));
            DISPLAY_BC.setText(Double.toString(ballistic_coefficient_new));
            DISPLAY_SIGHT_HEIGHT.setText(Double.toString(sight_height_new));
            DISPLAY_ZERO_DISTANCE.setText(Double.toString(zero_distance_new));
            DISPLAY_DIAMETER.setText(Double.toString(diameter_new));
            DISPLAY_MASS.setText(Double.toString(mass_new));
            DISPLAY_LENGTH.setText(Double.toString(length_new));
            DISPLAY_TWIST.setText(Double.toString(twist_new));

            // Each stored label is turned back into the index its spinner uses; a label that
            // matches neither test keeps the index left from the previous load or selection. A
            // setup saved with "m/s" sets index 1.
            if (muzzle_velocity_unit_new.equals("m/s")) {
                spinner_position1 = 1;
            }
            if (muzzle_velocity_unit_new.equals("ft/s")) {
                spinner_position1 = 0;
            }

            if (zero_distance_unit_new.equals("m")) {
                spinner_position2 = 0;
            }
            if (zero_distance_unit_new.equals("yd")) {
                spinner_position2 = 1;
            }

            if (sight_height_unit_new.equals("mm")) {
                spinner_position3 = 0;
            }
            if (sight_height_unit_new.equals("in")) {
                spinner_position3 = 1;
            }

            if (diameter_unit_new.equals("in")) {
                spinner_position4 = 0;
            }
            if (diameter_unit_new.equals("mm")) {
                spinner_position4 = 1;
            }

            if (mass_unit_new.equals("gr")) {
                spinner_position5 = 0;
            }
            if (mass_unit_new.equals("g")) {
                spinner_position5 = 1;
            }
            if (mass_unit_new.equals("lb")) {
                spinner_position5 = 2;
            }

            if (length_unit_new.equals("mm")) {
                spinner_position6 = 1;
            }
            if (length_unit_new.equals("in")) {
                spinner_position6 = 0;
            }

            if (twist_unit_new.equals("in")) {
                spinner_position7 = 0;
            }
            if (twist_unit_new.equals("mm")) {
                spinner_position7 = 1;
            }

            // Only the first three entries are compared, so drag_funcs2 needs at least three; the
            // index of the entry equal to the stored text is kept.
            String[] drag_funcs = getResources().getStringArray(R.array.drag_funcs2);
            for(int i = 0; i < 3; i++){
                if (drag_func_new.equals(drag_funcs[i])){
                    spinner_position8 = i;
                }
            }

            if (twist_direction_new.equals("Right (Standard)")) {
                spinner_position9 = 0;
            }
            if (twist_direction_new.equals("Left")) {
                spinner_position9 = 1;
            }

            if (basic_or_advanced.equals("Basic")) {
                spinner_position_basic = 0;
            }
            if (basic_or_advanced.equals("Advanced")) {
                spinner_position_basic = 1;
            }

            // get_position returns the setup's index in getRifles order, the same order as the
            // position labels, so index 2 selects label "3".
            spinner_position10 = position;

            // Selecting these indices makes the listeners copy the matching strings into unit1 to
            // unit10 and unit_basic, and the mode spinner's listener runs show_hide_advanced;
            // update_rifle reads those fields, not the spinners.
            muzzle_Spinner.setSelection(spinner_position1);
            zero_Spinner.setSelection(spinner_position2);
            sight_Spinner.setSelection(spinner_position3);
            diameter_Spinner.setSelection(spinner_position4);
            mass_Spinner.setSelection(spinner_position5);
            length_Spinner.setSelection(spinner_position6);
            twist_Spinner.setSelection(spinner_position7);
            drag_Spinner.setSelection(spinner_position8);
            twist_direction_Spinner.setSelection(spinner_position9);
            position_Spinner.setSelection(spinner_position10);
            basic_Spinner.setSelection(spinner_position_basic);

            // Everything is shown first and the advanced views are hidden again below for a basic
            // setup, so a basic setup loaded after an advanced one ends with the advanced inputs
            // hidden.
            DISPLAY_RIFLE_NAME.setVisibility(View.VISIBLE);
            DISPLAY_MUZZLE_VEL.setVisibility(View.VISIBLE);
            DISPLAY_BC.setVisibility(View.VISIBLE);
            DISPLAY_SIGHT_HEIGHT.setVisibility(View.VISIBLE);
            DISPLAY_ZERO_DISTANCE.setVisibility(View.VISIBLE);
            DISPLAY_DIAMETER.setVisibility(View.VISIBLE);
            DISPLAY_MASS.setVisibility(View.VISIBLE);
            DISPLAY_LENGTH.setVisibility(View.VISIBLE);
            DISPLAY_TWIST.setVisibility(View.VISIBLE);
            LAYOUT_DIAMETER.setVisibility(View.VISIBLE);
            LAYOUT_MASS.setVisibility(View.VISIBLE);
            LAYOUT_LENGTH.setVisibility(View.VISIBLE);
            LAYOUT_TWIST.setVisibility(View.VISIBLE);
            LABEL_RIFLE_NAME.setVisibility(View.VISIBLE);
            LABEL_MUZZLE_VEL.setVisibility(View.VISIBLE);
            LABEL_BC.setVisibility(View.VISIBLE);
            LABEL_SIGHT_HEIGHT.setVisibility(View.VISIBLE);
            LABEL_ZERO_DISTANCE.setVisibility(View.VISIBLE);
            LABEL_DIAMETER.setVisibility(View.VISIBLE);
            LABEL_MASS.setVisibility(View.VISIBLE);
            LABEL_LENGTH.setVisibility(View.VISIBLE);
            LABEL_TWIST.setVisibility(View.VISIBLE);
            LABEL_BASIC.setVisibility(View.VISIBLE);
            LABEL_DRAG_FUNC.setVisibility(View.VISIBLE);
            LABEL_TWIST_DIRECTION.setVisibility(View.VISIBLE);
            LABEL_POSITION.setVisibility(View.VISIBLE);
            UNIT_BC.setVisibility(View.VISIBLE);
            muzzle_Spinner.setVisibility(View.VISIBLE);
            zero_Spinner.setVisibility(View.VISIBLE);
            sight_Spinner.setVisibility(View.VISIBLE);
            diameter_Spinner.setVisibility(View.VISIBLE);
            mass_Spinner.setVisibility(View.VISIBLE);
            length_Spinner.setVisibility(View.VISIBLE);
            twist_Spinner.setVisibility(View.VISIBLE);
            drag_Spinner.setVisibility(View.VISIBLE);
            twist_direction_Spinner.setVisibility(View.VISIBLE);
            position_Spinner.setVisibility(View.VISIBLE);
            basic_Spinner.setVisibility(View.VISIBLE);

            // Hiding leaves the stored numbers in the advanced EditTexts, which is what lets
            // update_rifle's checks on those fields pass in basic mode.
            if(basic_or_advanced.equals("Basic")){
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
                diameter_Spinner.setVisibility(View.GONE);
                mass_Spinner.setVisibility(View.GONE);
                length_Spinner.setVisibility(View.GONE);
                twist_Spinner.setVisibility(View.GONE);
                drag_Spinner.setVisibility(View.GONE);
                twist_direction_Spinner.setVisibility(View.GONE);
            }
        }
        // Reached on both paths, including a name with no matching row.
        cursor.close();
        rifleDbHelperNew.close();
    }

    /**
     * Handles the save action. It validates the number fields, takes the units from the fields the
     * listeners keep, checks the new name against the saved ones, builds a warning toast from
     * range checks, and when the name is free calls updateSetup and restarts the screen so the
     * spinners are rebuilt from the database.
     */
    public void update_rifle(View view) {

        // Opened up front and used later for getRifles and updateSetup; it stays open through all
        // the checks and is closed at the end of the method on every path.
        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();

        // Checked first so that the placeholder position label " 0" never reaches Integer.parseInt
        // further down.
        if(error_no_setup){
            Toast.makeText(getApplicationContext(),"Error: No saved rifle setups", Toast.LENGTH_LONG).show();
        }
        else{
            // Only an empty name stops here; text made of spaces has a positive length and passes.
            if (DISPLAY_RIFLE_NAME.getText().length() <= 0) {
                Toast.makeText(getApplicationContext(), "Error: Enter Rifle Name", Toast.LENGTH_LONG).show();
            }
            else{
                String rifle_name_new = DISPLAY_RIFLE_NAME.getText().toString();
                // Fields are checked in a fixed order, and the first empty one, or the first one
                // with no number to parse, shows its own error toast and ends the update.
                if (DISPLAY_MUZZLE_VEL.getText().length() <= 0 || nf.parse(DISPLAY_MUZZLE_VEL.getText().toString(), new ParsePosition(0)) == null) {
                    Toast.makeText(getApplicationContext(), "Error: Enter Muzzle Velocity", Toast.LENGTH_LONG).show();
                }
                else {
                    // The guard above has shown that a number starts the text, so this parse reads
                    // that leading number: "12abc" gives 12. Should the catch run anyway, the
                    // value stays 0.
                    double muzzle_velocity_new = 0;
                    try {
                        muzzle_velocity_new = nf.parse(DISPLAY_MUZZLE_VEL.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The ballistic coefficient has no unit spinner; its range check below depends
                    // on the selected drag function instead.
                    if (DISPLAY_BC.getText().length() <= 0 || nf.parse(DISPLAY_BC.getText().toString(), new ParsePosition(0)) == null) {
                        Toast.makeText(getApplicationContext(), "Error: Enter Ballistic Coeff", Toast.LENGTH_LONG).show();
                    }
                    else {
                        double ballistic_coeff = 0;
                        try {
                            ballistic_coeff = nf.parse(DISPLAY_BC.getText().toString()).doubleValue();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Sight height may be negative; the sign only matters for the warnings
                        // further down.
                        if (DISPLAY_SIGHT_HEIGHT.getText().length() <= 0 || nf.parse(DISPLAY_SIGHT_HEIGHT.getText().toString(), new ParsePosition(0)) == null) {
                            Toast.makeText(getApplicationContext(), "Error: Enter Sight Height", Toast.LENGTH_LONG).show();
                        }
                        else {
                            double sight_height = 0;
                            try {
                                sight_height = nf.parse(DISPLAY_SIGHT_HEIGHT.getText().toString()).doubleValue();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Zero distance is validated as a number and stored, but no range
                            // check below looks at it.
                            if (DISPLAY_ZERO_DISTANCE.getText().length() <= 0 || nf.parse(DISPLAY_ZERO_DISTANCE.getText().toString(), new ParsePosition(0)) == null) {
                                Toast.makeText(getApplicationContext(), "Error: Enter Zero Distance", Toast.LENGTH_LONG).show();
                            }
                            else {
                                double zero_distance = 0;
                                try {
                                    zero_distance = nf.parse(DISPLAY_ZERO_DISTANCE.getText().toString()).doubleValue();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Diameter, mass, length and twist are checked in basic mode too,
                                // where their fields are hidden but still hold the loaded values.
                                if (DISPLAY_DIAMETER.getText().length() <= 0 || nf.parse(DISPLAY_DIAMETER.getText().toString(), new ParsePosition(0)) == null) {
                                    Toast.makeText(getApplicationContext(), "Error: Enter Bullet Diameter", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    double diameter = 0;
                                    try {
                                        diameter = nf.parse(DISPLAY_DIAMETER.getText().toString()).doubleValue();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (DISPLAY_MASS.getText().length() <= 0 || nf.parse(DISPLAY_MASS.getText().toString(), new ParsePosition(0)) == null) {
                                        Toast.makeText(getApplicationContext(), "Error: Enter Bullet Mass", Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        double mass = 0;
                                        try{
                                            mass = nf.parse(DISPLAY_MASS.getText().toString()).doubleValue();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        if (DISPLAY_LENGTH.getText().length() <= 0 || nf.parse(DISPLAY_LENGTH.getText().toString(), new ParsePosition(0)) == null) {
                                            Toast.makeText(getApplicationContext(), "Error: Enter Bullet Length ", Toast.LENGTH_LONG).show();
                                        }
                                        else {
                                            double length = 0;
                                            try {
                                                length = nf.parse(DISPLAY_LENGTH.getText().toString()).doubleValue();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (DISPLAY_TWIST.getText().length() <= 0 || nf.parse(DISPLAY_TWIST.getText().toString(), new ParsePosition(0)) == null) {
                                                Toast.makeText(getApplicationContext(), "Error: Enter Twist Rate", Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                double twist = 0;
                                                try {
                                                    twist = nf.parse(DISPLAY_TWIST.getText().toString()).doubleValue();
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                // Copies the listener-kept fields once, so every
                                                // check and the save below use the same units.
                                                String unit1_update = unit1;
                                                String unit2_update = unit2;
                                                String unit3_update = unit3;
                                                String unit4_update = unit4;
                                                String unit5_update = unit5;
                                                String unit6_update = unit6;
                                                String unit7_update = unit7;
                                                String unit8_update = unit8;
                                                String unit9_update = unit9;
                                                String unit10_update = unit10;

                                                String unit_basic_update = unit_basic;
                                                boolean basic = false;
                                                // In basic mode the drag function is forced to the
                                                // G1 label whatever the drag spinner shows, and the
                                                // basic flag skips the shape, mass and twist checks
                                                // below.
                                                if(unit_basic_update.equals("Basic")){
                                                    basic = true;
                                                    unit8_update = "G1 (Standard)";
                                                }

                                                // Separate helper for the name scan, closed once the
                                                // scan is done while rifleDbHelperNew stays open.
                                                rifleDbHelperReadable = new RifleDbHelperNew(getApplicationContext());
                                                sqLiteDatabaseReadable = rifleDbHelperReadable.getReadableDatabase();
                                                List<String> rifles_from_db = rifleDbHelperReadable.getRifles(sqLiteDatabaseReadable);

                                                // A name counts as taken only when another setup has
                                                // it: renaming "A" to "B" fails when "B" exists,
                                                // while saving "A" under its own name passes because
                                                // it equals rifle_name.
                                                boolean rifle_name_not_duplicate = true;
                                                Iterator<String> iter = rifles_from_db.iterator();
                                                if (!rifles_from_db.isEmpty()) {
                                                    while (iter.hasNext()) {
                                                        //COMPARE RIFLE SETUP NAMES SO THAT DUPLICATE NAMES CANNOT BE ENTERED
                                                        String from_db = iter.next();
                                                        if (rifle_name_new.equals(from_db)) {
                                                            if(rifle_name_new.equals(rifle_name)){

                                                            }
                                                            else{
                                                                rifle_name_not_duplicate = false;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                rifleDbHelperReadable.close();

                                                // Position labels are one-based, so label "2"
                                                // becomes index 1. rifle_name_to_replace is the
                                                // setup now at that index in getRifles order and
                                                // old_position is the edited setup's own index;
                                                // updateSetup receives both indices together with
                                                // that name.
                                                int new_position = Integer.parseInt(unit10_update) - 1;
                                                int old_position = get_position(rifle_name);
                                                String rifle_name_to_replace = rifleDbHelperNew.getRifles(sqLiteDatabase).get(new_position);

                                                Log.e("new_position",Integer.toString(new_position));
                                                Log.e("old_position",Integer.toString(old_position));

                                                //CREATE TOAST
                                                LayoutInflater inflater = getLayoutInflater();
                                                // Inflates the custom toast; all eight warning lines
                                                // start hidden and each check below reveals only the
                                                // line it fills, so the toast lists just the
                                                // warnings that apply.
                                                View layout = inflater.inflate(R.layout.custom_toast_new, findViewById(R.id.custom_toast_container));
                                                TextView custom_toast_text = layout.findViewById(R.id.text);
                                                TextView warning1 = layout.findViewById(R.id.warning1);
                                                TextView warning2 = layout.findViewById(R.id.warning2);
                                                TextView warning3 = layout.findViewById(R.id.warning3);
                                                TextView warning4 = layout.findViewById(R.id.warning4);
                                                TextView warning5 = layout.findViewById(R.id.warning5);
                                                TextView warning6 = layout.findViewById(R.id.warning6);
                                                TextView warning7 = layout.findViewById(R.id.warning7);
                                                TextView warning8 = layout.findViewById(R.id.warning8);
                                                warning1.setVisibility(View.GONE);
                                                warning2.setVisibility(View.GONE);
                                                warning3.setVisibility(View.GONE);
                                                warning4.setVisibility(View.GONE);
                                                warning5.setVisibility(View.GONE);
                                                warning6.setVisibility(View.GONE);
                                                warning7.setVisibility(View.GONE);
                                                warning8.setVisibility(View.GONE);
                                                //TOASTS BELOW...

                                                String[] drag_funcs = getResources().getStringArray(R.array.drag_funcs2);

                                                // Set only for the third drag function, whose
                                                // messages speak of pellets; it switches the
                                                // velocity, shape and mass checks to pellet ranges.
                                                boolean small_caliber_slow_bullet = false;
                                                // BC ranges by drag function, named by the messages:
                                                // the first entry G1 from 0.3 to 0.8, the second G7
                                                // from 0.1 to 0.4, the third GA from 0.009 to 0.1. A
                                                // value outside its range sets warning4, and since
                                                // the two tests exclude each other at most one
                                                // message shows.
                                                if(unit8_update.equals(drag_funcs[0])){
                                                    if(ballistic_coeff < 0.3){
                                                        warning4.setText("Warning: "+DISPLAY_BC.getText().toString()+" is a small G1 BC");
                                                        warning4.setVisibility(View.VISIBLE);
                                                    }
                                                    if(ballistic_coeff > 0.8){
                                                        warning4.setText("Warning: "+DISPLAY_BC.getText().toString()+" is a large G1 BC");
                                                        warning4.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                else if(unit8_update.equals(drag_funcs[1])){
                                                    if(ballistic_coeff < 0.1){
                                                        warning4.setText("Warning: "+DISPLAY_BC.getText().toString()+" is a small G7 BC");
                                                        warning4.setVisibility(View.VISIBLE);
                                                    }
                                                    if(ballistic_coeff > 0.4){
                                                        warning4.setText("Warning: "+DISPLAY_BC.getText().toString()+" is a large G7 BC");
                                                        warning4.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                else if(unit8_update.equals(drag_funcs[2])){
                                                    if(ballistic_coeff < 0.009){
                                                        warning4.setText("Warning: "+DISPLAY_BC.getText().toString()+" is a small GA BC");
                                                        warning4.setVisibility(View.VISIBLE);
                                                    }
                                                    if(ballistic_coeff > 0.1){
                                                        warning4.setText("Warning: "+DISPLAY_BC.getText().toString()+" is a large GA BC");
                                                        warning4.setVisibility(View.VISIBLE);
                                                    }
                                                    small_caliber_slow_bullet = true;
                                                }

                                                // ft/s is divided by 3.28084 and any other label is
                                                // taken as m/s. 2800 ft/s gives about 853.4 m/s,
                                                // inside the bullet range, while 1000 ft/s gives
                                                // about 304.8 m/s, below 343, and shows the subsonic
                                                // warning.
                                                double muzzle_velocity_ms = 0;
                                                if(unit1_update.equals("ft/s")){
                                                    muzzle_velocity_ms = muzzle_velocity_new /   3.28084;
                                                }
                                                else {
                                                    muzzle_velocity_ms = muzzle_velocity_new;
                                                }

                                                // Pellets warn below 180 or above 600 m/s, other
                                                // projectiles below 343 or above 1524 m/s. The
                                                // message repeats the text as typed with its unit,
                                                // not the converted value.
                                                if(small_caliber_slow_bullet){
                                                    if(muzzle_velocity_ms < 180){
                                                        warning1.setText("Warning: "+DISPLAY_MUZZLE_VEL.getText().toString()+" "+unit1_update+" is very slow pellet");
                                                        warning1.setVisibility(View.VISIBLE);
                                                    }
                                                    else if(muzzle_velocity_ms > 600){
                                                        warning1.setText("Warning: "+DISPLAY_MUZZLE_VEL.getText().toString()+" "+unit1_update+" is a large pellet velocity");
                                                        warning1.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                else{
                                                    if(muzzle_velocity_ms < 343){
                                                        warning1.setText("Warning: "+DISPLAY_MUZZLE_VEL.getText().toString()+" "+unit1_update+" is subsonic");
                                                        warning1.setVisibility(View.VISIBLE);
                                                    }
                                                    else if(muzzle_velocity_ms > 1524){
                                                        warning1.setText("Warning: "+DISPLAY_MUZZLE_VEL.getText().toString()+" "+unit1_update+" is a large velocity");
                                                        warning1.setVisibility(View.VISIBLE);
                                                    }
                                                }

                                                // Inches become millimetres by 25.4, so the limits
                                                // 12.7 and 101.6 mm are 0.5 and 4 in. Math.abs
                                                // applies the size checks to the magnitude, so -5 mm
                                                // shows both the small-height line and the
                                                // negative-height line in warning3.
                                                double sight_height_mm = 0;
                                                if(unit3_update.equals("in")){
                                                    sight_height_mm = sight_height * 25.4;
                                                }
                                                else {
                                                    sight_height_mm =  sight_height;
                                                }

                                                if(Math.abs(sight_height_mm) < 12.7){
                                                    warning2.setText("Warning: "+DISPLAY_SIGHT_HEIGHT.getText().toString()+" "+unit3_update+" is a small sight height");
                                                    warning2.setVisibility(View.VISIBLE);
                                                }
                                                if(Math.abs(sight_height_mm) > 101.6){
                                                    warning2.setText("Warning: "+DISPLAY_SIGHT_HEIGHT.getText().toString()+" "+unit3_update+" is a large sight height");
                                                    warning2.setVisibility(View.VISIBLE);
                                                }

                                                if(sight_height_mm < 0){
                                                    warning3.setText("Warning: negative sight height\nSight is under the barrel");
                                                    warning3.setVisibility(View.VISIBLE);
                                                }

                                                // Length and diameter are both brought to
                                                // millimetres so that their ratio below has no unit.
                                                double length_mm = 0;
                                                if(unit6_update.equals("in")){
                                                    length_mm = length * 25.4;
                                                }
                                                else {
                                                    length_mm = length;
                                                }

                                                double diameter_mm = 0;
                                                if(unit4_update.equals("in")){
                                                    diameter_mm = diameter * 25.4;
                                                }
                                                else {
                                                    diameter_mm = diameter;
                                                }

                                                // 1.2 in by 0.308 in gives 30.48/7.8232, about 3.9,
                                                // which is inside the bullet range of 2 to 6 but
                                                // under the pellet limit of 4. The division is on
                                                // doubles, so a zero diameter gives an infinite or
                                                // NaN ratio rather than an exception.
                                                if(!basic){
                                                    if(small_caliber_slow_bullet){
                                                        double ratio = length_mm/diameter_mm;
                                                        if(ratio > 4){
                                                            warning5.setText("Warning: "+DISPLAY_LENGTH.getText().toString()+" "+unit6_update+" is a long pellet");
                                                            warning5.setVisibility(View.VISIBLE);
                                                        }
                                                        if(ratio < 1){
                                                            warning5.setText("Warning: "+DISPLAY_LENGTH.getText().toString()+" "+unit6_update+" is a short pellet");
                                                            warning5.setVisibility(View.VISIBLE);
                                                        }
                                                        // Pellet diameters are expected between 4 and 8 mm,
                                                        // bullet diameters below between 4 and 15 mm;
                                                        // outside values set warning6.
                                                        if(diameter_mm > 8){
                                                            warning6.setText("Warning: "+DISPLAY_DIAMETER.getText().toString()+" "+unit4_update+" is a big pellet diameter");
                                                            warning6.setVisibility(View.VISIBLE);
                                                        }
                                                        if(diameter_mm < 4){
                                                            warning6.setText("Warning: "+DISPLAY_DIAMETER.getText().toString()+" "+unit4_update+" is a small pellet diameter");
                                                            warning6.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                    else{
                                                        double ratio = length_mm/diameter_mm;
                                                        if(ratio > 6){
                                                            warning5.setText("Warning: "+DISPLAY_LENGTH.getText().toString()+" "+unit6_update+" is a long bullet");
                                                            warning5.setVisibility(View.VISIBLE);
                                                        }
                                                        if(ratio < 2){
                                                            warning5.setText("Warning: "+DISPLAY_LENGTH.getText().toString()+" "+unit6_update+" is a short bullet");
                                                            warning5.setVisibility(View.VISIBLE);
                                                        }
                                                        if(diameter_mm > 15){
                                                            warning6.setText("Warning: "+DISPLAY_DIAMETER.getText().toString()+" "+unit4_update+" is a big diameter");
                                                            warning6.setVisibility(View.VISIBLE);
                                                        }
                                                        if(diameter_mm < 4){
                                                            warning6.setText("Warning: "+DISPLAY_DIAMETER.getText().toString()+" "+unit4_update+" is a small diameter");
                                                            warning6.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }

                                                // "g" is converted at 15.4324 grains per gram, so 10
                                                // g checks as about 154.3 gr, inside the bullet
                                                // range of 20 to 1000 gr; pellets use 6 to 40 gr.
                                                double mass_gr = 0;
                                                if(unit5_update.equals("g")){
                                                    mass_gr = mass * 15.4324;
                                                }
                                                else{
                                                    mass_gr = mass;
                                                }

                                                if(!basic){
                                                    if(small_caliber_slow_bullet){
                                                        if(mass_gr > 40){
                                                            warning7.setText("Warning: "+DISPLAY_MASS.getText().toString()+" "+unit5_update+" is a heavy pellet");
                                                            warning7.setVisibility(View.VISIBLE);
                                                        }
                                                        if(mass_gr < 6){
                                                            warning7.setText("Warning: "+DISPLAY_MASS.getText().toString()+" "+unit5_update+" is a light pellet");
                                                            warning7.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                    else{
                                                        if(mass_gr > 1000){
                                                            warning7.setText("Warning: "+DISPLAY_MASS.getText().toString()+" "+unit5_update+" is a heavy bullet");
                                                            warning7.setVisibility(View.VISIBLE);
                                                        }
                                                        if(mass_gr < 20){
                                                            warning7.setText("Warning: "+DISPLAY_MASS.getText().toString()+" "+unit5_update+" is a light bullet");
                                                            warning7.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }

                                                // 10 in gives 254 mm, inside the allowed 127 to 762
                                                // mm, which is 5 to 30 in.
                                                double twist_mm = 0;
                                                if(unit7_update.equals("in")){
                                                    twist_mm = twist * 25.4;
                                                }
                                                else{
                                                    twist_mm = twist;
                                                }

                                                if(!basic){
                                                    if(twist_mm > 762){
                                                        warning8.setText("Warning: "+DISPLAY_TWIST.getText().toString()+" "+unit7_update+" is a long twist rate");
                                                        warning8.setVisibility(View.VISIBLE);
                                                    }
                                                    if(twist_mm < 127){
                                                        warning8.setText("Warning: "+DISPLAY_TWIST.getText().toString()+" "+unit7_update+" is a short twist rate");
                                                        warning8.setVisibility(View.VISIBLE);
                                                    }
                                                }

                                                //TOASTS ABOVE...

                                                if(rifle_name_not_duplicate){
                                                    // Values are stored as typed, in their chosen units,
                                                    // not the converted ones used for warnings. The
                                                    // argument order places the sight height unit before
                                                    // the zero distance unit, and the mode label goes in
                                                    // as unit_basic_update.
                                                    rifleDbHelperNew.updateSetup(rifle_name,rifle_name_new,unit_basic_update,
                                                            muzzle_velocity_new,ballistic_coeff,
                                                            sight_height,zero_distance,diameter,mass,length,twist,
                                                            unit1_update,unit3_update,unit2_update,unit4_update,unit5_update,
                                                            unit6_update,unit7_update,unit8_update,unit9_update,
                                                            rifle_name_to_replace,new_position,old_position,sqLiteDatabase);
                                                    // The warning toast is shown only after a save; on a
                                                    // duplicate name it is built and dropped.
                                                    custom_toast_text.setText("Rifle Setup updated");
                                                    Toast toast = new Toast(getApplicationContext());
                                                    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                                                    toast.setDuration(Toast.LENGTH_LONG);
                                                    toast.setView(layout);
                                                    toast.show();
                                                    // finish followed by startActivity(getIntent())
                                                    // replaces this screen with a fresh instance, so
                                                    // onCreate reloads the names and position labels
                                                    // after a rename or a move.
                                                    rifleDbHelperNew.close();
                                                    finish();
                                                    startActivity(getIntent());
                                                }
                                                else{
                                                    // Nothing is written; the screen keeps the typed
                                                    // values so the user can pick another name.
                                                    Toast.makeText(getBaseContext(), "Error: "+rifle_name_new+" is already saved!\nUse a different Rifle Name", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Closes the helper opened above on the error paths too; after an update it is already
        // closed, and a second close does nothing.
        rifleDbHelperNew.close();
    }

    /**
     * Index 0 of the mode spinner hides the drag, twist-direction, diameter, mass, length and
     * twist inputs together with their labels and containers, and any other index shows them. Only
     * visibility changes, so values in hidden fields stay and are still validated by update_rifle.
     */
    public void show_hide_advanced(int basic_index){
        if(basic_index==0){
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
        }
        else{
            drag_Spinner.setVisibility(View.VISIBLE);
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
     * Removes the setup named by rifle_name, the last one the rifles spinner loaded. The flag
     * keeps it from running when no setups were listed, and the restart rebuilds the spinners
     * without the deleted name.
     */
    public void delete_rifle(View view) {

        if(error_no_setup){
            Toast.makeText(getApplicationContext(),"Error: No saved rifle setups", Toast.LENGTH_LONG).show();
        }
        else {
            rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
            sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
            rifleDbHelperNew.deleteSetup(rifle_name, sqLiteDatabase);
            Toast.makeText(getBaseContext(), rifle_name + " Setup Deleted", Toast.LENGTH_LONG).show();
            rifleDbHelperNew.close();
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_return items; returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_return, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The item starts MainActivity on top of this one without finishing it, and the item is
        // still passed on to the superclass.
        if (id == R.id.menu_option) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
