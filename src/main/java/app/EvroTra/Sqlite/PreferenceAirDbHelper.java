/*
 * Keeps named unit setups, made of temperature, pressure and altitude unit codes, in a one-table
 * SQLite database, and lets callers add, list, look up, delete and edit them. Every method works
 * on an SQLiteDatabase that the caller passes in. updateSetup closes that database before it
 * returns; the other methods leave it open. Rows are matched by Preference_Name, which has no
 * uniqueness constraint, so each operation acts on every row that shares the name. updateSetup can
 * also swap an edited setup with another row, which changes which row holds which setup.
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

public class PreferenceAirDbHelper extends SQLiteOpenHelper {
    /**
     * This file name differs from the one PreferenceDbHelper uses, so both helpers can each own a
     * table called Preference_Setup without clashing.
     */
    private static final String DATABASE_NAME = "PREFERENCE_SETUP_V3.DB";
    private static final int DATABASE_VERSION = 1;
    /**
     * Every column has TEXT affinity, so the integer unit codes written below are stored as text,
     * and getInt converts them back to numbers when they are read.
     */
    private static final String CREATE_QUERY = "CREATE TABLE Preference_Setup " +
            "(Preference_Name TEXT," +
            "Temp_Unit TEXT," +
            "Pressure_Unit TEXT," +
            "Altitude_Unit TEXT" +
            ");";

    public PreferenceAirDbHelper(Context context) {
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

    public void addInformation(String preference_name, int temp_unit, int pressure_unit, int altitude_unit, SQLiteDatabase db) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Preference_Name", preference_name);
        contentValues.put("Temp_Unit", temp_unit);
        contentValues.put("Pressure_Unit", pressure_unit);
        contentValues.put("Altitude_Unit", altitude_unit);
        // Nothing checks for duplicates: inserting a name that already exists adds a second row
        // with the same name.
        db.insert("Preference_Setup", null, contentValues);
        Log.e("DATABASE OPERATIONS", "One row inserted");
    }

    public Cursor getInformation(SQLiteDatabase db) {
        Cursor cursor;
        String[] projections = {"Preference_Name", "Temp_Unit", "Pressure_Unit", "Altitude_Unit"};
        // Returns every row, with columns in the projection order given above. The caller owns the
        // cursor and must close it.
        cursor = db.query("Preference_Setup", projections, null, null, null, null, null);
        return cursor;
    }

    public Cursor getSetup(String preference_name, SQLiteDatabase db) {
        String selection = "Preference_Name = ?";
        String[] projections = {"Temp_Unit", "Pressure_Unit", "Altitude_Unit"};
        String[] selection_args = {preference_name};

        // Columns come back at index 0 for temperature, 1 for pressure and 2 for altitude, and
        // updateSetup reads them by these indexes. The cursor is empty when no row has that name.
        Cursor cursor = db.query("Preference_Setup", projections, selection, selection_args, null, null, null);
        return cursor;
    }

    public List<String> getPreferences(SQLiteDatabase db) {
        List<String> preferences = new ArrayList<String>();
        // The query has no ORDER BY, so names come back in the table's scan order. An empty table
        // gives an empty list.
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

        // Removes every row with that name. An unknown name deletes nothing.
        db.delete("Preference_Setup", selection, selection_args);
    }

    /**
     * Only the equality of initial_position and new_position is used. When they are equal, the row
     * named old_preference_name is edited in place. Otherwise the edited values go into the row
     * named name_to_replace, and that row's values move into the old row. For example, with rows A
     * then B, editing A into A2 at B's position leaves the rows holding B then A2.
     */
    public int updateSetup(String old_preference_name, String new_preference_name, int temp, int pressure,
                           int altitude, String name_to_replace, int initial_position, int new_position,
                           SQLiteDatabase db) {

        if(new_position == initial_position) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Preference_Name", new_preference_name);
            contentValues.put("Temp_Unit", temp);
            contentValues.put("Pressure_Unit", pressure);
            contentValues.put("Altitude_Unit", altitude);

            String selection = "Preference_Name = ?";
            String [] selection_args = {old_preference_name};

            int updated_row = db.update("Preference_Setup", contentValues, selection, selection_args);
            // This closes the caller's database, so the caller cannot reuse it. The result is the
            // number of rows matched.
            db.close();

            return updated_row;
        }

        // get following row information:
        int old_temp;
        int old_pressure;
        int old_altitude;

        // name_to_replace must name an existing row. If it does not, moveToFirst returns false and
        // the getInt calls below throw.
        Cursor cursor = getSetup(name_to_replace, db);
        cursor.moveToFirst();
        old_temp = cursor.getInt(0);
        old_pressure = cursor.getInt(1);
        old_altitude = cursor.getInt(2);
        cursor.close();

        // add temporary row into place of initial row name with swapped preferences
        ContentValues contentValues2 = new ContentValues();
        // The temporary name stops the next update, which matches on name_to_replace, from also
        // hitting this row. If both rows carried that name at the same time, both would be
        // overwritten.
        contentValues2.put("Preference_Name", name_to_replace + "meow");
        contentValues2.put("Temp_Unit", old_temp);
        contentValues2.put("Pressure_Unit", old_pressure);
        contentValues2.put("Altitude_Unit", old_altitude);

        String selection = "Preference_Name = ?";
        String [] selection_args = {old_preference_name};

        db.update("Preference_Setup", contentValues2, selection, selection_args);

        // add into the position desired for the intial setup, what the user now wants
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("Preference_Name", new_preference_name);
        contentValues1.put("Temp_Unit", temp);
        contentValues1.put("Pressure_Unit", pressure);
        contentValues1.put("Altitude_Unit", altitude);
        // Reuses the same selection with a different argument, so it targets the row named
        // name_to_replace.
        db.update("Preference_Setup", contentValues1, selection, new String[]{name_to_replace});

        // add in the moved preference back into its old spot
        contentValues2.put("Preference_Name", name_to_replace);
        // Only the count from this final rename is returned; the two earlier updates are not
        // counted.
        int updated_row = db.update("Preference_Setup", contentValues2, selection, new String[]{name_to_replace + "meow"});

        db.close();
        return updated_row;
    }
}
