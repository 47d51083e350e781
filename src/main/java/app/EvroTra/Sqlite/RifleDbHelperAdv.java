/*
 * Stores rifle setups, one per row, in a single SQLite table of eighteen text columns kept in its
 * own database file, and offers insert, read, delete and edit operations on that table. Every data
 * method takes the SQLiteDatabase to work on as a parameter, so the caller supplies the handle and
 * closes it, except that updateSetup closes the handle itself. Rows are found by the rifle name
 * column alone, and the table has no key, so every name-based call acts on all rows that share a
 * name. getSetup returns the columns without the name, and updateSetup reads that cursor by
 * position, so the two must stay in step.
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

/*

Advanced Database Helper

*/

public class RifleDbHelperAdv extends SQLiteOpenHelper
{
    /**
     * The file is stamped with this number; SQLiteOpenHelper calls onUpgrade only when the number
     * is raised above the one stored in an existing file.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * This file is separate from the one RifleDbHelperNew opens, even though both tables carry the
     * same table name, so the two sets of rows never mix.
     */
    private static final String DATABASE_NAME = "RIFLE_SETUP_ADV3.DB";
    /**
     * Every column is declared TEXT and none is a key or marked unique, so the same rifle name can
     * be inserted twice. The doubles that addInformation puts are stored as text under SQLite's
     * TEXT affinity, and Cursor.getDouble converts them back on read. The columns appear here in
     * the same order that getInformation projects them.
     */
    private static final String CREATE_QUERY = "CREATE TABLE "+ RifleSetupAdv.new_rifle_setup.table_label +" ("+ RifleSetupAdv.new_rifle_setup.rifle_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.muzzle_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.BC_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.sight_height_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.zero_distance_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.diameter_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.mass_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.length_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.twist_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.muzzle_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.sight_height_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.zero_distance_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.diameter_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.mass_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.length_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.twist_units_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.drag_func_label +" TEXT,"+
            RifleSetupAdv.new_rifle_setup.twist_direction_label +" TEXT);";

    /**
     * Only records the file name and version; SQLiteOpenHelper creates or opens the file on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public RifleDbHelperAdv(Context context) //constructor
    {
        // Passing a null cursor factory selects the platform's default cursors.
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        Log.e("DATABASE OPERATIONS", "Data base opened");
    }

    /**
     * SQLiteOpenHelper runs this only while opening a file that does not yet have the table.
     */
    @Override //overridden method
    public void onCreate(SQLiteDatabase db)
    {
        // Only the empty table is created, so a fresh file has no rows and getRifles returns an
        // empty list.
        db.execSQL(CREATE_QUERY);
        Log.e("DATABASE OPERATIONS", "Table created");
    }

