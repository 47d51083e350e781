/*
 * Stores named setups of four unit codes (output, distance, angle and wind) in a one-table SQLite
 * database kept apart from the air-unit setups. Callers pass an open SQLiteDatabase to each
 * method. Names are listed with getPreferences, one setup's codes are fetched with getSetup, and
 * setups are changed with updateSetup or deleteSetup. Rows are identified only by Preference_Name,
 * which is not unique, so duplicates are affected together. updateSetup either edits a row in
 * place or swaps it with the row named name_to_replace, and it always closes the database it was
 * given.
 */
package app.EvroTra.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PreferenceDbHelper extends SQLiteOpenHelper {
    /**
     * This name is not the one PreferenceAirDbHelper uses, so the two Preference_Setup tables live
     * in separate files.
     */
    private static final String DATABASE_NAME = "PREFERENCE_SETUP.DB";
    private static final int DATABASE_VERSION = 1;
    /**
     * Columns are declared TEXT, so the int codes passed in are stored as text and converted back
     * by getInt when read.
     */
    private static final String CREATE_QUERY = "CREATE TABLE Preference_Setup " +
            "(Preference_Name TEXT," +
            "Output_Unit TEXT," +
            "Distance_Unit TEXT," +
            "Angle_Unit TEXT," +
            "Wind_Unit TEXT" +
            ");";

    public PreferenceDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("DATABASE OPERATIONS", "Data base opened");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_QUERY);
        Log.e("DATABASE OPERATIONS", "Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // FILL THIS OUT WHEN NEW COLUMNS ARE ADDED
    }

    public void addInformation(String preference_name, int output_unit, int distance_unit, int angle_unit, int wind_unit, SQLiteDatabase db) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Preference_Name", preference_name);
        contentValues.put("Output_Unit", output_unit);
        contentValues.put("Distance_Unit", distance_unit);
        contentValues.put("Angle_Unit", angle_unit);
        contentValues.put("Wind_Unit", wind_unit);
        // No constraint stops a second row with an existing name from being inserted.
        db.insert("Preference_Setup", null, contentValues);
        Log.e("DATABASE OPERATIONS", "One row inserted");
    }

    public Cursor getInformation(SQLiteDatabase db) {
        Cursor cursor;
        String[] projections = {"Preference_Name", "Output_Unit", "Distance_Unit", "Angle_Unit", "Wind_Unit"};
        // Returns all rows with five columns, name first. Closing the cursor is left to the
        // caller.
        cursor = db.query("Preference_Setup", projections, null, null, null, null, null);
        return cursor;
    }

    public Cursor getSetup(String preference_name, SQLiteDatabase db) {
        String selection = "Preference_Name = ?";
        String[] projections = {"Output_Unit", "Distance_Unit", "Angle_Unit", "Wind_Unit"};
        String[] selection_args = {preference_name};

        // Index order is output 0, distance 1, angle 2, wind 3, which updateSetup depends on. The
        // cursor is empty for an unknown name, and the caller closes it.
        Cursor cursor = db.query("Preference_Setup", projections, selection, selection_args, null, null, null);
        return cursor;
    }

    public List<String> getPreferences(SQLiteDatabase db) {
        List<String> preferences = new ArrayList<String>();
        // There is no ORDER BY, so the list follows the table's scan order, which updateSetup's
        // swap rearranges. No rows gives an empty list.
        Cursor cursor = db.query("Preference_Setup", new String[]{"Preference_Name"}, null, null, null, null, null);
        //moving to first position in the database
        if(cursor.moveToFirst()){
            //we have values, start adding them into the list
            do{
                //add the preference name to the list
                preferences.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return preferences;
    }

    public void deleteSetup(String preference_name, SQLiteDatabase db) {
        String selection = "Preference_Name = ?";
        String [] selection_args = {preference_name};

        // Deletes all rows carrying this name, or none if it is absent.
        db.delete("Preference_Setup", selection, selection_args);
    }

    /**
     * The two positions are only compared for equality. If they are equal, the row named
     * old_preference_name is overwritten with the new name and codes. If not, the new setup takes
     * over the row named name_to_replace, and that row's old codes move into the row that
     * old_preference_name held. For example, with rows P1 then P2, editing P1 into P3 to P2's
     * position gives P2 then P3.
     */
    public int updateSetup(String old_preference_name, String new_preference_name, int out_units, int dist_units,
                           int angl_units, int wind_units, String name_to_replace, int initial_position, int new_position,
                           SQLiteDatabase db) {

        if(new_position == initial_position) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Preference_Name", new_preference_name);
            contentValues.put("Output_Unit", out_units);
            contentValues.put("Distance_Unit", dist_units);
            contentValues.put("Angle_Unit", angl_units);
            contentValues.put("Wind_Unit", wind_units);

            String selection = "Preference_Name = ?";
            String [] selection_args = {old_preference_name};

            int updated_row = db.update("Preference_Setup", contentValues, selection, selection_args);
            // The caller's database is closed here, so it cannot be used after the call. The
            // returned count is the rows matched by name.
            db.close();

            return updated_row;
        }

        // get following row information:
        int old_out_units;
        int old_dist_units;
        int old_angl_units;
        int old_wind_units;

        // Requires a row named name_to_replace to exist. Without one, moveToFirst is false and
        // reading column 0 throws.
        Cursor cursor = getSetup(name_to_replace, db);
        cursor.moveToFirst();
        old_out_units = cursor.getInt(0);
        old_dist_units = cursor.getInt(1);
        old_angl_units = cursor.getInt(2);
        old_wind_units = cursor.getInt(3);
        cursor.close();

        // add temporary row into place of initial row name with swapped preferences
        // var containing old data with edit name
        ContentValues contentValues2 = new ContentValues();
        // Appending "meow" gives the edited row a name distinct from name_to_replace. Without
        // this, the next update, matched on name_to_replace, would also overwrite it.
        contentValues2.put("Preference_Name", name_to_replace + "meow");
        contentValues2.put("Output_Unit", old_out_units);
        contentValues2.put("Distance_Unit", old_dist_units);
        contentValues2.put("Angle_Unit", old_angl_units);
        contentValues2.put("Wind_Unit", old_wind_units);

        String selection = "Preference_Name = ?";
        String [] selection_args = {old_preference_name};

        // After this, no row is named old_preference_name any more; the old row now holds the
        // target's codes under the temporary name.
        db.update("Preference_Setup", contentValues2, selection, selection_args);

        // add into the position desired for the intial setup, what the user now wants
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("Preference_Name", new_preference_name);
        contentValues1.put("Output_Unit", out_units);
        contentValues1.put("Distance_Unit", dist_units);
        contentValues1.put("Angle_Unit", angl_units);
        contentValues1.put("Wind_Unit", wind_units);
        // The selection string is reused but bound to name_to_replace, so only the target row
        // receives the user's edited setup.
        db.update("Preference_Setup", contentValues1, selection, new String[]{name_to_replace});

        // add in the moved preference back into its old spot
        contentValues2.put("Preference_Name", name_to_replace);
        // The return value counts only this rename, not the edit made just before it.
        int updated_row = db.update("Preference_Setup", contentValues2, selection, new String[]{name_to_replace + "meow"});

        db.close();
        return updated_row;
    }
}
