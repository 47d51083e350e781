/*
 * Holds constant labels in a nested abstract class used only for its static fields: a table label,
 * a name label, and labels for altitude, pressure and temperature units.
 */
package app.EvroTra.Preferences;

public class PreferenceAirSetup {
    public static abstract class new_preference_setup{
        public static final String table_label = "Preference_Setup";
        public static final String preference_label = "Preference_Name";
        public static final String altitude_unit_label = "Altitude_Unit";
        public static final String pressure_unit_label = "Pressure_Unit";
        public static final String temp_unit_label = "Temp_Unit";
    }
}
