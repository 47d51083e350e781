/*
 * Robolectric tests drive the tracking screens by clicking their buttons. Before each test, setUp
 * grants fine location and enables a shadow GPS provider whose last known fix is at latitude 48,
 * longitude 16 and altitude 200. Places saved in one activity appear in the spinners of activities
 * built later in the same test. After each click that posts work, the tests idle the main looper
 * before they assert. The shots test first stores one rifle profile and runs AsyncTasks inline.
 */
package app.EvroTra.Tracking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.EvroTra.DropActivityNew;
import app.EvroTra.R;
import app.EvroTra.Sqlite.RifleDbHelperNew;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    Application app;
    ShadowLocationManager shadowLocationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this grant, the activities' location calls would be refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowLocationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The Here button copies this fix, so addHere saves places at 48.0, 16.0.
        shadowLocationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.0, 16.0, 200.0));
    }

    static Location fix(double lat, double lon, double alt) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAltitude(alt);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * The cast throws if the id is not a TextView, and the text is compared as shown, for example
     * "48.0".
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each adapter item is cast to String, so the spinners are expected to hold plain names.
     */
    static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            list.add((String) spinner.getAdapter().getItem(i));
        return list;
    }

    /** Saves the current fix as a place through LocationsActivity's Here and Add buttons. */
    LocationsActivity addHere(String name) {
        // A new activity is built on each call, and setup() runs it through to resumed.
        LocationsActivity a = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.text_location_name)).setText(name);
        a.findViewById(R.id.here_button).performClick();
        a.findViewById(R.id.add_button).performClick();
        // The click work is posted to the main looper, and idling runs it before the caller checks
        // the list.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    @Test
    public void placeAddedFromHereShowsInTrackerSpinner() {
        LocationsActivity a = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        // With no stored places, the activity shows this toast and hides the target button.
        assertEquals("Error: No saved locations", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.target_button).getVisibility());
        // A click on Add with an empty name is refused with the toast checked on the next line.
        a.findViewById(R.id.add_button).performClick();
        assertEquals("Error: Enter Location Name", ShadowToast.getTextOfLatestToast());

        a = addHere("Stand");
        assertEquals("48.0", text(a.getWindow().getDecorView(), R.id.text_latitude));

        TrackerActivityNew t = Robolectric.buildActivity(TrackerActivityNew.class).setup().get();
        Spinner spinner = t.findViewById(R.id.locations_spinner);
        assertEquals(List.of("Stand"), items(spinner));
        assertEquals("Stand", spinner.getSelectedItem());
    }

    @Test
    public void fixNorthOfPlaceShowsDistanceAndBearingBack() {
        addHere("Stand");
        ActivityController<TrackerActivityNew> controller = Robolectric.buildActivity(TrackerActivityNew.class).setup();
        // Building the tracker requests GPS_Service, which Robolectric records rather than runs,
        // so the service is created by hand below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GPS_Service.class.getName(), started.getComponent().getClassName());

        // The service itself turns the fix into the "location_update" broadcast.
        Robolectric.buildService(GPS_Service.class).create();
        // One degree of latitude is about 111195 m on a 6371 km sphere, so this fix lies 1000 m
        // due north of the place.
        shadowLocationManager.simulateLocation(fix(48.0 + 1000 / 111195.0, 16.0, 210.0));
        shadowOf(getMainLooper()).idle();

        View root = controller.get().getWindow().getDecorView();
        assertEquals(48.0 + 1000 / 111195.0, Double.parseDouble(text(root, R.id.text_latitude)), 1e-9);
        assertEquals(1000, Double.parseDouble(text(root, R.id.text_distance)), 10);
        // The bearing runs from the fix back to the place, which is due south, 180.
        assertEquals(180, Double.parseDouble(text(root, R.id.text_bearing)), 0.5);

        // Pausing the tracker stops the service that setup started.
        controller.pause();
        assertEquals(GPS_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void trackButtonShotGivesTargetEastOfFix() {
        // The drop screen needs a stored rifle profile, and the helper is closed before the
        // activity opens its own connection.
        RifleDbHelperNew rifles = new RifleDbHelperNew(app);
        rifles.addInformation("308", "Basic", 2700, 0.45, 40, 100, 0.308, 175, 1.24, 10,
                "ft/s", "mm", "m", "in", "gr", "in", "in", "G1 (Standard)", "Right (Standard)",
                rifles.getWritableDatabase());
        rifles.close();
        // AsyncTasks then run synchronously on the calling thread, so the calculated result exists
        // once the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        DropActivityNew drop = Robolectric.buildActivity(DropActivityNew.class).setup().get();
        ((EditText) drop.findViewById(R.id.distance_text)).setText("500");
        ((EditText) drop.findViewById(R.id.direction_text)).setText("90");
        // A distance of 500 and a direction of 90 describe a shot 500 m due east; the track button
        // then starts LocationsActivity with an intent that carries the shot.
        drop.findViewById(R.id.calc_button).performClick();
        shadowOf(getMainLooper()).idle();
        drop.findViewById(R.id.track_button).performClick();
        Intent intent = shadowOf(drop).getNextStartedActivity();
        assertEquals(LocationsActivity.class.getName(), intent.getComponent().getClassName());

        LocationsActivity a = Robolectric.buildActivity(LocationsActivity.class, intent).setup().get();
        // The target button offsets the current fix (48, 16) by the shot carried in the intent.
        a.findViewById(R.id.target_button).performClick();
        View root = a.getWindow().getDecorView();
        double lat = Double.parseDouble(text(root, R.id.text_latitude));
        double lon = Double.parseDouble(text(root, R.id.text_longitude));

        float[] results = new float[2];
        // results[0] is the distance in metres and results[1] the initial bearing in degrees, here
        // 500 m and 90.
        Location.distanceBetween(48.0, 16.0, lat, lon, results);
        assertEquals(500, results[0], 2);
        assertEquals(90, results[1], 0.5);
        // The target keeps the altitude of the fix.
        assertEquals(200.0, Double.parseDouble(text(root, R.id.text_altitude)), 1e-6);
    }

    @Test
    public void editMoveAndDeleteShowInSpinner() {
        addHere("A");
        // After this change, B is saved at 50, 17 while A stays at 48, 16.
        shadowLocationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(50.0, 17.0, 300.0));
        addHere("B");

        LocationsActivity a = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        Spinner places = a.findViewById(R.id.locations_spinner);
        assertEquals(List.of("A", "B"), items(places));
        // The first place is selected, so A's latitude is shown.
        assertEquals("48.0", text(a.getWindow().getDecorView(), R.id.text_latitude));

        // A is renamed C, given latitude 10 and moved to position 2.
        ((EditText) a.findViewById(R.id.text_location_name)).setText("C");
        ((EditText) a.findViewById(R.id.text_latitude)).setText("10");
        ((Spinner) a.findViewById(R.id.position_spinner)).setSelection(1);
        // Update applies the edited name and latitude and moves the place to position index 1, the
        // second slot.
        a.findViewById(R.id.update_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("B", "C"), items(places));
        assertEquals("C", places.getSelectedItem());
        // The typed "10" is read back as a double and shown as "10.0".
        assertEquals("10.0", text(a.getWindow().getDecorView(), R.id.text_latitude));

        places.setSelection(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("50.0", text(a.getWindow().getDecorView(), R.id.text_latitude));

        places.setSelection(1);
        shadowOf(getMainLooper()).idle();
        // C, selected just above, is the place deleted.
        a.findViewById(R.id.delete_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("B"), items(places));

        TrackerActivityNew t = Robolectric.buildActivity(TrackerActivityNew.class).setup().get();
        // A new tracker reads the same stored list.
        assertEquals(List.of("B"), items(t.findViewById(R.id.locations_spinner)));
    }

    @Test
    public void deleteRemovesOnlyThePlaceWithThatExactName() {
        addHere("a_1");
        addHere("A21");
        LocationsActivity a = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        // With a_1 selected first, only it may go; under SQLite LIKE, the pattern a_1 would also
        // match A21, because _ matches any single character and ASCII letters match
        // case-insensitively.
        a.findViewById(R.id.delete_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("A21"), items(a.findViewById(R.id.locations_spinner)));
    }

    @Test
    public void locationActivityShowsFix() {
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The button reads the last known fix from setUp.
        a.findViewById(R.id.btnGetLocation).performClick();
        View root = a.getWindow().getDecorView();
        assertEquals("48.0", text(root, R.id.text_latitude));
        assertEquals("16.0", text(root, R.id.text_longitude));
    }
}
