/*
 * Runs as a started Android service that listens to the GPS provider and rebroadcasts each fix as
 * a "location_update" intent carrying latitude, longitude, altitude and bearing. The listener and
 * the location manager are created in onCreate and kept in fields so that onDestroy can unregister
 * the same listener. When GPS is turned off, the service opens the system location settings
 * screen.
 */
package app.EvroTra.Tracking;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class GPS_Service extends Service {
    private LocationManager locationManager;
    private LocationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();

        listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {

                Intent intent = new Intent("location_update");
                intent.putExtra("doubleValue_lat", location.getLatitude());
                intent.putExtra("doubleValue_lon", location.getLongitude());
                intent.putExtra("doubleValue_alt", location.getAltitude());
                // getBearing returns a float, so this extra is stored as a float despite its key
                // name, and receivers must read it as one.
                intent.putExtra("doubleValue_bearing", location.getBearing());
                sendBroadcast(intent);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {

            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The service has no activity task of its own, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        };
        // The listener must exist before this point because the registration that follows passes
        // it. Updates are requested at most every 3000 ms with a 0 m minimum distance, so fixes
        // keep arriving while the device stands still.
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        //noinspection MissingPermission
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,3000,0,listener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null){
            locationManager.removeUpdates(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so the service is useful only when started, not bound.
        return null;
    }
}
