/*
 * Holds constant labels in a nested abstract class used for its static fields: the same table and
 * name labels as PreferenceAirSetup, plus labels for distance, angle, wind and output units.
 */
package app.EvroTra.Preferences;

public class PreferenceSetup {

    public static abstract class new_preference_setup {
        public static final String table_label = "Preference_Setup";
        public static final String preference_label = "Preference_Name";
        public static final String distance_unit_label = "Distance_Unit";
        public static final String angle_unit_label = "Angle_Unit";
        public static final String wind_unit_label = "Wind_Unit";
        public static final String output_unit_label = "Output_Unit";

    }
}
