/*
 * Keeps rifle setups from two sources in one SQLite table in its own file, with an extra
 * Basic_Advanced column that marks where each row came from, and offers the same insert, read,
 * delete and edit operations as RifleDbHelperAdv with that column added. merge fills the table: it
 * reads every name from a RifleDbHelper database and a RifleDbHelperAdv database, fetches each row
 * through their getSetup, and inserts a copy through addInformation. Basic rows receive zeros and
 * fixed strings for the columns their source lacks. onCreate sets the new_database flag when
 * opening creates the file. As in the advanced helper, rows match by name only, and updateSetup
 * closes the handle it is given.
 */
package app.EvroTra.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RifleDbHelperNew extends SQLiteOpenHelper
{
    /**
     * Raising this above 1 would send an existing file to the empty onUpgrade instead of to
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * This file is separate from the files merge reads from, which it keeps open alongside this
     * one; the table inside uses the same table name as theirs.
     */
    private static final String DATABASE_NAME = "RIFLE_SETUP_NEW.DB";
    /**
     * The query mixes RifleSetup and RifleSetupAdv constants; the names the two classes share hold
     * identical strings, so the columns come out the same whichever class supplies them.
     * Basic_Advanced is written as a literal here and in every projection and put below, so
     * renaming it means changing every one of those places. As in the other helper, all columns
     * are TEXT and none is a key.
     */
    private static final String CREATE_QUERY = "CREATE TABLE "+ RifleSetup.new_rifle_setup.table_label +" ("+ RifleSetup.new_rifle_setup.rifle_label +" TEXT," +
                                                                                                             "Basic_Advanced TEXT," +
                                                                                                             RifleSetup.new_rifle_setup.muzzle_label +" TEXT,"+
                                                                                                             RifleSetup.new_rifle_setup.BC_label +" TEXT,"+
                                                                                                             RifleSetup.new_rifle_setup.sight_height_label +" TEXT,"+
                                                                                                             RifleSetup.new_rifle_setup.zero_distance_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.diameter_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.mass_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.length_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.twist_label +" TEXT,"+
                                                                                                             RifleSetup.new_rifle_setup.muzzle_units_label +" TEXT,"+
                                                                                                             RifleSetup.new_rifle_setup.sight_height_units_label +" TEXT,"+
                                                                                                             RifleSetup.new_rifle_setup.zero_distance_units_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.diameter_units_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.mass_units_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.length_units_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.twist_units_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.drag_func_label +" TEXT,"+
                                                                                                             RifleSetupAdv.new_rifle_setup.twist_direction_label +" TEXT);";

    /**
     * Stays false until onCreate runs on this instance, which happens only during the first open
     * of a file that did not yet exist. Before any getReadableDatabase or getWritableDatabase call
     * it is always false, so read it after opening.
     */
    public boolean new_database = false;

    /**
     * Kept so that merge can build the other helpers, including a second RifleDbHelperNew, from
     * the same context.
     */
    private Context context_temp;

    public RifleDbHelperNew(Context context) //constructor
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        // Repeats the field initializer, so every new instance starts with the flag false.
        new_database = false;
        Log.e("DATABASE OPERATIONS", "Data base opened");
        context_temp = context;
    }

    /**
     * Runs only when the file is first created; the flag it sets belongs to this instance, not to
     * any other helper object on the same file.
     */
    @Override //overridden method
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_QUERY);
        Log.e("DATABASE OPERATIONS", "Table created");
        new_database = true;
    }

    @Override //overridden method
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Copies every row of the basic and advanced databases into this file, basic rows first and
     * then advanced rows. Nothing is deleted beforehand, so each call appends a full copy, and
     * calling it twice leaves every setup in the table twice. Rows are found by name; for example,
     * if the advanced source holds two rows named A, getRifles lists A twice and each lookup
     * copies the first of those rows, so the copy ends up with that first row twice.
     */
    public void merge()
    {
        RifleDbHelper basic_db_help = new RifleDbHelper(context_temp);
        SQLiteDatabase basic_db = basic_db_help.getReadableDatabase();
        // The basic source is read through the getRifles and getSetup of RifleDbHelper on a
        // readable handle.
        List<String> basic_list = basic_db_help.getRifles(basic_db);

        RifleDbHelperAdv adv_db_help = new RifleDbHelperAdv(context_temp);
        SQLiteDatabase adv_db = adv_db_help.getReadableDatabase();
        List<String> adv_list = adv_db_help.getRifles(adv_db);

        Iterator<String> basic_iter = basic_list.iterator();
        Iterator<String> adv_iter = adv_list.iterator();

        // These are the tags written to Basic_Advanced, one for each source.
        final String basic_basic_adv = "Basic";
        final String adv_basic_adv = "Advanced";
        // The basic source supplies no diameter, mass, length, twist, drag or direction data, so
        // its copies get these fixed strings for those unit and option columns and 0 for the four
        // numbers.
        final String basic_diameter_units = "in";
        final String basic_mass_units = "gr";
        final String basic_length_units = "in";
        final String basic_twist_units = "in";
        final String basic_drag_func = "G1 (Standard)";
        final String basic_twist_direction = "Right (Standard)";

        String update_rifle, update_basic_advanced;
        double update_muzzle, update_BC, update_sight_height, update_zero_distance, update_diameter, update_mass, update_length, update_twist;
        String update_muzzle_units, update_sight_height_units, update_zero_distance_units, update_diameter_units, update_mass_units, update_length_units, update_twist_units, update_drag_func, update_twist_direction;

        // Writes go through a second RifleDbHelperNew on the same file rather than through this
        // instance. If that open creates the file, its onCreate sets new_database on the second
        // object, not on this one.
        RifleDbHelperNew new_rifle_db_helper = new RifleDbHelperNew(context_temp);
        SQLiteDatabase new_rifle_db = new_rifle_db_helper.getWritableDatabase();

        if(!basic_list.isEmpty())
        {
            while (basic_iter.hasNext())
            {
                update_rifle = basic_iter.next();

                Cursor cursor;
                // Each name is looked up by exact match, and only the first matching row is copied.
                cursor = basic_db_help.getSetup(update_rifle, basic_db);

                // Only a cursor with at least one row is read; an empty one is closed without
                // inserting anything.
                if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() )
                {
                    // Records where the row came from.
                    update_basic_advanced = basic_basic_adv;
                    // In the basic cursor, positions 0–3 are muzzle velocity, BC, sight height and
                    // zero distance, and 4–6 are their unit strings.
                    update_muzzle = cursor.getDouble(0);
                    update_BC = cursor.getDouble(1);
                    update_sight_height = cursor.getDouble(2);
                    update_zero_distance = cursor.getDouble(3);
                    update_diameter = 0;
                    update_mass = 0;
                    update_length = 0;
                    update_twist = 0;
                    update_muzzle_units = cursor.getString(4);
                    update_sight_height_units = cursor.getString(5);
                    update_zero_distance_units = cursor.getString(6);
                    update_diameter_units = basic_diameter_units;
                    update_mass_units = basic_mass_units;
                    update_length_units = basic_length_units;
                    update_twist_units = basic_twist_units;
                    update_drag_func = basic_drag_func;
                    update_twist_direction = basic_twist_direction;
                    //Make new row in new database with information from the row of cursor
                    new_rifle_db_helper.addInformation(update_rifle, update_basic_advanced, update_muzzle, update_BC, update_sight_height, update_zero_distance, update_diameter,
                                                       update_mass, update_length, update_twist, update_muzzle_units, update_sight_height_units, update_zero_distance_units,
                                                       update_diameter_units, update_mass_units, update_length_units, update_twist_units, update_drag_func, update_twist_direction, new_rifle_db);
                }
                // Each lookup cursor is closed before the next name is fetched, whether or not a
                // row was copied.
                cursor.close();
            }
        }

        if(!adv_list.isEmpty())
        {
            while (adv_iter.hasNext())
            {
                update_rifle = adv_iter.next();

                Cursor cursor;
                // The advanced lookup uses the same exact-name match, and again only the first
                // matching row is copied.
                cursor = adv_db_help.getSetup(update_rifle, adv_db);

                if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    update_basic_advanced = adv_basic_adv;
                    // Positions 0–16 follow the getSetup projection of RifleDbHelperAdv, which
                    // leaves out the name.
                    update_muzzle = cursor.getDouble(0);
                    update_BC = cursor.getDouble(1);
                    update_sight_height = cursor.getDouble(2);
                    update_zero_distance = cursor.getDouble(3);
                    update_diameter = cursor.getDouble(4);
                    update_mass = cursor.getDouble(5);
                    update_length = cursor.getDouble(6);
                    update_twist = cursor.getDouble(7);
                    update_muzzle_units = cursor.getString(8);
                    update_sight_height_units = cursor.getString(9);
                    update_zero_distance_units = cursor.getString(10);
                    update_diameter_units = cursor.getString(11);
                    update_mass_units = cursor.getString(12);
                    update_length_units = cursor.getString(13);
                    update_twist_units = cursor.getString(14);
                    update_drag_func = cursor.getString(15);
                    update_twist_direction = cursor.getString(16);
                    //Make new row in new database with information from the row of cursor
                    new_rifle_db_helper.addInformation(update_rifle, update_basic_advanced, update_muzzle, update_BC, update_sight_height, update_zero_distance, update_diameter,
                            update_mass, update_length, update_twist, update_muzzle_units, update_sight_height_units, update_zero_distance_units,
                            update_diameter_units, update_mass_units, update_length_units, update_twist_units, update_drag_func, update_twist_direction, new_rifle_db);
                }
                cursor.close();
            }
        }
        // Closing each helper closes the database it opened, so none of the handles opened above,
        // including new_rifle_db, may be used after this point.
        basic_db_help.close();
        adv_db_help.close();
        // Only the second helper is closed here; this instance keeps any handle it already had
        // open.
        new_rifle_db_helper.close();
        return;
    }

    /**
     * Parameter order puts basic_advanced second, right after the name, which differs from
     * RifleDbHelperAdv.addInformation; the numbers and strings then follow in the same order as
     * there. The row is appended without checking whether the name already exists.
     */
    public void addInformation(String rifle, String basic_advanced, double muzzle, double BC, double sight_height, double zero_distance,
                               double diameter, double mass, double length, double twist, String muzzle_units, String sight_height_units,
                               String zero_distance_units, String diameter_units, String mass_units, String length_units,
                               String twist_units, String drag_function, String twist_direction, SQLiteDatabase db)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RifleSetup.new_rifle_setup.rifle_label, rifle);
        // The key must match the Basic_Advanced column in CREATE_QUERY character for character, or
        // the insert fails.
        contentValues.put("Basic_Advanced", basic_advanced);
        contentValues.put(RifleSetup.new_rifle_setup.muzzle_label, muzzle);
        contentValues.put(RifleSetup.new_rifle_setup.BC_label, BC);
        contentValues.put(RifleSetup.new_rifle_setup.sight_height_label, sight_height);
        contentValues.put(RifleSetup.new_rifle_setup.zero_distance_label, zero_distance);
        contentValues.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter);
        contentValues.put(RifleSetupAdv.new_rifle_setup.mass_label, mass);
        contentValues.put(RifleSetupAdv.new_rifle_setup.length_label, length);
        contentValues.put(RifleSetupAdv.new_rifle_setup.twist_label, twist);
        contentValues.put(RifleSetup.new_rifle_setup.muzzle_units_label, muzzle_units);
        contentValues.put(RifleSetup.new_rifle_setup.sight_height_units_label, sight_height_units);
        contentValues.put(RifleSetup.new_rifle_setup.zero_distance_units_label, zero_distance_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units);
        contentValues.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_function);
        contentValues.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_direction);
        // insert returns the new row id, or -1 on error, and this method does not pass it on.
        db.insert(RifleSetup.new_rifle_setup.table_label, null, contentValues);
        Log.e("DATABASE OPERATIONS", "One row inserted");
    }

    /**
     * Returns all rows with nineteen columns: the name at 0 and Basic_Advanced at 1, so each later
     * field sits one index further along than in RifleDbHelperAdv.getInformation. The caller must
     * close the cursor.
     */
    public Cursor getInformation(SQLiteDatabase db)
    {
        Cursor cursor;
        String[] projections = {RifleSetup.new_rifle_setup.rifle_label,
                                                        "Basic_Advanced",
                                                        RifleSetup.new_rifle_setup.muzzle_label,
                                                        RifleSetup.new_rifle_setup.BC_label,
                                                        RifleSetup.new_rifle_setup.sight_height_label,
                                                        RifleSetup.new_rifle_setup.zero_distance_label,
                                                        RifleSetupAdv.new_rifle_setup.diameter_label,
                                                        RifleSetupAdv.new_rifle_setup.mass_label,
                                                        RifleSetupAdv.new_rifle_setup.length_label,
                                                        RifleSetupAdv.new_rifle_setup.twist_label,
                                                        RifleSetup.new_rifle_setup.muzzle_units_label,
                                                        RifleSetup.new_rifle_setup.sight_height_units_label,
                                                        RifleSetup.new_rifle_setup.zero_distance_units_label,
                                                        RifleSetupAdv.new_rifle_setup.diameter_units_label,
                                                        RifleSetupAdv.new_rifle_setup.mass_units_label,
                                                        RifleSetupAdv.new_rifle_setup.length_units_label,
                                                        RifleSetupAdv.new_rifle_setup.twist_units_label,
                                                        RifleSetupAdv.new_rifle_setup.drag_func_label,
                                                        RifleSetupAdv.new_rifle_setup.twist_direction_label};
        // No filter or ordering is given, so rows come back in the order SQLite scans them.
        cursor = db.query(RifleSetup.new_rifle_setup.table_label, projections, null, null, null, null, null);
        return cursor;
    }

    /**
     * Returns the matching rows without the name. Index 0 is the Basic_Advanced tag, and indices
     * 1–17 hold the fields that RifleDbHelperAdv.getSetup returns at 0–16. updateSetup reads this
     * cursor by these positions, and an empty cursor means no row has that name.
     */
    public Cursor getSetup(String rifle, SQLiteDatabase db)
    {
        Cursor cursor;
        String[] projections = {"Basic_Advanced",
                                                        RifleSetup.new_rifle_setup.muzzle_label,
                                                        RifleSetup.new_rifle_setup.BC_label,
                                                        RifleSetup.new_rifle_setup.sight_height_label,
                                                        RifleSetup.new_rifle_setup.zero_distance_label,
                                                        RifleSetupAdv.new_rifle_setup.diameter_label,
                                                        RifleSetupAdv.new_rifle_setup.mass_label,
                                                        RifleSetupAdv.new_rifle_setup.length_label,
                                                        RifleSetupAdv.new_rifle_setup.twist_label,
                                                        RifleSetup.new_rifle_setup.muzzle_units_label,
                                                        RifleSetup.new_rifle_setup.sight_height_units_label,
                                                        RifleSetup.new_rifle_setup.zero_distance_units_label,
                                                        RifleSetupAdv.new_rifle_setup.diameter_units_label,
                                                        RifleSetupAdv.new_rifle_setup.mass_units_label,
                                                        RifleSetupAdv.new_rifle_setup.length_units_label,
                                                        RifleSetupAdv.new_rifle_setup.twist_units_label,
                                                        RifleSetupAdv.new_rifle_setup.drag_func_label,
                                                        RifleSetupAdv.new_rifle_setup.twist_direction_label};

        // The name must match exactly, case included.
        String selection =  RifleSetup.new_rifle_setup.rifle_label + " = ?";
        // The name is bound to the placeholder, so symbols in it are matched literally.
        String[] selectionArgs = {rifle};
        cursor = db.query(RifleSetup.new_rifle_setup.table_label, projections, selection, selectionArgs, null, null, null);
        return cursor;
    }

    /**
     * Returns every name, duplicates kept, and an empty list for an empty table; the cursor is
     * closed here rather than by the caller.
     */
    public List<String> getRifles(SQLiteDatabase db)
    {
        List<String> rifles = new ArrayList<String>();

        String[] projections = {RifleSetup.new_rifle_setup.rifle_label};

        Cursor cursor = db.query(RifleSetup.new_rifle_setup.table_label, projections, null, null, null, null, null);

        // moveToFirst returns false on an empty result, so the do-while never reads a row that
        // does not exist.
        if (cursor.moveToFirst())
        {
            do {
                rifles.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rifles;
    }

    /**
     * Deletes every row with exactly this name.
     */
    public void deleteSetup(String rifle, SQLiteDatabase db)
    {
        // Define 'where' part of query.
        String selection = RifleSetup.new_rifle_setup.rifle_label + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {rifle};
        // Issue SQL statement.
        db.delete(RifleSetup.new_rifle_setup.table_label, selection, selectionArgs);
    }

    /**
     * Same two modes as RifleDbHelperAdv.updateSetup, with Basic_Advanced carried along. When the
     * rows are equal, the row named rifle is edited in place. Otherwise the edited data goes into
     * the row named rifle_to_replace, and that row's old contents, including its Basic/Advanced tag,
     * move into the row named rifle. db is closed on both paths.
     */
    public int updateSetup(String rifle, String new_rifle_name, String basic_advanced, double muzzle, double BC, double sight_height,
                               double zero_distance, double diameter, double mass, double length, double twist,
                               String muzzle_units, String sight_height_units, String zero_distance_units,
                               String diameter_units, String mass_units, String length_units, String twist_units,
                               String drag_function, String twist_direction, String rifle_to_replace, int new_position, int old_position, SQLiteDatabase db)
    {
        // The positions only pick the mode; for example, old 4 with new 4 edits in place, while
        // old 1 with new 4 swaps the two rows.
        if (old_position == new_position)
        {
            ContentValues values = new ContentValues();
            values.put(RifleSetup.new_rifle_setup.rifle_label, new_rifle_name);
            // The in-place edit also overwrites the row's tag with the basic_advanced argument.
            values.put("Basic_Advanced", basic_advanced);
            values.put(RifleSetup.new_rifle_setup.muzzle_label, muzzle);
            values.put(RifleSetup.new_rifle_setup.BC_label, BC);
            values.put(RifleSetup.new_rifle_setup.sight_height_label, sight_height);
            values.put(RifleSetup.new_rifle_setup.zero_distance_label, zero_distance);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter);
            values.put(RifleSetupAdv.new_rifle_setup.mass_label, mass);
            values.put(RifleSetupAdv.new_rifle_setup.length_label, length);
            values.put(RifleSetupAdv.new_rifle_setup.twist_label, twist);
            values.put(RifleSetup.new_rifle_setup.muzzle_units_label, muzzle_units);
            values.put(RifleSetup.new_rifle_setup.sight_height_units_label, sight_height_units);
            values.put(RifleSetup.new_rifle_setup.zero_distance_units_label, zero_distance_units);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units);
            values.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units);
            values.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units);
            values.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units);
            values.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_function);
            values.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_direction);
            // Which row to update, based on the rifle name
            String selection = RifleSetup.new_rifle_setup.rifle_label + " = ?";
            String[] selectionArgs = {rifle};
            // Every row named rifle receives these values; the count is 0 when none exists.
            int count = db.update(RifleSetup.new_rifle_setup.table_label, values, selection, selectionArgs);
            // This closes the caller's handle, so any later call needs a fresh
            // getWritableDatabase.
            db.close();
            return count;
        }
        else
        {
            //First, save all values to temporary variables for the one being updated
            Cursor cursor = getSetup(rifle_to_replace, db);
            // rifle_to_replace must name an existing row, because the fields are read right after
            // moveToFirst.
            cursor.moveToFirst();
            // Index 0 is the tag, so the numbers sit at 1–8 and the strings at 9–17, one place
            // later than in the swap in the advanced helper.
            String basic_advanced_temp = cursor.getString(0);
            double muzzle_temp = cursor.getDouble(1);
            double BC_temp = cursor.getDouble(2);
            double sight_temp = cursor.getDouble(3);
            double zero_temp = cursor.getDouble(4);
            double diameter_temp = cursor.getDouble(5);
            double mass_temp = cursor.getDouble(6);
            double length_temp = cursor.getDouble(7);
            double twist_temp = cursor.getDouble(8);
            String muzzle_units_temp = cursor.getString(9);
            String sight_units_temp = cursor.getString(10);
            String zero_units_temp = cursor.getString(11);
            String diameter_units_temp = cursor.getString(12);
            String mass_units_temp = cursor.getString(13);
            String length_units_temp = cursor.getString(14);
            String twist_units_temp = cursor.getString(15);
            String drag_func_temp = cursor.getString(16);
            String twist_dir_temp = cursor.getString(17);
            // The cursor is released before the updates below write to the same table.
            cursor.close();

            //Set all the rifle names to something not already there
            ContentValues temp_values = new ContentValues();
            // The temporary name keeps the edited row apart from rifle_to_replace while both exist.
            // RifleDbHelperAdv.updateSetup shows the full sequence with an example.
            temp_values.put(RifleSetup.new_rifle_setup.rifle_label, rifle_to_replace + "meow");
            // The row named rifle takes rifle_to_replace's tag along with its data, so a Basic row
            // and an Advanced row also swap tags when they swap places.
            temp_values.put("Basic_Advanced", basic_advanced_temp);
            temp_values.put(RifleSetup.new_rifle_setup.muzzle_label, muzzle_temp);
            temp_values.put(RifleSetup.new_rifle_setup.BC_label, BC_temp);
            temp_values.put(RifleSetup.new_rifle_setup.sight_height_label, sight_temp);
            temp_values.put(RifleSetup.new_rifle_setup.zero_distance_label, zero_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.mass_label, mass_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.length_label, length_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.twist_label, twist_temp);
            temp_values.put(RifleSetup.new_rifle_setup.muzzle_units_label, muzzle_units_temp);
            temp_values.put(RifleSetup.new_rifle_setup.sight_height_units_label, sight_units_temp);
            temp_values.put(RifleSetup.new_rifle_setup.zero_distance_units_label, zero_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_func_temp);
            temp_values.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_dir_temp);
            // Which row to update, based on the rifle name
            String selection_temp = RifleSetup.new_rifle_setup.rifle_label + " = ?";
            String[] selectionArgs_temp = {rifle};
            // The row named rifle now carries rifle_to_replace with the suffix; the count from
            // this update is ignored.
            db.update(RifleSetup.new_rifle_setup.table_label, temp_values, selection_temp, selectionArgs_temp);

            //Next, set the rifle names to be the ones coming in
            ContentValues values = new ContentValues();
            values.put(RifleSetup.new_rifle_setup.rifle_label, new_rifle_name);
            // The edited row gets the caller's tag, not the tag the row had before.
            values.put("Basic_Advanced", basic_advanced);
            values.put(RifleSetup.new_rifle_setup.muzzle_label, muzzle);
            values.put(RifleSetup.new_rifle_setup.BC_label, BC);
            values.put(RifleSetup.new_rifle_setup.sight_height_label, sight_height);
            values.put(RifleSetup.new_rifle_setup.zero_distance_label, zero_distance);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_label, diameter);
            values.put(RifleSetupAdv.new_rifle_setup.mass_label, mass);
            values.put(RifleSetupAdv.new_rifle_setup.length_label, length);
            values.put(RifleSetupAdv.new_rifle_setup.twist_label, twist);
            values.put(RifleSetup.new_rifle_setup.muzzle_units_label, muzzle_units);
            values.put(RifleSetup.new_rifle_setup.sight_height_units_label, sight_height_units);
            values.put(RifleSetup.new_rifle_setup.zero_distance_units_label, zero_distance_units);
            values.put(RifleSetupAdv.new_rifle_setup.diameter_units_label, diameter_units);
            values.put(RifleSetupAdv.new_rifle_setup.mass_units_label, mass_units);
            values.put(RifleSetupAdv.new_rifle_setup.length_units_label, length_units);
            values.put(RifleSetupAdv.new_rifle_setup.twist_units_label, twist_units);
            values.put(RifleSetupAdv.new_rifle_setup.drag_func_label, drag_function);
            values.put(RifleSetupAdv.new_rifle_setup.twist_direction_label, twist_direction);
            // Which row to update, based on the rifle name
            String selection = RifleSetup.new_rifle_setup.rifle_label + " = ?";
            // Only the original rifle_to_replace row matches now, because the other row carries the
            // suffix.
            String[] selectionArgs = {rifle_to_replace};
            // After this step, the old rifle_to_replace row holds the edited data under
            // new_rifle_name.
            db.update(RifleSetup.new_rifle_setup.table_label, values, selection, selectionArgs);

            //Then, set the names for the ones being updated
            temp_values.put(RifleSetup.new_rifle_setup.rifle_label, rifle_to_replace);
            // temp_values still holds the saved contents and only its name was reset, so this step
            // restores the name rifle_to_replace on the suffixed row.
            String selection_final = RifleSetup.new_rifle_setup.rifle_label + " = ?";
            String[] selectionArgs_final = {(rifle_to_replace+"meow")};
            // The returned count covers only this rename, normally 1.
            int count = db.update(RifleSetup.new_rifle_setup.table_label, temp_values, selection_final, selectionArgs_final);
            // The handle the caller passed in is closed on this path as well.
            db.close();
            return count;
        }
    }
}
