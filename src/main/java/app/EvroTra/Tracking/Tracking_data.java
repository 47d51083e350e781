/*
 * Carries one tracking result as a Parcelable so it can travel between Android components in an
 * Intent or Bundle. It holds a distance and an angle, each with an integer unit code, plus a
 * bearing. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * double, int, double, int, double. Otherwise each later value is read from the wrong bytes.
 */
package app.EvroTra.Tracking;

import android.os.Parcel;
import android.os.Parcelable;

public class Tracking_data implements Parcelable {
    private double distance;
    private int distance_unit;
    private double angle;
    private int angle_unit;
    private double bearing;

    public Tracking_data(double distance, int distance_unit, double angle, int angle_unit, double bearing) {
        this.distance = distance;
        this.distance_unit = distance_unit;
        this.angle = angle;
        this.angle_unit = angle_unit;
        this.bearing = bearing;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDistance_unit() {
        return distance_unit;
    }

    public void setDistance_unit(int distance_unit) {
        this.distance_unit = distance_unit;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getAngle_unit() {
        return angle_unit;
    }

    public void setAngle_unit(int angle_unit) {
        this.angle_unit = angle_unit;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(distance);
        dest.writeInt(distance_unit);
        dest.writeDouble(angle);
        dest.writeInt(angle_unit);
        dest.writeDouble(bearing);
    }

    /**
     * The framework unparcels through this field, which must be public, static and named CREATOR
     * to be found. createFromParcel delegates to the Parcel constructor, and newArray allocates a
     * typed array of the given size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Tracking_data createFromParcel(Parcel in) {
            return new Tracking_data(in);
        }

        public Tracking_data[] newArray(int size) {
            return new Tracking_data[size];
        }
    };

    public Tracking_data(Parcel in){
        this.distance = in.readDouble();
        this.distance_unit = in.readInt();
        this.angle = in.readDouble();
        this.angle_unit = in.readInt();
        this.bearing = in.readDouble();
    }
}
