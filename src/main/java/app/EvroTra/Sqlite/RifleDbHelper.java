/*
 * Stores named rifle setups (muzzle velocity, ballistic coefficient, sight height and zero
 * distance, each with a unit string for three of them) in a one-table SQLite database. Callers
 * hold the SQLiteDatabase and pass it into every method: getRifles lists names, getSetup fetches
 * one rifle's values, and addInformation, deleteSetup and updateSetup change rows. Rifle_Name is
 * the only key used and is not unique, so duplicates are read, deleted and updated together.
 * updateSetup either rewrites one row or swaps the edited rifle into the row of another rifle
 * through a temporary name. In both cases it closes the database it was given.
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

public class RifleDbHelper extends SQLiteOpenHelper {
    /**
     * This is a separate file from the preference databases, with its own Rifle_Setup table.
     */
    private static final String DATABASE_NAME = "RIFLE_SETUP.DB";
    private static final int DATABASE_VERSION = 1;
    /**
     * All columns have TEXT affinity. Doubles such as 2800.0 are stored as text and read back with
     * getDouble, which parses them again, while the unit columns hold their strings as given.
     */
    private static final String CREATE_QUERY = "CREATE TABLE Rifle_Setup " +
            "(Rifle_Name TEXT," +
            "Muzzle_Velocity TEXT," +
            "Ballistic_Coeff TEXT," +
            "Sight_Height TEXT," +
            "Zero_Distance TEXT," +
            "Muzzle_Velocity_Units TEXT," +
            "Sight_Height_Units TEXT," +
            "Zero_Distance_Units TEXT" +
            ");";

    public RifleDbHelper(Context context) {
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

    public void addInformation(String rifle_name, double muzzle_velocity,
                               double ballistic_coefficient,
                               double sight_height, double zero_distance,
                               String muzzle_velocity_units, String sight_height_units,
                               String zero_distance_units, SQLiteDatabase db) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Rifle_Name", rifle_name);
        contentValues.put("Muzzle_Velocity", muzzle_velocity);
        contentValues.put("Ballistic_Coeff", ballistic_coefficient);
        contentValues.put("Sight_Height", sight_height);
        contentValues.put("Zero_Distance", zero_distance);
        contentValues.put("Muzzle_Velocity_Units", muzzle_velocity_units);
        contentValues.put("Sight_Height_Units", sight_height_units);
        contentValues.put("Zero_Distance_Units", zero_distance_units);
        // Inserting a name that is already present adds another row; nothing rejects duplicates.
        db.insert("Rifle_Setup", null, contentValues);
        Log.e("DATABASE OPERATIONS", "One row inserted");
    }

    public Cursor getInformation(SQLiteDatabase db) {
        Cursor cursor;
        String[] projections = {"Rifle_Name", "Muzzle_Velocity", "Ballistic_Coeff", "Sight_Height",
                "Zero_Distance", "Muzzle_Velocity_Units", "Sight_Height_Units", "Zero_Distance_Units"};
        // Returns every rifle with eight columns in the projection order, name first. The caller
        // must close the cursor.
        cursor = db.query("Rifle_Setup", projections, null, null, null, null, null);
        return cursor;
    }

    public Cursor getSetup(String rifle_name, SQLiteDatabase db) {
        String selection = "Rifle_Name = ?";
        String[] projections = {"Muzzle_Velocity", "Ballistic_Coeff", "Sight_Height", "Zero_Distance",
                "Muzzle_Velocity_Units", "Sight_Height_Units", "Zero_Distance_Units"};
        String[] selection_args = {rifle_name};

        // The seven columns come back in projection order, with the three numbers at indexes 0 to
        // 3 and the unit strings at 4 to 6; updateSetup reads them by these indexes. An unknown
        // name gives an empty cursor.
        Cursor cursor = db.query("Rifle_Setup", projections, selection, selection_args, null, null, null);
        return cursor;
    }

    public List<String> getRifles(SQLiteDatabase db) {
        List<String> rifles = new ArrayList<String>();
        // No ORDER BY is given, so the names follow the table's scan order, which updateSetup's
        // swap can change. An empty table returns an empty list.
        Cursor cursor = db.query("Rifle_Setup", new String[]{"Rifle_Name"}, null, null, null, null, null);
        //moving to first position in the database
        if(cursor.moveToFirst()){
            //we have values, start adding them into the list
            do{
                //add the rifle name to the list
                rifles.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return rifles;
    }

    public void deleteSetup(String rifle_name, SQLiteDatabase db) {
        String selection = "Rifle_Name = ?";
        String [] selection_args = {rifle_name};

        // Removes all rows with this name; if none match, the table is unchanged.
        db.delete("Rifle_Setup", selection, selection_args);
    }

    /**
     * initial_position and new_position are only compared for equality. When they are equal, the
     * row named old_rifle_name is overwritten in place. Otherwise the rifle named name_to_replace
     * gives its row to the edited setup and moves into the row old_rifle_name occupied, so the two
     * rifles trade places.
     */
    public int updateSetup(String old_rifle_name, String new_rifle_name, double muzzle_velocity,
                           double ballisticCoefficient, double sightHeight,
                           double zeroDistance, String muzzleVelocityUnits, String sightHeightUnits,
                           String zeroDistanceUnits, String name_to_replace, int initial_position,
                           int new_position, SQLiteDatabase db) {

        if(new_position == initial_position) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Rifle_Name", new_rifle_name);
            contentValues.put("Muzzle_Velocity", muzzle_velocity);
            contentValues.put("Ballistic_Coeff", ballisticCoefficient);
            contentValues.put("Sight_Height", sightHeight);
            contentValues.put("Zero_Distance", zeroDistance);
            contentValues.put("Muzzle_Velocity_Units", muzzleVelocityUnits);
            contentValues.put("Sight_Height_Units", sightHeightUnits);
            contentValues.put("Zero_Distance_Units", zeroDistanceUnits);

            String selection = "Rifle_Name = ?";
            String [] selection_args = {old_rifle_name};

            int updated_row = db.update("Rifle_Setup", contentValues, selection, selection_args);
            // Closes the caller's database before returning the count of rows matched, so the
            // caller cannot keep using it.
            db.close();

            return updated_row;
        }

        // get following row information:
        double old_muzzle_velocity;
        double old_ballistic_coefficient;
        double old_sight_height;
        double old_zero_distance;
        String old_muzzle_velocity_units;
        String old_sight_height_units;
        String old_zero_distance_units;

        // A rifle named name_to_replace must already exist. If it does not, moveToFirst returns
        // false and getDouble(0) throws.
        Cursor cursor = getSetup(name_to_replace, db);
        cursor.moveToFirst();
        old_muzzle_velocity = cursor.getDouble(0);
        old_ballistic_coefficient = cursor.getDouble(1);
        old_sight_height = cursor.getDouble(2);
        old_zero_distance = cursor.getDouble(3);
        old_muzzle_velocity_units = cursor.getString(4);
        old_sight_height_units = cursor.getString(5);
        old_zero_distance_units = cursor.getString(6);
        cursor.close();

        // add temporary row into place of initial row name with swapped preferences
        ContentValues contentValues2 = new ContentValues();
        // The suffix keeps this row's name different from name_to_replace, so the next update,
        // which matches on name_to_replace, touches only the target's own row.
        contentValues2.put("Rifle_Name", name_to_replace+"meow");
        contentValues2.put("Muzzle_Velocity", old_muzzle_velocity);
        contentValues2.put("Ballistic_Coeff", old_ballistic_coefficient);
        contentValues2.put("Sight_Height", old_sight_height);
        contentValues2.put("Zero_Distance", old_zero_distance);
        contentValues2.put("Muzzle_Velocity_Units", old_muzzle_velocity_units);
        contentValues2.put("Sight_Height_Units", old_sight_height_units);
        contentValues2.put("Zero_Distance_Units", old_zero_distance_units);


        String selection = "Rifle_Name = ?";
        String [] selection_args = {old_rifle_name};

        // Example with rows R1 then R2, where R1 is edited to R1x at 2900: this step turns row one
        // into R2meow carrying R2's saved values.
        db.update("Rifle_Setup", contentValues2, selection, selection_args);

        // add into the position desired for the intial setup, what the user now wants
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("Rifle_Name", new_rifle_name);
        contentValues1.put("Muzzle_Velocity", muzzle_velocity);
        contentValues1.put("Ballistic_Coeff", ballisticCoefficient);
        contentValues1.put("Sight_Height", sightHeight);
        contentValues1.put("Zero_Distance", zeroDistance);
        contentValues1.put("Muzzle_Velocity_Units", muzzleVelocityUnits);
        contentValues1.put("Sight_Height_Units", sightHeightUnits);
        contentValues1.put("Zero_Distance_Units", zeroDistanceUnits);
        // Continuing the example, row two, still named R2, becomes R1x at 2900 with the user's
        // units.
        db.update("Rifle_Setup", contentValues1, selection, new String[]{name_to_replace});

        // add in the moved setup back into its old spot
        contentValues2.put("Rifle_Name", name_to_replace);
        // In the example, row one, named R2meow, is renamed R2, leaving R2 then R1x. The count
        // returned covers only this rename.
        int updated_row = db.update("Rifle_Setup", contentValues2, selection, new String[]{name_to_replace + "meow"});

        db.close();
        return updated_row;
    }
}
