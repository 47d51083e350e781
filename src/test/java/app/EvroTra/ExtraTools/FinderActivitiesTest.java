/*
 * Covers the two ballistic-coefficient tools, which invert each other: one turns a muzzle
 * velocity, a downrange velocity and a distance into a BC, and the other turns a downrange
 * velocity, a distance and a BC back into a muzzle velocity. bc_found builds a fresh BC screen for
 * each call, fills it and returns the shown text, so calls never share state. The tests check a
 * round trip, agreement between imperial and metric input, and the error toasts that leave the
 * result empty.
 */
package app.EvroTra.ExtraTools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.EvroTra.R;

@RunWith(RobolectricTestRunner.class)
public class FinderActivitiesTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Spinner positions pick the units: vel_unit 0 is ft/s and 1 is m/s, dist_unit 0 is m and 1 is
     * yd, as the metric test's conversions show.
     */
    private static String bc_found(String muzzle, String downrange, String distance, int vel_unit, int dist_unit) {
        BcFinderActivity a = Robolectric.buildActivity(BcFinderActivity.class).setup().get();
        type(a, R.id.muzzle_text, muzzle);
        type(a, R.id.velocity_text, downrange);
        type(a, R.id.distance_text, distance);
        ((Spinner) a.findViewById(R.id.muzzle_spinner)).setSelection(vel_unit);
        ((Spinner) a.findViewById(R.id.distance_spinner)).setSelection(dist_unit);
        // The spinners are set just before the click without idling the looper.
        a.findViewById(R.id.calc_button).performClick();
        // The BC comes back as the shown text, so its rounding is part of what the callers
        // compare.
        return ((TextView) a.findViewById(R.id.bc_textview)).getText().toString();
    }

    @Test
    public void bcFinder_findsBcAndMuzzleVelFinderGetsTheMuzzleVelocityBack() {
        // G1, 2800 ft/s down to 2400 ft/s over 300 yd, density prefilled 1.203: a long-range
        // rifle bullet's BC
        String bc = bc_found("2800", "2400", "300", 0, 1);
        // The three-decimal text is fed into the other screen unchanged, so this rounding carries
        // into the round trip.
        assertEquals("0.665", bc);

        // Distance spinner position 1 (yd) is set below, matching the 300 yd used to find the BC.
        MuzzleVelFinderActivity m = Robolectric.buildActivity(MuzzleVelFinderActivity.class).setup().get();
        type(m, R.id.velocity_text, "2400");
        type(m, R.id.distance_text, "300");
        type(m, R.id.bc_text, bc);
        ((Spinner) m.findViewById(R.id.distance_spinner)).setSelection(1);
        m.findViewById(R.id.calc_button).performClick();
        double muzzle = Double.parseDouble(((TextView) m.findViewById(R.id.muzzle_textview)).getText().toString());
        // The BC was rounded to three decimals before it was used, so the recovered velocity is
        // only expected within 1 ft/s of 2800.
        assertEquals(2800.0, muzzle, 1.0);
    }

    /**
     * The two texts are compared directly, so both unit paths must round to the same three
     * decimals.
     */
    @Test
    public void bcFinder_metricUnitsGiveTheSameBc() {
        // 2800 ft/s = 853.44 m/s, 2400 ft/s = 731.52 m/s, 300 yd = 274.32 m
        assertEquals(bc_found("2800", "2400", "300", 0, 1), bc_found("853.44", "731.52", "274.32", 1, 0));
    }

    @Test
    public void bcFinder_errors() {
        BcFinderActivity a = Robolectric.buildActivity(BcFinderActivity.class).setup().get();
        // With every field empty, the muzzle velocity is the first one reported.
        a.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Enter Muzzle Velocity", ShadowToast.getTextOfLatestToast());

        type(a, R.id.muzzle_text, "2400");
        type(a, R.id.velocity_text, "2400");
        type(a, R.id.distance_text, "300");
        a.findViewById(R.id.calc_button).performClick();
        // Equal velocities mean no loss of speed, which the screen refuses instead of computing a
        // BC.
        assertEquals("Error: Downrange Velocity must be below Muzzle Velocity", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.bc_textview)).getText().toString());
    }

    @Test
    public void muzzleVelFinder_emptyBcGivesError() {
        MuzzleVelFinderActivity m = Robolectric.buildActivity(MuzzleVelFinderActivity.class).setup().get();
        type(m, R.id.velocity_text, "2400");
        type(m, R.id.distance_text, "300");
        // The BC field is the only one left empty, so its error must be the one reported.
        m.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Enter Ballistic Coeff", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) m.findViewById(R.id.muzzle_textview)).getText().toString());
    }
}
