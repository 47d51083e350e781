/*
 * Drives the rifle setup screens against the real new-setups database: saving from the entry
 * screen, listing saved rows, and updating, moving and deleting them from the edit screen. seed
 * writes rows straight through RifleDbHelperNew, setups reads every row back as one "|"-joined
 * string, and A and B are the rows that seed produces for the names A and B, so whole rows can be
 * compared. Buttons are found by their label, and both click and choose idle the main looper, so
 * spinner callbacks and click handlers have finished before the test reads the database or the
 * latest toast.
 */
package app.EvroTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.Collections;
import java.util.List;

import app.EvroTra.Sqlite.RifleDbHelperNew;

/**
 * The rifle setup screens: entering (RifleActivityNew), listing (DataListActivityNew) and editing
 * (SearchRifleActivityNew) saved setups.
 */
@RunWith(RobolectricTestRunner.class)
public class RifleSetupTest {

    /**
     * Column order: name, mode, muzzle velocity, BC, sight height, zero distance, diameter, mass,
     * length, twist, then the units of the first nine values and the drag function and twist
     * direction; A is seed("A", "Basic", 2700, 10, "in").
     */
    private static final String A = "A|Basic|2700.0|0.45|40.0|100.0|0.308|168.0|1.2|10.0|ft/s|mm|m|in|gr|in|in|G1 (Standard)|Right (Standard)";
    /**
     * Differs from A only in the name and in a muzzle velocity of 3000.
     */
    private static final String B = "B|Basic|3000.0|0.45|40.0|100.0|0.308|168.0|1.2|10.0|ft/s|mm|m|in|gr|in|in|G1 (Standard)|Right (Standard)";

