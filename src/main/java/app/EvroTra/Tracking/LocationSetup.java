/*
 * Names the SQLite table and its four columns for stored locations, shared as constants by the
 * location database helper's SQL.
 */
package app.EvroTra.Tracking;

public class LocationSetup {

    public static abstract class new_location_setup {
        public static final String table_label      = "Location_Setup";
        public static final String location_label   = "Location_Name";
        public static final String lat_label        = "Latitude";
        public static final String lon_label        = "Longitude";
        public static final String alt_label        = "Altitude";
    }
}
