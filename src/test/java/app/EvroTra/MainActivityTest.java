/*
 * Checks what the home screen does at launch. Each launch() builds a new MainActivity in the same
 * test, so counters and flags it keeps in storage carry from one launch to the next: a launch
 * count decides when the feedback button shows, a first-run flag sends the very first launch to
 * FirstRunActivity, and setups saved in the two older databases are copied into the new one.
 * newSetups reads the new database back as one joined string per row, so a whole row can be
 * compared at once.
 */
package app.EvroTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.EvroTra.Feedback.FeedbackActivity;
import app.EvroTra.Sqlite.RifleDbHelper;
import app.EvroTra.Sqlite.RifleDbHelperAdv;
import app.EvroTra.Sqlite.RifleDbHelperNew;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the lifecycle through resume, so the launch-time work is done when this
     * returns.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The buttons carry no ids, so they are found by their label. */
    private static View button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every row of the new setups database, its columns joined with "|". */
    private static List<String> newSetups() {
        // Each call opens and closes its own helper, so it reads what the launches committed.
        RifleDbHelperNew helper = new RifleDbHelperNew(RuntimeEnvironment.getApplication());
        Cursor cursor = helper.getInformation(helper.getReadableDatabase());
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Every column is read as a string, so numbers appear in their text form, e.g. 2700
            // stored as a real reads back as "2700.0".
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++) row.append('|').append(cursor.getString(i));
            rows.add(row.toString());
        }
        cursor.close();
        helper.close();
        return rows;
    }

    /**
     * The ten launches are ten separate activities in one test, so the count persists between
     * them.
     */
    @Test
    public void feedbackButtonShowsFromTheTenthLaunchAndOpensFeedback() {
        MainActivity home = null;
        for (int run = 1; run <= 10; run++) {
            home = launch();
            // Hidden (GONE) on launches 1 to 9 and shown on the 10th.
            assertEquals("launch " + run, run < 10 ? View.GONE : View.VISIBLE,
                    home.findViewById(R.id.feedback_button).getVisibility());
        }
        home.findViewById(R.id.feedback_button).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchOpensFirstRunScreenOnceAndItLeadsHome() {
        // Only the first launch forwards to the first-run screen; the second launch starts
        // nothing.
        MainActivity home = launch();
        assertEquals(FirstRunActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home = launch();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Built on its own, not from the intent above; its "Start" button must lead back home.
        Activity firstRun = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        button(firstRun.getWindow().getDecorView(), "Start").performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(firstRun).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldSetupsAreCopiedOnceIntoTheNewDatabase() {
        // Both old databases are filled before any launch, so the first launch finds them and
        // migrates.
        RifleDbHelper basic = new RifleDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase basic_db = basic.getWritableDatabase();
        basic.addInformation("Old", 2700, 0.45, 40, 100, "ft/s", "mm", "m", basic_db);
        basic.close();
        RifleDbHelperAdv adv = new RifleDbHelperAdv(RuntimeEnvironment.getApplication());
        SQLiteDatabase adv_db = adv.getWritableDatabase();
        adv.addInformation("OldAdv", 800, 0.25, 1.5, 200, 7.8, 11.3, 31, 254,
                "m/s", "in", "yd", "mm", "g", "mm", "mm", "G7", "Left", adv_db);
        adv.close();

        // The basic row gets "_BASIC" added to its name and mode Basic, with 0.0 for the bullet
        // fields it never had and the default units in, gr, in, in, G1 (Standard) and Right
        // (Standard); the advanced row keeps its name and all of its values.
        List<String> expected = Arrays.asList(
                "Old_BASIC|Basic|2700.0|0.45|40.0|100.0|0.0|0.0|0.0|0.0|ft/s|mm|m|in|gr|in|in|G1 (Standard)|Right (Standard)",
                "OldAdv|Advanced|800.0|0.25|1.5|200.0|7.8|11.3|31.0|254.0|m/s|in|yd|mm|g|mm|mm|G7|Left");
        launch();
        assertEquals(expected, newSetups());
        // A second launch must not copy the old rows again, so the list stays at two rows.
        launch();
        assertEquals(expected, newSetups());
    }
}
