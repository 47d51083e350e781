/*
 * Checks that default units chosen on the preferences screen are saved and then preselected on the
 * drop, range and density screens and on the preferences screen itself. choose picks each spinner
 * item by its label, so the tests do not depend on positions, and shown reads back the selected
 * item of a spinner. A second test checks that the menu item returns to the home screen.
 */
package app.EvroTra.Preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.EvroTra.DropActivityNew;
import app.EvroTra.ExtraTools.DensityActivity;
import app.EvroTra.ExtraTools.RangeActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.Popups.DensityPopActivity;
import app.EvroTra.R;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * The loop does not stop at the first match, so with duplicate labels the last one wins; the
     * assertion then proves that the label exists at all.
     */
    private static void choose(Activity activity, int id, String unit) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(unit)) spinner.setSelection(i);
        }
        // Fails here if no item carries this label, rather than later with a misleading mismatch
        // on another screen.
        assertEquals(unit, spinner.getSelectedItem());
    }

    /**
     * Returns the selected adapter item itself, which is compared with plain strings.
     */
    private static Object shown(Activity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItem();
    }

    /**
     * All seven units are changed away from the first item, so a screen that ignores the saved
     * value and keeps its first item would fail.
     */
    @Test
    public void savedUnitsOpenTheDropRangeAndDensityScreens() {
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        choose(prefs, R.id.output_spinner, "MOA");
        choose(prefs, R.id.distance_spinner, "yd");
        choose(prefs, R.id.angle_spinner, "degrees");
        choose(prefs, R.id.wind_spinner, "km/h");
        choose(prefs, R.id.temp_spinner, "\u00B0 F");
        choose(prefs, R.id.pressure_spinner, "inHg");
        choose(prefs, R.id.alt_spinner, "ft");
        // The screens below are built only after saving, so they read the stored units at
        // creation.
        prefs.findViewById(R.id.save_button).performClick();
        assertEquals("Default Units Saved", ShadowToast.getTextOfLatestToast());

        // The drop screen takes the output, distance, angle and wind units.
        DropActivityNew drop = Robolectric.buildActivity(DropActivityNew.class).setup().get();
        assertEquals("MOA", shown(drop, R.id.output_spinner));
        assertEquals("yd", shown(drop, R.id.distance_spinner));
        assertEquals("degrees", shown(drop, R.id.angle_spinner));
        assertEquals("km/h", shown(drop, R.id.wind_spinner));

        RangeActivity range = Robolectric.buildActivity(RangeActivity.class).setup().get();
        assertEquals("yd", shown(range, R.id.distance_spinner));
        // The range screen's angle spinner shows "moa" in its own lower-case spelling, not the
        // "degrees" chosen for the angle spinner.
        assertEquals("moa", shown(range, R.id.angle_spinner));

        // Both density screens must take the same temperature, pressure and altitude units.
        Activity[] density_screens = {
                Robolectric.buildActivity(DensityActivity.class).setup().get(),
                Robolectric.buildActivity(DensityPopActivity.class).setup().get()};
        for (Activity density : density_screens) {
            assertEquals("\u00B0 F", shown(density, R.id.temp_spinner));
            assertEquals("inHg", shown(density, R.id.pressure_spinner));
            assertEquals("ft", shown(density, R.id.alt_spinner));
        }

        // A new preferences screen must show the saved choices again instead of its defaults.
        PreferencesActivity again = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("MOA", shown(again, R.id.output_spinner));
        assertEquals("yd", shown(again, R.id.distance_spinner));
        assertEquals("degrees", shown(again, R.id.angle_spinner));
        assertEquals("km/h", shown(again, R.id.wind_spinner));
        assertEquals("\u00B0 F", shown(again, R.id.temp_spinner));
        assertEquals("inHg", shown(again, R.id.pressure_spinner));
        assertEquals("ft", shown(again, R.id.alt_spinner));
    }

    @Test
    public void menuOptionReturnsHome() {
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // Clicks through the shadow's menu item path rather than calling the handler directly.
        shadowOf(prefs).clickMenuItem(R.id.menu_option);
        Intent started = shadowOf(prefs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
