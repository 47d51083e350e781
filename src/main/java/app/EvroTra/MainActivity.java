/*
 * Home screen that counts its own launches, merges rifle setups from the two older databases into
 * the new one, and launches the other screens. onCreate stores an increased run counter, runs the
 * merge, shows the feedback button only from the tenth run, and opens the first-run screen while
 * the "PREFERENCES" flag is unset. The merge copies only when RifleDbHelperNew reports
 * new_database; basic setups get default units and zero sizes, while advanced setups are copied
 * column for column.
 */
package app.EvroTra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.ExtraTools.ExtraToolsActivity;
import app.EvroTra.Feedback.FeedbackActivity;
import app.EvroTra.InfoPages.InfoMainActivity;
import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.Sqlite.RifleDbHelper;
import app.EvroTra.Sqlite.RifleDbHelperAdv;
import app.EvroTra.Sqlite.RifleDbHelperNew;

import java.util.Iterator;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Counts every onCreate, so a recreated activity also adds to it.
     */
    private int totalCount;
    /**
     * getPreferences is private to this activity and separate from the "PREFERENCES" file that
     * holds the first-run flag.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Count the number of runs
        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();
        totalCount = prefs.getInt("counter", 0);
        totalCount += 1;
        editor.putInt("counter", totalCount);
        // commit writes synchronously, so the new count is saved before the merge starts.
        editor.commit();


        merge_old_databases();

        // Hide feedback button in the beginning
        View feedback_button = findViewById(R.id.feedback_button);
        feedback_button.setVisibility(View.GONE);

        // Show feedback button after 10th run
        if (totalCount >= 10) {
            feedback_button.setVisibility(View.VISIBLE);
        }

        // A missing key reads as true, so a fresh install shows the introduction; the flag is then
        // written false at once, which stops it appearing again.
        Boolean isFirstRun = getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("isfirstrun", true);
        if (isFirstRun) {
            startActivity(new Intent(MainActivity.this, FirstRunActivity.class));
            getSharedPreferences("PREFERENCES", MODE_PRIVATE)
                    .edit()
                    .putBoolean("isfirstrun", false)
                    .commit();
        }
    }


    /*
         When first run of the new version, automatically merges data from old data tables to new
         one.
     */

    public void merge_old_databases() {

        String muzzle_units, sight_height_units, zero_distance_units;
        double muzzle, BC, sight_height, zero_distance;

        // The new database is opened for writing before anything else, and its new_database flag
        // decides whether any rows are copied.
        RifleDbHelperNew rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        SQLiteDatabase sqLiteDatabase_new = rifleDbHelperNew.getWritableDatabase();

        if (rifleDbHelperNew.new_database) {

            Log.e("DATABASE OPERATIONS", "RIFLE_SETUP_NEW.DB does not exists - merge");

            RifleDbHelper rifleDbHelper = new RifleDbHelper(getApplicationContext());
            SQLiteDatabase sqLiteDatabase = rifleDbHelper.getReadableDatabase();

            // The names returned here are passed one by one to getSetup to fetch each setup.
            List<String> rifle_list = rifleDbHelper.getRifles(sqLiteDatabase);


            RifleDbHelperAdv rifleDbHelperAdv = new RifleDbHelperAdv(getApplicationContext());
            SQLiteDatabase sqLiteDatabase_adv = rifleDbHelperAdv.getReadableDatabase();
            List<String> adv_rifle_list = rifleDbHelperAdv.getRifles(sqLiteDatabase_adv);

            Iterator<String> rifles = rifle_list.iterator();
            Iterator<String> advrifles = adv_rifle_list.iterator();

            String[] diam_units, mass_units, len_units, twist_units, drag_funcs, twist_dirs;

            String rifle = null;
            Cursor cursor;

            // Basic setups have no diameter, mass, length, twist, drag function or twist
            // direction, so the first entry of each resource array is used for them.
            Resources res = getResources();
            diam_units = res.getStringArray(R.array.diameter_units);
            mass_units = res.getStringArray(R.array.mass_units);
            len_units = res.getStringArray(R.array.length_units);
            twist_units = res.getStringArray(R.array.twist_units);
            drag_funcs = res.getStringArray(R.array.drag_funcs2);
            twist_dirs = res.getStringArray(R.array.twist_direction);


            if (!rifle_list.isEmpty()) {
                while (rifles.hasNext()) {
                    rifle = rifles.next();
                    cursor = rifleDbHelper.getSetup(rifle, sqLiteDatabase);

                    // A null cursor or one with no rows skips that rifle without adding anything.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        muzzle = cursor.getDouble(0);
                        BC = cursor.getDouble(1);
                        sight_height = cursor.getDouble(2);
                        zero_distance = cursor.getDouble(3);
                        muzzle_units = cursor.getString(4);
                        sight_height_units = cursor.getString(5);
                        zero_distance_units = cursor.getString(6);

                        // Basic setups get default units, drag function and twist direction
                        rifleDbHelperNew.addInformation(rifle + "_BASIC", "Basic", muzzle, BC, sight_height, zero_distance, 0, 0, 0, 0, muzzle_units, sight_height_units, zero_distance_units, diam_units[0], mass_units[0], len_units[0], twist_units[0], drag_funcs[0], twist_dirs[0], sqLiteDatabase_new);
                    }
                    cursor.close();
                }

            }

            // Advanced rifles
            if (!adv_rifle_list.isEmpty()) {
                while (advrifles.hasNext()) {
                    rifle = advrifles.next();
                    cursor = rifleDbHelperAdv.getSetup(rifle, sqLiteDatabase_adv);

                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        // Advanced rows keep their name; columns 0 to 7 are passed as doubles and
                        // 8 to 16 as strings, in addInformation's parameter order.
                        rifleDbHelperNew.addInformation(rifle, "Advanced", cursor.getDouble(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getDouble(3), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16), sqLiteDatabase_new);
                    }
                    cursor.close();
                }
            }
            rifleDbHelper.close();
            rifleDbHelperAdv.close();

        } else {
            Log.e("DATABASE OPERATIONS", "RIFLE_SETUP_NEW.DB already exists");

        }
        // The new helper is closed on both paths, whether or not a merge ran.
        rifleDbHelperNew.close();
    }


    /**
     * These handlers take the clicked View, the signature that layout click handlers need; the
     * view itself is not used.
     */
    public void move_to_drop_new(View view) {
        startActivity(new Intent(MainActivity.this, DropActivityNew.class));
    }

    public void move_to_rifle_new(View view) {
        startActivity(new Intent(MainActivity.this, RifleActivityNew.class));
    }

    public void move_to_extras(View view) {
        startActivity(new Intent(MainActivity.this, ExtraToolsActivity.class));
    }

    public void move_to_feedback(View view) {
        startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.info_option:
                startActivity(new Intent(MainActivity.this, InfoMainActivity.class));
                break;

            case R.id.preferences_option:
                startActivity(new Intent(MainActivity.this, PreferencesActivity.class));
                break;
        }
        // Both the handled ids and unhandled ones fall through to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
