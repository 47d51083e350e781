/*
 * Stores named locations with latitude, longitude and altitude in one SQLite table and offers
 * insert, list, lookup, delete and update calls on it. The data methods take the SQLiteDatabase as
 * an argument instead of opening one, and the caller closes the cursors returned by getInformation
 * and getSetup. Rows are matched only by exact name with no uniqueness, so each name-based call
 * acts on every row sharing that name. updateSetup closes the database it was handed.
 */
package app.EvroTra.Tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.EvroTra.Tracking.LocationSetup.new_location_setup;

public class LocationDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "LOCATION_SETUP.DB";
    private static final int DATABASE_VERSION = 1;

    /**
     * All four columns are declared TEXT with no key or unique constraint. SQLite's TEXT affinity
     * stores the numeric coordinates written below as text, and getDouble converts them back when
     * they are read.
     */
    private static final String CREATE_QUERY = "CREATE TABLE " + new_location_setup.table_label + " (" +
            new_location_setup.location_label   + " TEXT," +
            new_location_setup.lat_label        + " TEXT," +
            new_location_setup.lon_label        + " TEXT," +
            new_location_setup.alt_label        + " TEXT);";

    public LocationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("DATABASE OPERATIONS","Data base opened");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUERY);
        Log.e("DATABASE OPERATIONS","Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Adds a new row even when location_name is already present. The same name can then match
     * several rows in getSetup, deleteSetup and updateSetup.
     */
    public void addInformation(String location_name, double latitude, double longitude, double altitude, SQLiteDatabase db){
        ContentValues contentValues = new ContentValues();
        contentValues.put(new_location_setup.location_label, location_name);
        contentValues.put(new_location_setup.lat_label, latitude);
        contentValues.put(new_location_setup.lon_label, longitude);
        contentValues.put(new_location_setup.alt_label, altitude);
        db.insert(new_location_setup.table_label, null, contentValues);
        Log.e("DATABASE OPERATIONS","One row inserted");
    }

    /**
     * Returns every row with all four columns and no ordering clause. The caller must close the
     * cursor, and an empty table yields a cursor with no rows.
     */
    public Cursor getInformation(SQLiteDatabase db){
        Cursor cursor;

        String[] projections = {
                new_location_setup.location_label,
                new_location_setup.lat_label,
                new_location_setup.lon_label,
                new_location_setup.alt_label
        };

        cursor = db.query(new_location_setup.table_label,projections,null,null,null,null,null);
        return cursor;
    }

    /**
     * The returned cursor holds latitude, longitude and altitude at indexes 0, 1 and 2.
     * updateSetup relies on that order when it reads them by position.
     */
    public Cursor getSetup(String location_name, SQLiteDatabase db){
        Cursor cursor2;
        String[] projections = {
                new_location_setup.lat_label,
                new_location_setup.lon_label,
                new_location_setup.alt_label
        };
        // The name must match exactly, case included.
        String selection = new_location_setup.location_label + " = ?";

        String[] selection_args = {location_name};

        cursor2 = db.query(new_location_setup.table_label,projections,selection,selection_args,null,null,null);

        return cursor2;
    }

    /**
     * Collects the name of every row into a list, keeping duplicates. An empty table gives an
     * empty list, and the cursor is closed here.
     */
    public List<String> getLocations(SQLiteDatabase db){
        List<String> location_list = new ArrayList<>();
        Cursor cursor_temp;

        String[] projections = {
                new_location_setup.location_label
        };

        cursor_temp = db.query(new_location_setup.table_label,projections,null,null,null,null,null);

        if (cursor_temp.moveToFirst()){
            do {
                location_list.add(cursor_temp.getString(0));
            }while (cursor_temp.moveToNext());
        }

        cursor_temp.close();
        return location_list;
    }

    /**
     * Removes every row whose name equals location_selected exactly; a name with no match deletes
     * nothing.
     */
    public void deleteSetup(String location_selected, SQLiteDatabase db){
        String selection = new_location_setup.location_label + " = ?";

        String[] selection_args = {location_selected};

        db.delete(new_location_setup.table_label, selection, selection_args);
    }

    /**
     * Rewrites the rows named location_initial_entry with the new name and coordinates. The two
     * positions are only compared for equality. When they are equal, one update runs and its row
     * count is returned. Otherwise the entry's data is swapped with location_to_replace's through
     * a three-step rename. Either way db is closed before returning, so the caller cannot reuse
     * it.
     */
    public int updateSetup(String location_initial_entry, String location_new_entry, double latitude, double longitude, double altitude, int new_position, String location_to_replace, int old_position,SQLiteDatabase db){
        int return_value = -3;
        ContentValues contentValues = new ContentValues();

        contentValues.put(new_location_setup.location_label , location_new_entry);
        contentValues.put(new_location_setup.lat_label      , latitude);
        contentValues.put(new_location_setup.lon_label      , longitude);
        contentValues.put(new_location_setup.alt_label      , altitude);

        String selection = new_location_setup.location_label + " = ?";

        String[] selection_args = {location_initial_entry};

        if (old_position == new_position){
            return_value = db.update(new_location_setup.table_label,contentValues,selection,selection_args);
            db.close();
        } else {
            Cursor cursor;
            double replaced_lat = 0, replaced_lon = 0, replaced_alt = 0;
            // A row named location_to_replace must exist, or the reads below fail on an empty
            // cursor.
            cursor = getSetup(location_to_replace , db);
            // Only the first matching row is read, so when several rows share location_to_replace,
            // only the first one's coordinates are carried over.
            cursor.moveToFirst();
            replaced_lat = cursor.getDouble(0);
            replaced_lon = cursor.getDouble(1);
            replaced_alt = cursor.getDouble(2);
            cursor.close();
            ContentValues parked_values = new ContentValues();
            // The parked name is location_to_replace with a fixed suffix appended, and step 3
            // renames every row that carries it.
            parked_values.put(new_location_setup.location_label , location_to_replace+"meow");
            parked_values.put(new_location_setup.lat_label, replaced_lat);
            parked_values.put(new_location_setup.lon_label, replaced_lon);
            parked_values.put(new_location_setup.alt_label, replaced_alt);
            // Step 1 parks the initial_entry rows under a temporary name, holding
            // location_to_replace's coordinates. Step 2 then cannot also match them.
            db.update(new_location_setup.table_label,parked_values,selection,selection_args);

            String selection_2 = new_location_setup.location_label + " = ?";

            String[] selection_args_2 = {location_to_replace};

            ContentValues contentValues_edit = new ContentValues();
            contentValues_edit.put(new_location_setup.location_label  , location_new_entry);
            contentValues_edit.put(new_location_setup.lat_label       , latitude);
            contentValues_edit.put(new_location_setup.lon_label       , longitude);
            contentValues_edit.put(new_location_setup.alt_label       , altitude);

            // Step 2 gives the location_to_replace rows the new name and coordinates.
            db.update(new_location_setup.table_label,contentValues_edit,selection_2,selection_args_2);

            String selection_3 = new_location_setup.location_label + " = ?";

            String[] selection_args_3 = {location_to_replace+"meow"};

            parked_values.put(new_location_setup.location_label , location_to_replace);

            // Step 3 renames the parked rows to location_to_replace. For example, A→X with original
            // B: A becomes B with B's old coordinates, and B becomes X.
            return_value = db.update(new_location_setup.table_label,parked_values,selection_3,selection_args_3);


            db.close();
        }

        // In the swap branch this is the row count from step 3, the rename of the parked rows, not
        // from step 2.
        return return_value;
    }
}
