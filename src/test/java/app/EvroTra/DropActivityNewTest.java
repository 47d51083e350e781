/*
 * Robolectric tests that drive DropActivityNew only through its views and the database. saveSetup
 * writes rifle rows with RifleDbHelperNew, open builds the screen, and calculate selects an output
 * unit, presses Calculate, idles and reads the shown drop and drift. number strips the unit or
 * direction suffix so results can be compared with tolerances. The tests cover a reference
 * trajectory, unit conversions, wind direction, warnings and input errors, the details and density
 * popups, the sensor bearing and the Coriolis latitude taken from the last known GPS position.
 */
package app.EvroTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.EvroTra.Popups.DensityPopActivity;
import app.EvroTra.Popups.PopActivity;
import app.EvroTra.Popups.PopActivityNew;
import app.EvroTra.Sqlite.RifleDbHelperNew;

/**
 * The drop screen (issue 8, jobs 5 to 8) and its Coriolis latitude from GPS (issue 4), driven
 * through the real screens. The solver's AsyncTask runs on the calling thread, and its progress
 * and result are delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class DropActivityNewTest {

    @Before
    public void tasksInPlace() {
        // With this executor, execute() completes the background work at once, so idle() is the
        // only step needed before reading results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static DropActivityNew open() {
        // setup() takes the activity through create, start and resume; idling then runs any work
        // those steps posted to the main looper.
        DropActivityNew drop = Robolectric.buildActivity(DropActivityNew.class).setup().get();
        idle();
        return drop;
    }

    /**
     * Saves a G1 setup as RifleActivityNew does: 2700 ft/s, BC 0.45, 40 mm sight, 100 m zero, and
     * the bullet of a 175 gr .308 (1.24 in long, 1:10 in right twist).
     */
    private static void saveSetup(String name, String basic) {
        // A muzzle velocity of 2700 ft/s is the value the reference figures below assume.
        saveSetup(name, basic, 2700);
    }

    private static void saveSetup(String name, String basic, double muzzle_fps) {
        RifleDbHelperNew helper = new RifleDbHelperNew(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Arguments are positional: muzzle velocity, BC, sight height, zero, diameter, weight,
        // length and twist. The seven unit strings follow the seven values that carry a unit, in
        // the same order, with BC having none.
        helper.addInformation(name, basic, muzzle_fps, 0.45, 40, 100, 0.308, 175, 1.24, 10,
                "ft/s", "mm", "m", "in", "gr", "in", "in", "G1 (Standard)", "Right (Standard)", db);
        helper.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void idle() {
        // Runs every task already due on the main looper, including AsyncTask progress and result
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Calculate in the given output unit and returns {drop, drift} as shown. */
    private static String[] calculate(DropActivityNew drop, int output_unit) {
        ((Spinner) drop.findViewById(R.id.output_spinner)).setSelection(output_unit);
        drop.findViewById(R.id.calc_button).performClick();
        idle();
        return new String[]{text(drop, R.id.drop_textview), text(drop, R.id.drift_textview)};
    }

    private static double number(String shown) {
        // "525.86 m/s" splits to "525.86"; a value with no space, such as "0.0", is parsed whole.
        return Double.parseDouble(shown.split(" ")[0]);
    }

    private static double number(Activity activity, int id) {
        return number(text(activity, id));
    }

    /*
     * Reference for this setup at 500 m with a 5 m/s crosswind, from a separate RK4 point-mass
     * solver on the same G1 table and air (1.203 kg/m3), bore tilted to meet the sight line at
     * 100 m: 1918.6 mm below the sight line, 767.9 mm drift, 0.761 s, 525.86 m/s at impact.
     */

    @Test
    public void dropAndDriftAt500mAgreeInEveryOutputUnit() {
        saveSetup("308", "Basic");
        DropActivityNew drop = open();
        type(drop, R.id.distance_text, "500");
        type(drop, R.id.wind_y_text, "5");

        // Spinner indices 0 to 3 are mrad, MOA, mm and inches, as the conversions below assume.
        // Every press uses the same inputs.
        String[] mrad = calculate(drop, 0), moa = calculate(drop, 1), mm = calculate(drop, 2), in = calculate(drop, 3);

        for (String[] shown : new String[][]{mrad, moa, mm, in}) {
            // With a +5 m/s wind, the drop is held up (U) and the drift is held left (L) in every
            // unit.
            assertTrue(shown[0], shown[0].endsWith(" U"));
            assertTrue(shown[1], shown[1].endsWith(" L"));
        }
        assertEquals(1918.6, number(mm[0]), 10);
        assertEquals(767.9, number(mm[1]), 5);
        for (int i = 0; i < 2; i++) {
            double in_mm = number(mm[i]);
            // mm = mrad x distance in m; MOA = mrad x 3.4377, to a quarter; in = mm / 25.4
            assertEquals(in_mm / 500, number(mrad[i]), 0.051);
            // Worked through: 1918.6 mm / 500 = 3.837 mrad, which is 13.19 MOA. A tolerance of
            // 0.126 allows for rounding to the nearest 0.25 MOA, whose error is at most 0.125.
            assertEquals(in_mm / 500 * 3.4377, number(moa[i]), 0.126);
            // 1918.6 / 25.4 = 75.54 in.
            assertEquals(in_mm / 25.4, number(in[i]), 0.051);
        }
        // A full bar shows that the result callback ran to the end.
        assertEquals(100, ((ProgressBar) drop.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void crosswindFromTheOtherSideMovesTheDriftTheOtherWay() {
        saveSetup("308", "Basic");
        DropActivityNew drop = open();
        type(drop, R.id.distance_text, "500");

        type(drop, R.id.wind_y_text, "0");
        String[] still = calculate(drop, 2);
        type(drop, R.id.wind_y_text, "5");
        String[] plus = calculate(drop, 2);
        type(drop, R.id.wind_y_text, "-5");
        String[] minus = calculate(drop, 2);

        // Zero wind shows a bare "0.0" with no direction.
        assertEquals("0.0", still[1]);
        assertTrue(plus[1], plus[1].endsWith(" L"));
        assertTrue(minus[1], minus[1].endsWith(" R"));
        // Opposite winds give the same magnitude within 1 mm, and the drop text is exactly the
        // same with or without crosswind.
        assertEquals(number(plus[1]), number(minus[1]), 1.0);
        assertEquals(still[0], plus[0]);
    }

    @Test
    public void aSupersonicRifleAfterASubsonicOneGetsTheTransonicWarningAgain() {
        // 1000 ft/s is below the speed of sound at the muzzle. The assertions treat spinner index
        // 0 as this setup and index 1 as the 308 saved after it.
        saveSetup("subsonic", "Basic", 1000);
        saveSetup("308", "Basic");
        DropActivityNew drop = open();
        type(drop, R.id.distance_text, "100");
        calculate(drop, 0);
        assertEquals("Warning: Subsonic Bullet", ShadowToast.getTextOfLatestToast());

        ((Spinner) drop.findViewById(R.id.rifles_spinner)).setSelection(1);
        idle();
        // At 1000 m the 2700 ft/s bullet slows into the transonic range, so the warning must
        // appear again after the subsonic one.
        type(drop, R.id.distance_text, "1000");
        calculate(drop, 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Warning: Transonic Bullet at "));
    }

    @Test
    public void calculationWithoutASetupIsRefused() {
        DropActivityNew drop = open();
        type(drop, R.id.distance_text, "500");
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: No Rifle Setups", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0", text(drop, R.id.drop_textview));

        // The last setup deleted in the setup screen while the drop screen waits behind it
        saveSetup("308", "Basic");
        // The setup is deleted while this screen is stopped, so the empty list must be noticed on
        // restart and resume, not only in onCreate.
        ActivityController<DropActivityNew> screen = Robolectric.buildActivity(DropActivityNew.class).setup();
        idle();
        screen.pause().stop();
        RifleDbHelperNew helper = new RifleDbHelperNew(RuntimeEnvironment.getApplication());
        helper.deleteSetup("308", helper.getWritableDatabase());
        helper.close();
        screen.restart().start().resume();
        idle();
        type(screen.get(), R.id.distance_text, "500");
        screen.get().findViewById(R.id.calc_button).performClick();
        idle();
        assertEquals("0.0", text(screen.get(), R.id.drop_textview));
        assertEquals("Error: No Rifle Setups", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrZeroDistanceAndOutOfRangeCoriolisInputsAreRefused() {
        saveSetup("308", "Advanced");
        DropActivityNew drop = open();

        // Each click is refused before any calculation: an empty field and "." both count as no
        // distance, while "0" gets its own message.
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Enter Distance to Target", ShadowToast.getTextOfLatestToast());

        type(drop, R.id.distance_text, "0");
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Point Blank!", ShadowToast.getTextOfLatestToast());

        type(drop, R.id.distance_text, ".");
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Enter Distance to Target", ShadowToast.getTextOfLatestToast());

        type(drop, R.id.distance_text, "500");
        type(drop, R.id.density_text, ".");
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Enter Air Density", ShadowToast.getTextOfLatestToast());
        type(drop, R.id.density_text, "1.2");
        // Checking the Coriolis box brings latitude and direction into validation: 95 is above 90,
        // and 400 is above 360. The expected direction message has two spaces before "to".
        drop.findViewById(R.id.coriolis_checkBox).performClick();
        type(drop, R.id.latitude_text, "95");
        type(drop, R.id.direction_text, "90");
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Latitude ranges from 0 \u00B0 to 90 \u00B0", ShadowToast.getTextOfLatestToast());

        type(drop, R.id.latitude_text, "45");
        type(drop, R.id.direction_text, "400");
        drop.findViewById(R.id.calc_button).performClick();
        assertEquals("Error: Direction ranges from 0 \u00B0  to 360 \u00B0", ShadowToast.getTextOfLatestToast());

        idle();
        // After idling, the drop still reads "0.0", showing that none of the refused clicks
        // started the solver.
        assertEquals("0.0", text(drop, R.id.drop_textview));
    }

    @Test
    public void detailsOpenTheBasicOrAdvancedPopupWithTheResults() {
        saveSetup("basic 308", "Basic");
        saveSetup("advanced 308", "Advanced");
        DropActivityNew drop = open();
        type(drop, R.id.distance_text, "500");
        type(drop, R.id.wind_y_text, "5");

        // A Basic setup opens PopActivity and an Advanced one opens PopActivityNew; index 1 is
        // "advanced 308".
        String[] shown = calculate(drop, 0);
        drop.findViewById(R.id.details_button).performClick();
        Intent intent = shadowOf(drop).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), intent.getComponent().getClassName());
        PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
        assertEquals(0.761, number(pop, R.id.text_flight_time), 0.01);
        double impact = number(pop, R.id.text_impact_velocity);
        assertEquals(525.86, impact, 0.5);
        // 525.86 m/s x 3.28084 = 1725.3 ft/s.
        assertEquals(impact * 3.28084, number(pop, R.id.text_impact_velocity_fps), 0.06);
        // energy retained = (impact / muzzle velocity)^2, muzzle 2700 ft/s = 822.96 m/s
        assertEquals(100 * Math.pow(impact / 822.96, 2), number(pop, R.id.text_energy_retained), 0.06);
        assertTrue(text(pop, R.id.text_elevation_mrad).endsWith(" U"));
        assertEquals(number(shown[0]), number(pop, R.id.text_elevation_mrad), 0.051);
        // The popup's MOA values are its mrad values x 3.4377, with a tight 0.02 tolerance.
        assertEquals(number(pop, R.id.text_elevation_mrad) * 3.4377, number(pop, R.id.text_elevation_moa), 0.02);
        assertTrue(text(pop, R.id.text_windage_mrad).endsWith(" L"));
        assertEquals(number(shown[1]), number(pop, R.id.text_windage_mrad), 0.051);
        assertEquals(number(pop, R.id.text_windage_mrad) * 3.4377, number(pop, R.id.text_windage_moa), 0.02);

        ((Spinner) drop.findViewById(R.id.rifles_spinner)).setSelection(1);
        idle();
        shown = calculate(drop, 0);
        drop.findViewById(R.id.details_button).performClick();
        intent = shadowOf(drop).getNextStartedActivity();
        assertEquals(PopActivityNew.class.getName(), intent.getComponent().getClassName());
        PopActivityNew pop_new = Robolectric.buildActivity(PopActivityNew.class, intent).setup().get();
        assertEquals(0.761, number(pop_new, R.id.text_flight_time), 0.01);
        // 175 gr = 11.34 g: 0.5 m v^2 is 3840 J at the muzzle and about 1568 J at 525.86 m/s
        assertEquals(3840, number(pop_new, R.id.text_muzzle_energy), 2);
        assertEquals(1568, number(pop_new, R.id.text_impact_energy), 5);
        // 3840 J x 0.737562 = 2832 ft-lb at the muzzle, and 1568 J gives 1156.5 ft-lb at impact.
        assertEquals(3840 * 0.737562, number(pop_new, R.id.text_muzzle_energy_ft_lb), 2);
        assertEquals(1568 * 0.737562, number(pop_new, R.id.text_impact_energy_ft_lb), 5);
        // Miller: 30 m / (t^2 d^3 l (1 + l^2)) = 2.46 for 1:10 in (32.5 calibers), l = 4.03
        // calibers, times (2700 / 2800)^(1/3) for the muzzle velocity
        assertEquals(2.43, number(pop_new, R.id.text_miller_stability), 0.02);
        // Litz spin drift 1.25 (Sg + 1.2) t^1.83 in = 70 mm at 500 m, to the right: a left hold
        assertEquals(0.14, number(pop_new, R.id.text_spin_drift_mrad), 0.015);
        assertTrue(text(pop_new, R.id.text_spin_drift_mrad).endsWith(" L"));
        // The popup's windage matches the drift on the main screen.
        assertEquals(number(shown[1]), number(pop_new, R.id.text_windage_mrad), 0.051);
    }

    @Test
    public void densityPopupResultFillsTheDensityField() {
        saveSetup("308", "Advanced");
        DropActivityNew drop = open();
        // The density button starts DensityPopActivity for a result.
        drop.findViewById(R.id.density_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(drop).getNextStartedActivityForResult();
        assertEquals(DensityPopActivity.class.getName(), request.intent.getComponent().getClassName());

        DensityPopActivity density = Robolectric.buildActivity(DensityPopActivity.class, request.intent).setup().get();
        // 15 degrees C, 101.325 kPa and 0 % humidity are standard sea-level conditions, giving
        // 1.225 kg/m3.
        type(density, R.id.temp_text, "15");
        type(density, R.id.pressure_text, "101.325");
        type(density, R.id.humidity_text, "0");
        density.findViewById(R.id.calc_button).performClick();
        assertTrue(density.isFinishing());

        // receiveResult passes the popup's result code and intent to the drop screen, which writes
        // the density into its field.
        shadowOf(drop).receiveResult(request.intent, shadowOf(density).getResultCode(), shadowOf(density).getResultIntent());
        assertEquals("1.225", text(drop, R.id.density_text));
    }

    @Test
    public void accelerometerAndMagnetometerGiveTheBearing() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before open so the screen finds and registers for them when it
        // resumes.
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnet);
        saveSetup("308", "Advanced");
        DropActivityNew drop = open();
        assertTrue(shadowOf(sensors).hasListener(drop, gravity));
        assertTrue(shadowOf(sensors).hasListener(drop, magnet));

        // Phone flat, screen up; magnetic north lies toward -x and -y of the phone (field x = 10,
        // y = -20 uT): the top points atan2(-10, -20) = 206.6 degrees from north.
        for (int i = 0; i < 200; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{0f, 0f, 9.81f}).build());
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[]{10f, -20f, -40f}).build());
        }
        // 206.6 degrees is shown as "206", so the fraction is dropped rather than rounded, which
        // would give 207.
        assertEquals("206", text(drop, R.id.text_bearing));
        assertTrue(drop.findViewById(R.id.text_bearing).isShown());
    }

    @Test
    public void gpsFixAtASouthernLatitudeFillsTheCoriolisLatitude() {
        // The permission, the enabled provider and the last known position must all be in place
        // before the checkbox is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.86789);
        fix.setLongitude(151.20732);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        saveSetup("308", "Advanced");
        DropActivityNew drop = open();

        drop.findViewById(R.id.coriolis_checkBox).performClick();
        // -33.86789 is shown as its magnitude to three decimals, with the hemisphere chosen as
        // south.
        assertEquals("33.868", text(drop, R.id.latitude_text));
        assertEquals("south", ((Spinner) drop.findViewById(R.id.latitude_spinner)).getSelectedItem());
        assertTrue(drop.findViewById(R.id.latitude_text).isShown());
    }

    @Test
    public void noPermissionOrNoFixLeavesTheLatitudeEmpty() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        saveSetup("308", "Advanced");
        DropActivityNew drop = open();
        View coriolis = drop.findViewById(R.id.coriolis_checkBox);

        // Without permission, a toast explains why and the latitude stays empty.
        coriolis.performClick();
        assertEquals("Location permission not granted", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(drop, R.id.latitude_text));

        // The second click clears the box and the third checks it again with permission granted.
        // No last known position is set, so the latitude stays empty and the hemisphere keeps
        // "north".
        coriolis.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        coriolis.performClick();
        assertEquals("", text(drop, R.id.latitude_text));
        assertEquals("north", ((Spinner) drop.findViewById(R.id.latitude_spinner)).getSelectedItem());
    }
}