    /**
     * Every other value is fixed, so a seeded Basic row still carries bullet values (0.308, 168,
     * 1.2), unlike a Basic row saved from the screen.
     */
    private static void seed(String name, String mode, double muzzle, double twist, String twist_unit) {
        RifleDbHelperNew helper = new RifleDbHelperNew(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.addInformation(name, mode, muzzle, 0.45, 40, 100, 0.308, 168, 1.2, twist,
                "ft/s", "mm", "m", "in", "gr", "in", twist_unit, "G1 (Standard)", "Right (Standard)", db);
        helper.close();
    }

    /** Every saved setup, its columns joined with "|". */
    private static List<String> setups() {
        // Rows come back in the order getInformation returns them, which the position and delete
        // tests rely on.
        RifleDbHelperNew helper = new RifleDbHelperNew(RuntimeEnvironment.getApplication());
        Cursor cursor = helper.getInformation(helper.getReadableDatabase());
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++) row.append('|').append(cursor.getString(i));
            rows.add(row.toString());
        }
        cursor.close();
        helper.close();
        return rows;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Selects by label, idles so the selection listener runs (for example the one that shows or
     * hides the Advanced fields), then asserts the label exists.
     */
    private static void choose(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, spinner.getSelectedItem());
    }

    /** The buttons carry no ids, so they are clicked by their label. */
    private static void click(Activity activity, String label) {
        // A queue that takes from the front gives a breadth-first search, so the shallowest button
        // with this label is clicked.
        List<View> views = new ArrayList<>(Collections.singletonList(activity.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                view.performClick();
                // Lets whatever the click posts, such as the toast, run before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        // Raised when no button carries the label, so a renamed button fails loudly instead of
        // silently doing nothing.
        throw new AssertionError("no button " + label);
    }

    /** The custom toast's line with this id, or "" when it is hidden. */
    private static String toastLine(int id) {
        // Success toasts use a custom view whose lines are separate TextViews, so their text is
        // read from the view and not with getTextOfLatestToast.
        TextView line = ShadowToast.getLatestToast().getView().findViewById(id);
        // A line that is not VISIBLE counts as "", so a hidden warning compares equal to the empty
        // string.
        return line.getVisibility() == View.VISIBLE ? line.getText().toString() : "";
    }

    /**
     * Fills the five fields that Basic mode requires; sight height 40 and zero distance 100 are
     * fixed.
     */
    private static RifleActivityNew rifleScreen(String name, String muzzle, String bc) {
        RifleActivityNew screen = Robolectric.buildActivity(RifleActivityNew.class).setup().get();
        type(screen, R.id.rifle_name_text, name);
        type(screen, R.id.muzzle_text, muzzle);
        type(screen, R.id.BC_text, bc);
        type(screen, R.id.sight_height_text, "40");
        type(screen, R.id.zero_distance_text, "100");
        return screen;
    }

    /**
     * The edit screen opens on the first saved setup; idling lets its queued spinner and field
     * setup finish before the test reads them.
     */
    private static SearchRifleActivityNew editScreen() {
        SearchRifleActivityNew screen = Robolectric.buildActivity(SearchRifleActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    // Rifle setup screen

    @Test
    public void basicAndAdvancedSetupsAreSavedWithTheirUnits() {
        // Mode starts as Basic, and the sight height is typed again below to replace the 40 from
        // rifleScreen.
        RifleActivityNew screen = rifleScreen("Basic1", "800", "0.45");
        choose(screen, R.id.muzzle_spinner, "m/s");
        type(screen, R.id.sight_height_text, "1.5");
        choose(screen, R.id.sight_spinner, "in");
        choose(screen, R.id.zero_spinner, "yd");
        click(screen, "Save rifle setup");
        assertEquals("Rifle Setup Saved", toastLine(R.id.text));

        // The same screen is reused; switching to Advanced shows the bullet fields, and the name
        // must change or the save is refused as a duplicate.
        choose(screen, R.id.basic_spinner, "Advanced");
        type(screen, R.id.rifle_name_text, "Adv1");
        type(screen, R.id.diameter_text, "7.8");
        choose(screen, R.id.diameter_spinner, "mm");
        type(screen, R.id.mass_text, "11.3");
        choose(screen, R.id.mass_spinner, "g");
        type(screen, R.id.length_text, "31");
        choose(screen, R.id.length_spinner, "mm");
        type(screen, R.id.twist_text, "254");
        choose(screen, R.id.twist_spinner, "mm");
        choose(screen, R.id.drag_spinner, "G7");
        choose(screen, R.id.twist_direction_spinner, "Left");
        click(screen, "Save rifle setup");
        assertEquals("Rifle Setup Saved", toastLine(R.id.text));

        // The Basic row is saved with 0.0 bullet values and default bullet units even though the
        // screen had been used, while the Advanced row keeps everything chosen; both keep 800 m/s
        // and 0.45 from the first fill.
        assertEquals(Arrays.asList(
                "Basic1|Basic|800.0|0.45|1.5|100.0|0.0|0.0|0.0|0.0|m/s|in|yd|in|gr|in|in|G1 (Standard)|Right (Standard)",
                "Adv1|Advanced|800.0|0.45|1.5|100.0|7.8|11.3|31.0|254.0|m/s|in|yd|mm|g|mm|mm|G7|Left"), setups());
    }

    @Test
    public void eachEmptyRequiredFieldGivesItsError() {
        RifleActivityNew screen = Robolectric.buildActivity(RifleActivityNew.class).setup().get();
        // Listed in the order the screen checks them: each save reports the first empty field,
        // which is then filled with "1" before the next save; the error texts, including the
        // trailing space after Length, must match exactly.
        Object[][] fields = {
                {R.id.rifle_name_text, "Error: Enter Rifle Name"},
                {R.id.muzzle_text, "Error: Enter Muzzle Velocity"},
                {R.id.BC_text, "Error: Enter Ballistic Coeff"},
                {R.id.sight_height_text, "Error: Enter Sight Height"},
                {R.id.zero_distance_text, "Error: Enter Zero Distance"},
                {R.id.basic_spinner, null},
                {R.id.diameter_text, "Error: Enter Bullet Diameter"},
                {R.id.mass_text, "Error: Enter Bullet Mass"},
                {R.id.length_text, "Error: Enter Bullet Length "},
                {R.id.twist_text, "Error: Enter Twist Rate"}};
        for (Object[] field : fields) {
            // A null message marks the step that switches to Advanced, after which the four bullet
            // fields become required.
            if (field[1] == null) {
                // the bullet fields are required in Advanced mode only
                choose(screen, (Integer) field[0], "Advanced");
                continue;
            }
            click(screen, "Save rifle setup");
            assertEquals(field[1], ShadowToast.getTextOfLatestToast());
            type(screen, (Integer) field[0], "1");
        }
        // Every save in the loop had an empty field, and the last filled field is never followed
        // by a save, so nothing is stored.
        assertTrue(setups().isEmpty());
    }

    @Test
    public void aDuplicateNameIsRefused() {
        RifleActivityNew screen = rifleScreen("R1", "2700", "0.45");
        click(screen, "Save rifle setup");
        // The second save uses the same name and must be refused.
        click(screen, "Save rifle setup");
        assertEquals("Error: R1 is already saved!\nUse a different Rifle Name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, setups().size());
    }

    @Test
    public void outOfRangeValuesAreWarnedInTheSavedToast() {
        // 1000 ft/s and a BC of 0.2 each trigger a warning, yet the setup is still saved.
        RifleActivityNew screen = rifleScreen("Slow", "1000", "0.2");
        click(screen, "Save rifle setup");
        assertEquals("Rifle Setup Saved", toastLine(R.id.text));
        assertEquals("Warning: 1000 ft/s is subsonic", toastLine(R.id.warning1));
        assertEquals("Warning: 0.2 is a small G1 BC", toastLine(R.id.warning4));
        // warning2 stays hidden because no other value is out of range.
        assertEquals("", toastLine(R.id.warning2));
        assertEquals(1, setups().size());
    }

    // Data list

    @Test
    public void savedSetupsAreListedWithABasicRowWithoutBulletFields() {
        seed("A", "Basic", 2700, 10, "in");
        seed("M", "Advanced", 2700, 254, "mm");
        // The adapter holds one item per saved row in database order.
        ListView list = Robolectric.buildActivity(DataListActivityNew.class).setup().get().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());

        // The Basic row hides every bullet and drag field, even though its seeded bullet values
        // are not zero.
        View basic = list.getAdapter().getView(0, null, list);
        assertEquals("A", ((TextView) basic.findViewById(R.id.text_rifle_name)).getText().toString());
        assertEquals("Basic", ((TextView) basic.findViewById(R.id.text_basic)).getText().toString());
        assertEquals("2700.0", ((TextView) basic.findViewById(R.id.text_muzzle)).getText().toString());
        assertEquals("ft/s", ((TextView) basic.findViewById(R.id.text_muzzle_unit)).getText().toString());
        for (int id : new int[]{R.id.text_diameter_label, R.id.text_diameter, R.id.text_twist, R.id.text_twist_unit, R.id.text_drag_func, R.id.text_twist_direction_label}) {
            assertEquals(View.GONE, basic.findViewById(id).getVisibility());
        }

        // The Advanced row shows its twist with the stored unit and its drag function.
        View advanced = list.getAdapter().getView(1, null, list);
        assertEquals("M", ((TextView) advanced.findViewById(R.id.text_rifle_name)).getText().toString());
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.text_twist).getVisibility());
        assertEquals("254.0", ((TextView) advanced.findViewById(R.id.text_twist)).getText().toString());
        assertEquals("mm", ((TextView) advanced.findViewById(R.id.text_twist_unit)).getText().toString());
        assertEquals("G1 (Standard)", ((TextView) advanced.findViewById(R.id.text_drag_func)).getText().toString());
    }

    // Edit screen

    @Test
    public void aChangedValueAndNameAreSaved() {
        seed("A", "Basic", 2700, 10, "in");
        // Opens on A, the only saved setup, and fills its fields from the database.
        SearchRifleActivityNew screen = editScreen();
        assertEquals("A", ((EditText) screen.findViewById(R.id.text_rifle_name)).getText().toString());
        assertEquals("2700.0", ((EditText) screen.findViewById(R.id.text_muzzle)).getText().toString());
        type(screen, R.id.text_rifle_name, "A2");
        type(screen, R.id.text_muzzle, "2800");
        click(screen, "Update rifle setup");
        assertEquals("Rifle Setup updated", toastLine(R.id.text));
        // Only the name and the muzzle velocity change; every other column of A is kept.
        assertEquals(Collections.singletonList(A.replace("A|", "A2|").replace("2700.0", "2800.0")), setups());
    }

    @Test
    public void aValueThatIsNoNumberIsRefusedAndNothingIsSaved() {
        seed("A", "Basic", 2700, 10, "in");
        SearchRifleActivityNew screen = editScreen();
        // "." cannot be parsed as a number and must be caught as a missing value.
        type(screen, R.id.text_muzzle, ".");
        click(screen, "Update rifle setup");
        assertEquals("Error: Enter Muzzle Velocity", ShadowToast.getTextOfLatestToast());
        // The row is still exactly A, so a refused update writes nothing at all.
        assertEquals(Collections.singletonList(A), setups());
    }

    @Test
    public void movingASetupToAnotherPositionSwapsTheTwo() {
        seed("A", "Basic", 2700, 10, "in");
        seed("B", "Basic", 3000, 10, "in");
        SearchRifleActivityNew screen = editScreen();
        // Position "2" for the first setup swaps it with the second, so B comes before A
        // afterwards.
        choose(screen, R.id.position_spinner, "2");
        click(screen, "Update rifle setup");
        assertEquals(Arrays.asList(B, A), setups());
    }

    @Test
    public void deleteRemovesTheSetup() {
        seed("A", "Basic", 2700, 10, "in");
        seed("B", "Basic", 3000, 10, "in");
        SearchRifleActivityNew screen = editScreen();
        // Deletes the setup the screen opened on, here A, the first one.
        click(screen, "Delete rifle setup");
        assertEquals("A Setup Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(B), setups());
    }

    @Test
    public void editAndDeleteTouchOnlyTheSetupWithThatExactName() {
        // "a_1" and "A21" differ only in case and in a character that the "_" of a SQL LIKE
        // pattern would match, so only an exact, case-sensitive name match leaves A21 alone.
        seed("a_1", "Basic", 2700, 10, "in");
        seed("A21", "Basic", 3000, 10, "in");
        // Opens on a_1, the first row.
        SearchRifleActivityNew screen = editScreen();
        type(screen, R.id.text_muzzle, "2800");
        click(screen, "Update rifle setup");
        assertEquals(Arrays.asList(A.replace("A|", "a_1|").replace("2700.0", "2800.0"), B.replace("B|", "A21|")), setups());
        // A new edit screen opens on a_1 again, and the delete must leave A21 as it was.
        click(editScreen(), "Delete rifle setup");
        assertEquals(Collections.singletonList(B.replace("B|", "A21|")), setups());
    }

    @Test
    public void aMmTwistOpensForEditingAsMmAndIsSavedBackAsMm() {
        // The twist of 254 is stored with the unit mm rather than in.
        seed("M", "Advanced", 2700, 254, "mm");
        SearchRifleActivityNew screen = editScreen();
        // The spinner must show the stored unit, so the edit screen does not treat 254 as inches.
        assertEquals("mm", ((Spinner) screen.findViewById(R.id.twist_spinner)).getSelectedItem());
        click(screen, "Update rifle setup");
        assertEquals("Rifle Setup updated", toastLine(R.id.text));
        // Saving without changes writes the row back with twist 254.0 and unit mm unchanged.
        assertEquals(Collections.singletonList(
                "M|Advanced|2700.0|0.45|40.0|100.0|0.308|168.0|1.2|254.0|ft/s|mm|m|in|gr|in|mm|G1 (Standard)|Right (Standard)"), setups());
    }
}
