/*
 * Holds the table name and column names for a setup table with a rifle name, four value columns
 * and three unit columns. Its strings equal those of RifleSetupAdv, so RifleDbHelperNew can mix
 * the two classes.
 */
package app.EvroTra.Sqlite;

public class RifleSetup
{
    public RifleSetup() {}
    public static abstract class new_rifle_setup
    {
        public static final String table_label = "Rifle_Setup";
        public static final String rifle_label = "Rifle_Name";
        public static final String muzzle_label = "Muzzle_Velocity";
        public static final String BC_label = "Ballistic_Coeff";
        public static final String sight_height_label = "Sight_Height";
        public static final String zero_distance_label = "Zero_Distance";
        public static final String muzzle_units_label = "Muzzle_Velocity_Units";
        public static final String sight_height_units_label = "Sight_Height_Units";
        public static final String zero_distance_units_label = "Zero_Distance_Units";
    }
}