    /**
     * The body is empty, so raising DATABASE_VERSION would leave the existing table and its rows
     * exactly as they are.
     */
    @Override //overridden method
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Appends one row and does not check the name against existing rows. Two calls with the same
     * name therefore leave two rows, and getSetup, deleteSetup and updateSetup will all match both
     * of them. db must be a writable handle.
     */
    public void addInformation(String rifle, double muzzle, double BC, double sight_height, double zero_distance, double diameter,
                               double mass, double length, double twist, String muzzle_units, String sight_height_units, String zero_distance_units,
                               String diameter_units, String mass_units, String length_units, String twist_units, String drag_function,
                               String twist_direction, SQLiteDatabase db)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RifleSetupAdv.new_rifle_setup.rifle_label, rifle);
        // The double goes into a TEXT column and is kept as its text form; for example, 2650.0 is
        // stored as "2650.0".
        contentValues.put(RifleSetupAdv.new_rifle_setup.muzzle_label, muzzle);
        contentValues.put(RifleSetupAdv.new_rifle_setup.BC_label, BC);
        contentValues.put(RifleSetupAdv.new_rifle_setup.sight_height_label, sight_height);
        contentValues.put(RifleSetupAdv.new_rifle_setup.zero_distance_label, zero_distance);
        contentValues.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter);
        contentValues.put(RifleSetupAdv.new_rifle_setup.mass_label, mass);
        contentValues.put(RifleSetupAdv.new_rifle_setup.length_label, length);
        contentValues.put(RifleSetupAdv.new_rifle_setup.twist_label, twist);
        contentValues.put(RifleSetupAdv.new_rifle_setup.muzzle_units_label, muzzle_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.sight_height_units_label, sight_height_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.zero_distance_units_label, zero_distance_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_function);
        contentValues.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_direction);
        // insert returns the new row id, or -1 on error, and this method does not pass that value
        // on.
        db.insert(RifleSetupAdv.new_rifle_setup.table_label, null, contentValues);
        Log.e("DATABASE OPERATIONS", "One row inserted");
    }

    /**
     * Returns every row with all eighteen columns, the name at index 0; the caller must close the
     * cursor.
     */
    public Cursor getInformation(SQLiteDatabase db)
    {

        Cursor cursor;
        // Cursor indices follow this array: 0 is the name, 1–8 are the numbers from muzzle to
        // twist, 9–15 are the unit strings, 16 is the drag function and 17 is the twist direction.
        String[] projections = {RifleSetupAdv.new_rifle_setup.rifle_label,
                RifleSetupAdv.new_rifle_setup.muzzle_label,
                RifleSetupAdv.new_rifle_setup.BC_label,
                RifleSetupAdv.new_rifle_setup.sight_height_label,
                RifleSetupAdv.new_rifle_setup.zero_distance_label,
                RifleSetupAdv.new_rifle_setup.diameter_label,
                RifleSetupAdv.new_rifle_setup.mass_label,
                RifleSetupAdv.new_rifle_setup.length_label,
                RifleSetupAdv.new_rifle_setup.twist_label,
                RifleSetupAdv.new_rifle_setup.muzzle_units_label,
                RifleSetupAdv.new_rifle_setup.sight_height_units_label,
                RifleSetupAdv.new_rifle_setup.zero_distance_units_label,
                RifleSetupAdv.new_rifle_setup.diameter_units_label,
                RifleSetupAdv.new_rifle_setup.mass_units_label,
                RifleSetupAdv.new_rifle_setup.length_units_label,
                RifleSetupAdv.new_rifle_setup.twist_units_label,
                RifleSetupAdv.new_rifle_setup.drag_func_label,
                RifleSetupAdv.new_rifle_setup.twist_direction_label};
        // No selection or ordering is given, so all rows come back in the order SQLite scans them.
        cursor = db.query(RifleSetupAdv.new_rifle_setup.table_label, projections, null, null, null, null, null);
        return cursor;
    }

    /**
     * Returns the rows that match without the name column, so index 0 here is muzzle velocity
     * rather than the name. An empty cursor means no row matched, and the caller must close the
     * cursor.
     */
    public Cursor getSetup(String rifle, SQLiteDatabase db)
    {
        Cursor cursor;
        // Positions 0–7 are muzzle, BC, sight height, zero distance, diameter, mass, length and
        // twist; 8–14 are their unit strings; 15 is the drag function and 16 is the twist
        // direction. updateSetup and RifleDbHelperNew.merge both read the cursor by these indices.
        String[] projections = {RifleSetupAdv.new_rifle_setup.muzzle_label,
                RifleSetupAdv.new_rifle_setup.BC_label,
                RifleSetupAdv.new_rifle_setup.sight_height_label,
                RifleSetupAdv.new_rifle_setup.zero_distance_label,
                RifleSetupAdv.new_rifle_setup.diameter_label,
                RifleSetupAdv.new_rifle_setup.mass_label,
                RifleSetupAdv.new_rifle_setup.length_label,
                RifleSetupAdv.new_rifle_setup.twist_label,
                RifleSetupAdv.new_rifle_setup.muzzle_units_label,
                RifleSetupAdv.new_rifle_setup.sight_height_units_label,
                RifleSetupAdv.new_rifle_setup.zero_distance_units_label,
                RifleSetupAdv.new_rifle_setup.diameter_units_label,
                RifleSetupAdv.new_rifle_setup.mass_units_label,
                RifleSetupAdv.new_rifle_setup.length_units_label,
                RifleSetupAdv.new_rifle_setup.twist_units_label,
                RifleSetupAdv.new_rifle_setup.drag_func_label,
                RifleSetupAdv.new_rifle_setup.twist_direction_label};

        // The name must match exactly, case included.
        String selection =  RifleSetupAdv.new_rifle_setup.rifle_label + " = ?";
        // The name is bound to the placeholder rather than joined into the SQL, so quotes or other
        // symbols in a rifle name are matched literally.
        String[] selectionArgs = {rifle};
        cursor = db.query(RifleSetupAdv.new_rifle_setup.table_label, projections, selection, selectionArgs, null, null, null);
        return cursor;
    }

    /**
     * Collects the name column of every row into a new list. Duplicate names stay in the list, and
     * an empty table gives an empty list.
     */
    public List<String> getRifles(SQLiteDatabase db)
    {

        List<String> rifles = new ArrayList<String>();

        String[] projections = {RifleSetupAdv.new_rifle_setup.rifle_label};

        Cursor cursor = db.query(RifleSetupAdv.new_rifle_setup.table_label, projections, null, null, null, null, null);

        // moveToFirst returns false on an empty result, which skips the do-while so that no row is
        // read when none exists.
        if (cursor.moveToFirst())
        {
            do {
                rifles.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // This cursor is closed here, whereas the cursors from getInformation and getSetup are
        // handed to the caller to close.
        cursor.close();
        return rifles;
    }

    /**
     * Removes every row with exactly this name, as getSetup matches it.
     */
    public void deleteSetup(String rifle, SQLiteDatabase db)
    {
        // Define 'where' part of query.
        String selection = RifleSetupAdv.new_rifle_setup.rifle_label + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {rifle};
        // Issue SQL statement.
        db.delete(RifleSetupAdv.new_rifle_setup.table_label, selection, selectionArgs);
    }

    /**
     * This method has two modes. When old_position equals new_position, the row named rifle is
     * overwritten in place and renamed to new_rifle_name. Otherwise the edited data is written into
     * the row named rifle_to_replace, and that row's former contents move into the row named rifle,
     * so the two rows swap places. Both paths close db before returning, so the caller cannot use it
     * afterwards.
     */
    public int updateSetup(String rifle, String new_rifle_name, double muzzle, double BC, double sight_height, double zero_distance, double diameter,
                               double mass, double length, double twist, String muzzle_units, String sight_height_units, String zero_distance_units,
                               String diameter_units, String mass_units, String length_units, String twist_units, String drag_function,
                               String twist_direction, String rifle_to_replace, int new_position, int old_position, SQLiteDatabase db)
    {
        // The two positions only choose the mode and are not stored anywhere. For example, old 2
        // with new 2 gives the in-place edit, while old 0 with new 3 gives the swap.
        if (old_position == new_position)
        {
            // Every column, the name included, is overwritten; passing the same string for rifle
            // and new_rifle_name keeps the name unchanged.
            ContentValues values = new ContentValues();
            values.put(RifleSetupAdv.new_rifle_setup.rifle_label, new_rifle_name);
            values.put(RifleSetupAdv.new_rifle_setup.muzzle_label, muzzle);
            values.put(RifleSetupAdv.new_rifle_setup.BC_label, BC);
            values.put(RifleSetupAdv.new_rifle_setup.sight_height_label, sight_height);
            values.put(RifleSetupAdv.new_rifle_setup.zero_distance_label, zero_distance);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter);
            values.put(RifleSetupAdv.new_rifle_setup.mass_label, mass);
            values.put(RifleSetupAdv.new_rifle_setup.length_label, length);
            values.put(RifleSetupAdv.new_rifle_setup.twist_label, twist);
            values.put(RifleSetupAdv.new_rifle_setup.muzzle_units_label, muzzle_units);
            values.put(RifleSetupAdv.new_rifle_setup.sight_height_units_label, sight_height_units);
            values.put(RifleSetupAdv.new_rifle_setup.zero_distance_units_label, zero_distance_units);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units);
            values.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units);
            values.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units);
            values.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units);
            values.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_function);
            values.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_direction);
            // Which row to update, based on the rifle name
            String selection = RifleSetupAdv.new_rifle_setup.rifle_label + " = ?";
            // If rifle names no row, nothing changes and the returned count is 0.
            String[] selectionArgs = {rifle};
            // Counts every row named rifle.
            int count = db.update(RifleSetupAdv.new_rifle_setup.table_label, values, selection, selectionArgs);
            // This closes the caller's database handle, not the helper, so any later work needs a
            // fresh getWritableDatabase.
            db.close();
            return count;
        }
        else
        {
            //First, save all values to temporary variables for the one being updated
            Cursor cursor = getSetup(rifle_to_replace, db);
            // rifle_to_replace must name an existing row, because its fields are read straight after
            // moveToFirst.
            cursor.moveToFirst();
            // The positions come from the getSetup projection, which leaves out the name, so index
            // 0 is muzzle velocity and index 16 is twist direction.
            double muzzle_temp = cursor.getDouble(0);
            double BC_temp = cursor.getDouble(1);
            double sight_temp = cursor.getDouble(2);
            double zero_temp = cursor.getDouble(3);
            double diameter_temp = cursor.getDouble(4);
            double mass_temp = cursor.getDouble(5);
            double length_temp = cursor.getDouble(6);
            double twist_temp = cursor.getDouble(7);
            String muzzle_units_temp = cursor.getString(8);
            String sight_units_temp = cursor.getString(9);
            String zero_units_temp = cursor.getString(10);
            String diameter_units_temp = cursor.getString(11);
            String mass_units_temp = cursor.getString(12);
            String length_units_temp = cursor.getString(13);
            String twist_units_temp = cursor.getString(14);
            String drag_func_temp = cursor.getString(15);
            String twist_dir_temp = cursor.getString(16);
            // The cursor is released before the updates below write to the same table.
            cursor.close();

            //Set all the rifle names to something not already there
            ContentValues temp_values = new ContentValues();
            // The suffix gives the edited row a name that differs from rifle_to_replace during the
            // swap. Without it, the next update selected by rifle_to_replace would hit this row as
            // well. Example: rows A then B, with A edited as C and moved to B's slot
            // (rifle_to_replace = B). A becomes "Bmeow" holding B's values, B becomes C with the new
            // values, and "Bmeow" is then renamed back to B. The result is B then C.
            temp_values.put(RifleSetupAdv.new_rifle_setup.rifle_label, rifle_to_replace + "meow");
            temp_values.put(RifleSetupAdv.new_rifle_setup.muzzle_label, muzzle_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.BC_label, BC_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.sight_height_label, sight_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.zero_distance_label, zero_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.mass_label, mass_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.length_label, length_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.twist_label, twist_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.muzzle_units_label, muzzle_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.sight_height_units_label, sight_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.zero_distance_units_label, zero_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_func_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_dir_temp);
            // Which row to update, based on the rifle name
            String selection_temp = RifleSetupAdv.new_rifle_setup.rifle_label + " = ?";
            String[] selectionArgs_temp = {rifle};
            // The row named rifle now holds the saved contents of rifle_to_replace under the
            // suffixed name; the count from this update is not used.
            db.update(RifleSetupAdv.new_rifle_setup.table_label, temp_values, selection_temp, selectionArgs_temp);

            //Next, set the rifle names to be the ones coming in
            ContentValues values = new ContentValues();
            values.put(RifleSetupAdv.new_rifle_setup.rifle_label, new_rifle_name);
            values.put(RifleSetupAdv.new_rifle_setup.muzzle_label, muzzle);
            values.put(RifleSetupAdv.new_rifle_setup.BC_label, BC);
            values.put(RifleSetupAdv.new_rifle_setup.sight_height_label, sight_height);
            values.put(RifleSetupAdv.new_rifle_setup.zero_distance_label, zero_distance);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter);
            values.put(RifleSetupAdv.new_rifle_setup.mass_label, mass);
            values.put(RifleSetupAdv.new_rifle_setup.length_label, length);
            values.put(RifleSetupAdv.new_rifle_setup.twist_label, twist);
            values.put(RifleSetupAdv.new_rifle_setup.muzzle_units_label, muzzle_units);
            values.put(RifleSetupAdv.new_rifle_setup.sight_height_units_label, sight_height_units);
            values.put(RifleSetupAdv.new_rifle_setup.zero_distance_units_label, zero_distance_units);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units);
            values.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units);
            values.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units);
            values.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units);
            values.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_function);
            values.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_direction);
            // Which row to update, based on the rifle name
            String selection = RifleSetupAdv.new_rifle_setup.rifle_label + " = ?";
            // Only the original rifle_to_replace row matches now, because the other row carries the
            // suffixed name.
            String[] selectionArgs = {rifle_to_replace};
            // After this step, the row that was rifle_to_replace holds the caller's edited values
            // under new_rifle_name.
            db.update(RifleSetupAdv.new_rifle_setup.table_label, values, selection, selectionArgs);

            //Then, set the names for the ones being updated
            temp_values.put(RifleSetupAdv.new_rifle_setup.rifle_label, rifle_to_replace);
            // temp_values still holds the saved contents and only its name entry was switched
            // back, so this update rewrites the same values and restores the name
            // rifle_to_replace.
            String selection_final = RifleSetupAdv.new_rifle_setup.rifle_label + " = ?";
            String[] selectionArgs_final = {(rifle_to_replace+"meow")};
            // The returned count is the number of rows renamed back in this last step, normally 1,
            // not a total over all three updates.
            int count = db.update(RifleSetupAdv.new_rifle_setup.table_label, temp_values, selection_final, selectionArgs_final);
            // As in the in-place branch, the handle the caller passed in is closed before
            // returning.
            db.close();
            return count;
        }
    }
}
