package app.EvroTra.Preferences;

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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.MainActivity;
import app.EvroTra.R;
import app.EvroTra.Sqlite.PreferenceAirDbHelper;
import app.EvroTra.Sqlite.PreferenceDbHelper;

//default units
/**
 * Edits the "default" rows of PreferenceDbHelper and PreferenceAirDbHelper, which the drop,
 * range and density screens apply to their unit spinners when they open. Each spinner position
 * is stored as the index into its unit array.
 */
public class PreferencesActivity extends AppCompatActivity {

    Spinner output_Spinner, distance_Spinner, angle_Spinner, wind_Spinner;
    Spinner temp_Spinner, pressure_Spinner, altitude_Spinner;

    PreferenceDbHelper preferenceDbHelper;
    PreferenceAirDbHelper preferenceAirDbHelper;
    SQLiteDatabase sqLiteDatabase_preference, sqLiteDatabase_preference_air;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        //Setup the unit spinners
        output_Spinner = findViewById(R.id.output_spinner);
        output_Spinner.setAdapter(unit_adapter(this, R.array.output_units));
        distance_Spinner = findViewById(R.id.distance_spinner);
        distance_Spinner.setAdapter(unit_adapter(this, R.array.distance_units));
        angle_Spinner = findViewById(R.id.angle_spinner);
        angle_Spinner.setAdapter(unit_adapter(this, R.array.angle_units));
        wind_Spinner = findViewById(R.id.wind_spinner);
        wind_Spinner.setAdapter(unit_adapter(this, R.array.wind_units));
        temp_Spinner = findViewById(R.id.temp_spinner);
        temp_Spinner.setAdapter(unit_adapter(this, R.array.temp_units));
        pressure_Spinner = findViewById(R.id.pressure_spinner);
        pressure_Spinner.setAdapter(unit_adapter(this, R.array.pressure_units));
        altitude_Spinner = findViewById(R.id.alt_spinner);
        altitude_Spinner.setAdapter(unit_adapter(this, R.array.altitude_units));

        // As on the other screens, a "default" row of zeros is stored when the table is empty, so
        // Save always has a row to update. Otherwise the saved units are shown.
        preferenceDbHelper = new PreferenceDbHelper(context);
        sqLiteDatabase_preference = preferenceDbHelper.getWritableDatabase();
        if (preferenceDbHelper.getPreferences(sqLiteDatabase_preference).isEmpty())
        {
            preferenceDbHelper.addInformation("default", 0,0,0,0, sqLiteDatabase_preference);
        } else
        {
            search_units("default");
        }
        preferenceDbHelper.close();

        preferenceAirDbHelper = new PreferenceAirDbHelper(context);
        sqLiteDatabase_preference_air = preferenceAirDbHelper.getWritableDatabase();
        if (preferenceAirDbHelper.getPreferences(sqLiteDatabase_preference_air).isEmpty())
        {
            preferenceAirDbHelper.addInformation("default", 0,0,0, sqLiteDatabase_preference_air);
        } else
        {
            search_air_units("default");
        }
        preferenceAirDbHelper.close();
    }

    //unit spinner adapter, strings aligned left like the other screens; the finders use it too
    public static ArrayAdapter<String> unit_adapter(Context context, int array)
    {
        // unit_spinner_style must have a TextView as its root view, because both overrides cast
        // the returned view to TextView.
        return new ArrayAdapter<String>(context, R.layout.unit_spinner_style, context.getResources().getStringArray(array)){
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
    }

    /**
     * Columns 0 to 3 of the setup select the output, distance, angle and wind spinners, in that
     * order. Nothing changes when no row matches.
     */
    public void search_units(String setup)
    {
        Cursor cursor = preferenceDbHelper.getSetup(setup, sqLiteDatabase_preference);
        if (cursor.moveToFirst())
        {
            output_Spinner.setSelection(cursor.getInt(0));
            distance_Spinner.setSelection(cursor.getInt(1));
            angle_Spinner.setSelection(cursor.getInt(2));
            wind_Spinner.setSelection(cursor.getInt(3));
        }
        cursor.close();
    }

    /**
     * Columns 0 to 2 of the setup select the temperature, pressure and altitude spinners, in that
     * order.
     */
    public void search_air_units(String setup)
    {
        Cursor cursor = preferenceAirDbHelper.getSetup(setup, sqLiteDatabase_preference_air);
        if (cursor.moveToFirst())
        {
            temp_Spinner.setSelection(cursor.getInt(0));
            pressure_Spinner.setSelection(cursor.getInt(1));
            altitude_Spinner.setSelection(cursor.getInt(2));
        }
        cursor.close();
    }

    //save button
    public void save_preferences(View view)
    {
        // Same name and same position (0 and 0), so updateSetup takes its plain update of the
        // "default" row. updateSetup closes the database itself.
        preferenceDbHelper = new PreferenceDbHelper(context);
        sqLiteDatabase_preference = preferenceDbHelper.getWritableDatabase();
        preferenceDbHelper.updateSetup("default", "default", output_Spinner.getSelectedItemPosition(),
                distance_Spinner.getSelectedItemPosition(), angle_Spinner.getSelectedItemPosition(),
                wind_Spinner.getSelectedItemPosition(), "default", 0, 0, sqLiteDatabase_preference);
        preferenceDbHelper.close();

        preferenceAirDbHelper = new PreferenceAirDbHelper(context);
        sqLiteDatabase_preference_air = preferenceAirDbHelper.getWritableDatabase();
        preferenceAirDbHelper.updateSetup("default", "default", temp_Spinner.getSelectedItemPosition(),
                pressure_Spinner.getSelectedItemPosition(), altitude_Spinner.getSelectedItemPosition(),
                "default", 0, 0, sqLiteDatabase_preference_air);
        preferenceAirDbHelper.close();

        Toast.makeText(getApplicationContext(), "Default Units Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_return, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_option)
        {
            startActivity(new Intent(this, MainActivity.class));
        }

        // Always defers to the superclass, even after starting an activity.
        return super.onOptionsItemSelected(item);
    }
}
