/*
 * Carries one set of thirteen double results between Android components. Values go in through the
 * full constructor or the setters, come out through the getters, and cross a Parcel via
 * writeToParcel and the Parcel constructor, which CREATOR calls. The write sequence and the read
 * sequence must stay in the same order: every field is a double and a Parcel stores no names, so a
 * reordering would silently swap values instead of failing.
 */
package app.EvroTra.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class Extra_data_new implements Parcelable {

    private double flight_time;
    private double impact_velocity;
    private double muzzle_velocity;

    private double elevation_mrad;
    private double elevation_moa;
    private double windage_mrad;
    private double windage_moa;
    private double spin_drift_mrad;
    private double spin_drift_moa;

    private double miller_stability;
    private double miller_stability_final;
    private double impact_energy;
    private double muzzle_energy;

    /**
     * Parameters arrive in a different order from the field declarations: muzzle_energy comes
     * before impact_energy, and both come before the two stability values. Positional callers must
     * follow this parameter order. No value is checked, so zero, negative or NaN inputs are stored
     * exactly as given.
     */
    public Extra_data_new(double flight_time, double impact_velocity, double muzzle_velocity, double elevation_mrad, double elevation_moa, double windage_mrad, double windage_moa, double spin_drift_mrad, double spin_drift_moa, double muzzle_energy, double impact_energy, double miller_stability, double miller_stability_final) {
        this.flight_time = flight_time;
        this.impact_velocity = impact_velocity;
        this.muzzle_velocity = muzzle_velocity;
        this.elevation_mrad = elevation_mrad;
        this.elevation_moa = elevation_moa;
        this.windage_mrad = windage_mrad;
        this.windage_moa = windage_moa;
        this.spin_drift_mrad = spin_drift_mrad;
        this.spin_drift_moa = spin_drift_moa;
        this.muzzle_energy = muzzle_energy;
        this.impact_energy = impact_energy;
        this.miller_stability = miller_stability;
        this.miller_stability_final = miller_stability_final;
    }

    public double getFlight_time() {
        return flight_time;
    }

    /**
     * Setters replace a value without any checks. Changing an instance after it has been written
     * to a Parcel does not affect the doubles already in that Parcel.
     */
    public void setFlight_time(final double flight_time) {
        this.flight_time = flight_time;
    }

    public double getImpact_velocity() {
        return impact_velocity;
    }

    public void setImpact_velocity(final double impact_velocity) {
        this.impact_velocity = impact_velocity;
    }

    public double getMuzzle_velocity() {
        return muzzle_velocity;
    }

    public void setMuzzle_velocity(final double muzzle_velocity) {
        this.muzzle_velocity = muzzle_velocity;
    }

    public double getElevation_mrad() {
        return elevation_mrad;
    }

    public void setElevation_mrad(final double elevation_mrad) {
        this.elevation_mrad = elevation_mrad;
    }

    public double getElevation_moa() {
        return elevation_moa;
    }

    public void setElevation_moa(final double elevation_moa) {
        this.elevation_moa = elevation_moa;
    }

    public double getWindage_mrad() {
        return windage_mrad;
    }

    public void setWindage_mrad(final double windage_mrad) {
        this.windage_mrad = windage_mrad;
    }

    public double getWindage_moa() {
        return windage_moa;
    }

    public void setWindage_moa(final double windage_moa) {
        this.windage_moa = windage_moa;
    }

    public double getSpin_drift_mrad() {
        return spin_drift_mrad;
    }

    public void setSpin_drift_mrad(final double spin_drift_mrad) {
        this.spin_drift_mrad = spin_drift_mrad;
    }

    public double getSpin_drift_moa() {
        return spin_drift_moa;
    }

    public void setSpin_drift_moa(final double spin_drift_moa) {
        this.spin_drift_moa = spin_drift_moa;
    }

    public double getImpact_energy() {
        return impact_energy;
    }

    public void setImpact_energy(final double impact_energy) {
        this.impact_energy = impact_energy;
    }

    public double getMuzzle_energy() {
        return muzzle_energy;
    }

    public void setMuzzle_energy(final double muzzle_energy) {
        this.muzzle_energy = muzzle_energy;
    }

    public double getMiller_stability() {
        return miller_stability;
    }

    public void setMiller_stability(final double miller_stability) {
        this.miller_stability = miller_stability;
    }

    public double getMiller_stability_final() {
        return miller_stability_final;
    }

    public void setMiller_stability_final(final double miller_stability_final) {
        this.miller_stability_final = miller_stability_final;
    }

    /**
     * Reads the thirteen doubles in the exact sequence that writeToParcel writes them. That
     * sequence follows the main constructor's parameter order rather than the field declaration
     * order; for example, the tenth double read is muzzle_energy and the eleventh is
     * impact_energy. Reading more or fewer values than were written misaligns every later read.
     */
    public Extra_data_new(Parcel in) {
        flight_time = in.readDouble();
        impact_velocity = in.readDouble();
        muzzle_velocity = in.readDouble();

        elevation_mrad = in.readDouble();
        elevation_moa = in.readDouble();
        windage_mrad = in.readDouble();
        windage_moa = in.readDouble();
        spin_drift_mrad = in.readDouble();
        spin_drift_moa = in.readDouble();

        muzzle_energy = in.readDouble();
        impact_energy = in.readDouble();
        miller_stability = in.readDouble();
        miller_stability_final = in.readDouble();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back, and ignores flags. A
     * new field has to be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(flight_time);
        dest.writeDouble(impact_velocity);
        dest.writeDouble(muzzle_velocity);
        dest.writeDouble(elevation_mrad);
        dest.writeDouble(elevation_moa);
        dest.writeDouble(windage_mrad);
        dest.writeDouble(windage_moa);
        dest.writeDouble(spin_drift_mrad);
        dest.writeDouble(spin_drift_moa);
        dest.writeDouble(muzzle_energy);
        dest.writeDouble(impact_energy);
        dest.writeDouble(miller_stability);
        dest.writeDouble(miller_stability_final);
    }

    /**
     * Returns 0 because only doubles are written, so no file descriptors travel in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel unmarshalling looks up this public static field by the name CREATOR.
     * createFromParcel defers to the Parcel constructor, and newArray returns an array of nulls
     * for the framework to fill.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        @Override
        public Extra_data_new createFromParcel(Parcel in) {
            return new Extra_data_new(in);
        }

        @Override
        public Extra_data_new[] newArray(int size) {
            return new Extra_data_new[size];
        }
    };

}
