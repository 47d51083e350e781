/*
 * Holds the table and column name constants for the advanced setup table: name, eight numeric
 * fields, seven unit columns, drag function and twist direction. RifleDbHelperAdv builds its
 * table, queries and ContentValues from these, and RifleDbHelperNew uses them for the columns
 * RifleSetup lacks.
 */
package app.EvroTra.Sqlite;

public class RifleSetupAdv
{
    public RifleSetupAdv() {}
    /**
     * Because the class is static and abstract, its constants are read through the class name and
     * it is never instantiated.
     */
    public static abstract class new_rifle_setup
    {
        /**
         * This is the same string as RifleSetup's table_label; the tables stay separate only
         * because each helper uses its own database file.
         */
        public static final String table_label = "Rifle_Setup";
        public static final String rifle_label = "Rifle_Name";
        public static final String muzzle_label = "Muzzle_Velocity";
        public static final String BC_label = "Ballistic_Coeff";
        public static final String sight_height_label = "Sight_Height";
        public static final String zero_distance_label = "Zero_Distance";
        public static final String diameter_label = "Diameter";
        public static final String mass_label = "Mass";
        public static final String length_label = "Length";
        public static final String twist_label = "Twist";
        public static final String muzzle_units_label = "Muzzle_Velocity_Units";
        public static final String sight_height_units_label = "Sight_Height_Units";
        public static final String zero_distance_units_label = "Zero_Distance_Units";
        public static final String diameter_units_label = "Diameter_Units";
        public static final String mass_units_label = "Mass_Units";
        public static final String length_units_label = "Length_Units";
        public static final String twist_units_label = "Twist_Units";
        public static final String drag_func_label = "Drag_Func";
        public static final String twist_direction_label = "Twist_Direction";
    }
}
