/*
 * Holds one named record of ballistic inputs: four numbers (muzzle_vel, BC, sight_height,
 * zero_distance) and a unit string for three of them, with no unit field for BC. Values are stored
 * exactly as given. Nothing converts units, checks ranges or rejects null, so callers own both
 * validation and the meaning of each unit string.
 */
package app.EvroTra.Data;

public class DataProvider {
    /**
     * The only constructor takes all eight values, so there is no empty instance and every field
     * starts as whatever the caller passed.
     */
    private String rifle_name;
    private double muzzle_vel;
    private double BC;
    private double sight_height;
    private double zero_distance;
    /**
     * Each unit string pairs with the numeric field of the same prefix. Setting a number never
     * touches its unit string, so update both together when the unit changes.
     */
    private String muzzle_vel_unit;
    private String sight_height_unit;
    private String zero_distance_unit;

    public String getRifle_name() {
        return rifle_name;
    }

    public void setRifle_name(String rifle_name) {
        this.rifle_name = rifle_name;
    }

    public double getBC() {
        return BC;
    }

    public void setBC(double BC) {
        this.BC = BC;
    }

    public double getMuzzle_vel() {
        return muzzle_vel;
    }

    public void setMuzzle_vel(double muzzle_vel) {
        this.muzzle_vel = muzzle_vel;
    }

    public double getSight_height() {
        return sight_height;
    }

    public void setSight_height(double sight_height) {
        this.sight_height = sight_height;
    }

    public double getZero_distance() {
        return zero_distance;
    }

    public void setZero_distance(double zero_distance) {
        this.zero_distance = zero_distance;
    }

    public String getMuzzle_vel_unit() {
        return muzzle_vel_unit;
    }

    public void setMuzzle_vel_unit(String muzzle_vel_unit) {
        this.muzzle_vel_unit = muzzle_vel_unit;
    }

    public String getSight_height_unit() {
        return sight_height_unit;
    }

    public void setSight_height_unit(String sight_height_unit) {
        this.sight_height_unit = sight_height_unit;
    }

    public String getZero_distance_unit() {
        return zero_distance_unit;
    }

    public void setZero_distance_unit(String zero_distance_unit) {
        this.zero_distance_unit = zero_distance_unit;
    }

    /**
     * Arguments are matched only by position: four doubles in a row, then three strings. Swapping
     * two arguments of the same type still compiles but silently stores each value in the wrong
     * field.
     */
    public DataProvider(String rifle_name, double muzzle_vel, double BC, double sight_height, double zero_distance, String muzzle_vel_unit, String sight_height_unit, String zero_distance_unit) {
        this.rifle_name = rifle_name;
        this.muzzle_vel = muzzle_vel;
        this.BC = BC;
        this.sight_height = sight_height;
        this.zero_distance = zero_distance;
        this.muzzle_vel_unit = muzzle_vel_unit;
        this.sight_height_unit = sight_height_unit;
        this.zero_distance_unit = zero_distance_unit;
    }
}
