/*
 * Checks that each screen's info menu item opens its own help page and that the page shows some
 * text. SCREEN_AND_PAGE pairs every screen with the page it must start; the single test builds
 * each screen, selects the info item directly, compares the started intent with the pair, then
 * builds the page from that very intent and counts the text shown in its content view.
 */
package app.EvroTra.InfoPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.EvroTra.DropActivityNew;
import app.EvroTra.ExtraTools.BcFinderActivity;
import app.EvroTra.ExtraTools.DensityActivity;
import app.EvroTra.ExtraTools.ExtraToolsActivity;
import app.EvroTra.ExtraTools.MuzzleVelFinderActivity;
import app.EvroTra.ExtraTools.RangeActivity;
import app.EvroTra.ExtraTools.SightingActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.R;
import app.EvroTra.RifleActivityNew;
import app.EvroTra.Tracking.LocationsActivity;
import app.EvroTra.Tracking.TrackerActivityNew;

/**
 * Each screen's info menu item opens its help page, and the page shows its text.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * Column 0 is the screen and column 1 the help page it must open; a new screen with an info
     * item needs a row here to be covered.
     */
    private static final Class<?>[][] SCREEN_AND_PAGE = {
            {MainActivity.class, InfoMainActivity.class},
            {DropActivityNew.class, InfoDropNewActivity.class},
            {RifleActivityNew.class, InfoRifleNewActivity.class},
            {ExtraToolsActivity.class, InfoExtraToolsActivity.class},
            {DensityActivity.class, InfoDensityActivity.class},
            {RangeActivity.class, InfoRangeActivity.class},
            {SightingActivity.class, InfoSightingActivity.class},
            {BcFinderActivity.class, InfoBCActivity.class},
            {MuzzleVelFinderActivity.class, InfoMuzzleVelActivity.class},
            {TrackerActivityNew.class, InfoTrackerActivity.class},
            {LocationsActivity.class, InfoLocationsActivity.class},
    };

    /**
     * Adds up the character count of every TextView in the tree, so text spread over many views
     * still counts toward the total.
     */
    private static int textLength(View v) {
        int n = v instanceof TextView ? ((TextView) v).getText().length() : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += textLength(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void infoOption_opensEachScreensHelpPage() {
        // Past the first launch, so the home and extra tools screens start nothing of their own.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .edit().putBoolean("isfirstrun", false).commit();

        // All rows share the first-run flag set above, and the assertion message names the failing
        // screen.
        for (Class<?>[] row : SCREEN_AND_PAGE) {
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) row[0]).setup().get();
            // Drops any intent the screen started during setup, so the next one read is the one
            // from the info item.
            shadowOf(screen).clearNextStartedActivities();
            // Calls the handler directly with a fake item holding only the id, so the check does
            // not depend on the menu being inflated.
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.info_option));
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(row[0].getSimpleName(), row[1].getName(), started.getComponent().getClassName());

            // The page is built from the intent that was actually started, so any extras the
            // screen passed reach the page as they would on a device.
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) row[1], started).setup().get();
            // More than 20 characters rules out a page that is empty or shows only a title.
            assertTrue(row[1].getSimpleName() + " shows no text",
                    textLength(page.findViewById(android.R.id.content)) > 20);
        }
    }
}
