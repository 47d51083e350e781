package app.EvroTra.Tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Gives the device's GPS fix to the screens that fill latitude or altitude from it. Returns null,
 * after a short toast, when fine location is not granted or GPS is off, and null with no fix yet.
 */
public class GPStracker implements LocationListener {

    Context context;
    LocationManager lm;

    public GPStracker(Context c) {
        context = c;
    }

    public Location getLocation() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Location permission not granted", Toast.LENGTH_SHORT).show();
            return null;
        }

        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(context, "Please enable GPS", Toast.LENGTH_SHORT).show();
            return null;
        }

        // Freshens the fix for the next call, until one update arrives; this call returns the
        // last one known.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 10, this);
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onLocationChanged(Location location) {
        lm.removeUpdates(this);
    }

    // Empty, but needed on Android versions before 11, where these have no default.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
