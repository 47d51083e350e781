/*
 * Drives the density, sighting and range calculators and the extra tools menu through their real
 * layouts under Robolectric: it types into fields, picks spinner items and clicks buttons, then
 * checks the result fields and the latest toast. GPS altitude comes from the shadow
 * LocationManager, which gpsFix seeds before the screen is built, while location permission is
 * granted or denied on the shadow application. Spinner picks go through select, so the selection
 * callbacks have run before the next click reads the units.
 */
package app.EvroTra.ExtraTools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.R;
import app.EvroTra.Tracking.TrackerActivityNew;

/**
 * The extra tools menu and the density, sighting and range screens, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraToolsTest {

    /**
     * Replaces the whole field text, so a later call on the same id overwrites the earlier value
     * instead of appending to it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads what the screen shows, so an untouched result field reads as "".
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Spinner callbacks (which set the unit strings the screens read) run on the main looper.
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Without idling, the selection callback would still be queued when the next click runs,
        // and the calculation would use the previous unit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * One screen instance goes through three steps in a row, so each step depends on the fields
     * the step before it left behind.
     */
    @Test
    public void density_givesDensityRefusesHumidityOver100AndConvertsAltitudeToPressure() {
        DensityActivity a = Robolectric.buildActivity(DensityActivity.class).setup().get();
        type(a, R.id.temp_text, "15");
        type(a, R.id.pressure_text, "101.325");
        // A humidity of 101 is just past the 0 to 100 range, so it checks the upper bound itself;
        // 100 is not tried here.
        type(a, R.id.humidity_text, "101");
        click(a, R.id.calc_button);
        assertEquals("Error: Humidity ranges from 0% to 100%", ShadowToast.getTextOfLatestToast());
        // A refused input must leave the result empty, not show a stale or partial density.
        assertEquals("", text(a, R.id.density_text));

        type(a, R.id.humidity_text, "0");
        click(a, R.id.calc_button);
        // 15 degrees, 101.325 and 0% humidity are the standard-atmosphere sea-level values, whose
        // density is 1.225.
        assertEquals("1.225", text(a, R.id.density_text));

        type(a, R.id.alt_text, "1000");
        click(a, R.id.alt_to_pressure_button);
        // 1000 of altitude gives 89.875, the standard-atmosphere pressure at 1000 m, written back
        // into the pressure field the density step reads.
        assertEquals("89.875", text(a, R.id.pressure_text));
    }

    /** The device's GPS under Robolectric: the shadow LocationManager, GPS on, with a fix at this altitude (m). */
    private static void gpsFix(Double altitude) {
        // The shadow LocationManager is the one the activity gets from the same application, so
        // this must run before the screen asks for a fix.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A null altitude leaves the last known location null, which models an enabled GPS that
        // has no fix yet.
        Location l = null;
        if (altitude != null) {
            l = new Location(LocationManager.GPS_PROVIDER);
            // The latitude and longitude only make the fix complete; the tests read back only the
            // altitude.
            l.setLatitude(46.05);
            l.setLongitude(14.5);
            l.setAltitude(altitude);
        }
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * Permission and the fix are both set before the activity is built, so they are in place when
     * the button is clicked.
     */
    @Test
    public void density_gpsButtonFillsAltitudeInMetresAndFeet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(250.5);
        DensityActivity a = Robolectric.buildActivity(DensityActivity.class).setup().get();

        click(a, R.id.get_alt_button);
        assertEquals("250.5", text(a, R.id.alt_text));

        // Position 1 of the altitude spinner is feet, and the same 250.5 m fix is then shown
        // converted.
        select(a, R.id.alt_spinner, 1); // ft
        click(a, R.id.get_alt_button);
        // 250.5 m / 0.3048 m per ft = 821.85 ft.
        assertEquals("821.85", text(a, R.id.alt_text));
    }

    /**
     * The same activity is reused, so the second half checks that a later permission denial is
     * enforced at click time and not only when the screen is set up.
     */
    @Test
    public void density_gpsButtonFillsNothingWithoutFixOrPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(null);
        DensityActivity a = Robolectric.buildActivity(DensityActivity.class).setup().get();
        click(a, R.id.get_alt_button);
        assertEquals("", text(a, R.id.alt_text));

        // Even with a valid fix in place, the field stays empty and only the toast reports the
        // missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(250.5);
        click(a, R.id.get_alt_button);
        assertEquals("", text(a, R.id.alt_text));
        assertEquals("Location permission not granted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first click, with every field empty, must report the input length first among the
     * missing fields.
     */
    @Test
    public void sighting_100mmAt100mIsOneMilOr3AndAHalfMoa() {
        SightingActivity a = Robolectric.buildActivity(SightingActivity.class).setup().get();
        click(a, R.id.calc_button);
        assertEquals("Error: Enter Input Length", ShadowToast.getTextOfLatestToast());

        type(a, R.id.input_text, "100");
        type(a, R.id.distance_text, "100");
        click(a, R.id.calc_button);
        // 100 mm at 100 m is 100/100000 of the distance, one milliradian, shown as 1.0.
        assertEquals("1.0", text(a, R.id.output_textview));

        select(a, R.id.output_spinner, 1); // MOA
        click(a, R.id.calc_button);
        // Position 1 of the output spinner is MOA; the same inputs must then read 3.5.
        assertEquals("3.5", text(a, R.id.output_textview));
    }

    @Test
    public void sighting_refusesALoneDecimalPointOrMinusSign() {
        SightingActivity a = Robolectric.buildActivity(SightingActivity.class).setup().get();
        type(a, R.id.input_text, "100");
        // "." alone would fail a plain number parse, so the screen has to catch it as a missing
        // distance rather than fail.
        type(a, R.id.distance_text, ".");
        click(a, R.id.calc_button);
        assertEquals("Error: Enter Distance", ShadowToast.getTextOfLatestToast());

        // A lone "-" in the input length must be refused the same way as an empty field.
        type(a, R.id.input_text, "-");
        type(a, R.id.distance_text, "100");
        click(a, R.id.calc_button);
        assertEquals("Error: Enter Input Length", ShadowToast.getTextOfLatestToast());
        // Two refused calculations in a row still leave no output behind.
        assertEquals("", text(a, R.id.output_textview));
    }

    @Test
    public void range_femaleRedDeerAt2MilIs500mOr546Point8Yd() {
        RangeActivity a = Robolectric.buildActivity(RangeActivity.class).setup().get();
        // Picking an animal fills the height field itself, here 1000 mm for position 2, so only
        // the angle has to be typed.
        select(a, R.id.animal_spinner, 2); // female red deer, 1000 mm
        assertEquals("1000.0", text(a, R.id.height_text));

        type(a, R.id.angle_text, "2");
        click(a, R.id.calc_button);
        // Range = height / angle in mils: 1000 mm / 2 = 500 m.
        assertEquals("500.0", text(a, R.id.range_text));

        select(a, R.id.distance_spinner, 1); // yd
        click(a, R.id.calc_button);
        // 500 m / 0.9144 m per yd = 546.81 yd, shown to one decimal as 546.8.
        assertEquals("546.8", text(a, R.id.range_text));
    }

    /**
     * Depth-first in child order, so the list follows the layout order of the buttons, which the
     * final assertion depends on.
     */
    private static void buttons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void extraTools_eachButtonOpensItsScreen() {
        // Marks the first run as done, so the menu screen starts no activity of its own that would
        // sit ahead of the button intents.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .edit().putBoolean("isfirstrun", false).commit();
        ExtraToolsActivity a = Robolectric.buildActivity(ExtraToolsActivity.class).setup().get();
        List<Button> found = new ArrayList<>();
        buttons(a.findViewById(android.R.id.content), found);

        List<String> opened = new ArrayList<>();
        for (Button b : found) {
            b.performClick();
            // Each click queues one started intent, and taking it right away pairs every button
            // with the screen it opened.
            opened.add(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Seven buttons in layout order; an added, removed or reordered button breaks this list.
        assertEquals(Arrays.asList(DensityActivity.class.getName(), BcFinderActivity.class.getName(),
                MuzzleVelFinderActivity.class.getName(), SightingActivity.class.getName(),
                RangeActivity.class.getName(), TrackerActivityNew.class.getName(),
                PreferencesActivity.class.getName()), opened);
    }
}
