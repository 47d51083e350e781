/*
 * Holds the same eighteen values as DataProviderAdv plus one more string, basic, which sits right
 * after the name in both the fields and the constructor. Like the other holders it only stores
 * data. The constructor copies nineteen arguments in order, and each setter replaces one field
 * without conversion or checks. No method reads one field to derive another, so any link between
 * basic and the other values lives with the caller.
 */
package app.EvroTra.Data;

public class DataProviderNew {
    private String rifle_name;
    /**
     * A free string. Nothing in this class reads it to decide which other fields apply, so all
     * nineteen fields are set by the constructor, even where a caller passes zero or null for
     * unused ones.
     */
    private String basic;
    private double muzzle_vel;
    private double BC;
    private double sight_height;
    private double zero_distance;
    /**
     * The numeric inputs kept beyond those of DataProvider. Each one's unit lives only in the
     * matching *_unit string.
     */
    private double diameter;
    private double mass;
    private double length;
    private double twist;
    private String muzzle_vel_unit;
    private String sight_height_unit;
    private String zero_distance_unit;
    private String diameter_unit;
    private String mass_unit;
    private String length_unit;
    private String twist_unit;
    /**
     * Free text, like twist_direction below. Neither is checked against a list, so callers must
     * handle unknown or null values.
     */
    private String drag_func;
    private String twist_direction;

    /**
     * Returns basic exactly as last set, with no default applied when it was given as null.
     */
    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public double getDiameter() {
        return diameter;
    }

    /**
     * Stores the number alone. Its unit label in diameter_unit is not changed, so keep the two
     * consistent.
     */
    public void setDiameter(double diameter) {
        this.diameter = diameter;
    }

    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getTwist() {
        return twist;
    }

    public void setTwist(double twist) {
        this.twist = twist;
    }

    public String getDiameter_unit() {
        return diameter_unit;
    }

    /**
     * Unit setters change only the label, never the paired number. Relabelling a stored value
     * therefore leaves its figure as it was.
     */
    public void setDiameter_unit(String diameter_unit) {
        this.diameter_unit = diameter_unit;
    }

    public String getMass_unit() {
        return mass_unit;
    }

    public void setMass_unit(String mass_unit) {
        this.mass_unit = mass_unit;
    }

    public String getLength_unit() {
        return length_unit;
    }

    public void setLength_unit(String length_unit) {
        this.length_unit = length_unit;
    }

    public String getTwist_unit() {
        return twist_unit;
    }

    public void setTwist_unit(String twist_unit) {
        this.twist_unit = twist_unit;
    }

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

    public String getDrag_func() {
        return drag_func;
    }

    public void setDrag_func(String drag_func) {
        this.drag_func = drag_func;
    }

    public String getTwist_direction() {
        return twist_direction;
    }

    /**
     * Same store-only behaviour as the other setters, written on one line.
     */
    public void setTwist_direction(String twist_direction) {this.twist_direction = twist_direction;}

    /**
     * Argument order is the DataProviderAdv order with basic inserted second. A call written for
     * DataProviderAdv's list will not compile here, because a String now sits where the double
     * muzzle_vel was. Swapping two same-typed arguments still compiles silently.
     */
    public DataProviderNew(String rifle_name, String basic, double muzzle_vel, double BC, double sight_height, double zero_distance, double diameter, double mass, double length, double twist, String muzzle_vel_unit, String sight_height_unit, String zero_distance_unit, String diameter_unit, String mass_unit, String length_unit, String twist_unit, String drag_func, String twist_direction) {
        this.rifle_name = rifle_name;
        this.basic = basic;
        this.muzzle_vel = muzzle_vel;
        this.BC = BC;
        this.sight_height = sight_height;
        this.zero_distance = zero_distance;
        this.diameter = diameter;
        this.mass = mass;
        this.length = length;
        this.twist = twist;
        this.muzzle_vel_unit = muzzle_vel_unit;
        this.sight_height_unit = sight_height_unit;
        this.zero_distance_unit = zero_distance_unit;
        this.diameter_unit = diameter_unit;
        this.mass_unit = mass_unit;
        this.length_unit = length_unit;
        this.twist_unit = twist_unit;
        this.drag_func = drag_func;
        this.twist_direction = twist_direction;
    }

}
