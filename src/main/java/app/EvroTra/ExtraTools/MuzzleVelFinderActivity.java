/*
 * Finds the muzzle velocity from a velocity measured downrange, the distance to that point, the BC
 * and the air density. Inputs in feet per second and yards are first turned into metres per second
 * and metres. A trial muzzle velocity is run through BcFinderActivity.speed_at_distance, with an
 * upper bound doubled until it is fast enough and then a bisection between the bounds. The result
 * goes back into the velocity unit picked on the spinner and is shown rounded to 0.1.
 */
package app.EvroTra.ExtraTools;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.InfoPages.InfoMuzzleVelActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

//muzzle velocity finder
public class MuzzleVelFinderActivity extends AppCompatActivity {

    /**
     * Finds the muzzle velocity that slows to a velocity measured at a known distance from the
     * muzzle, for a given BC (lb/in^2), using the drop screen's drag model.
     */
    Spinner muzzle_Spinner, distance_Spinner, drag_Spinner;
    EditText velocity_text, distance_text, bc_text, density_text;
    TextView muzzle_textview;
    /**
     * Locale.US makes a dot the decimal separator on any device, and a comma reads as a grouping
     * separator, so "1,200" parses as 1200.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muzzle_vel_finder);

        //Setup the velocity unit spinner, used for the input and the result
        muzzle_Spinner = findViewById(R.id.muzzle_spinner);
        muzzle_Spinner.setAdapter(PreferencesActivity.unit_adapter(this, R.array.muzzle_units));

        //Setup the Distance spinner
        distance_Spinner = findViewById(R.id.distance_spinner);
        distance_Spinner.setAdapter(PreferencesActivity.unit_adapter(this, R.array.distance_units));

        //Setup the drag function spinner
        drag_Spinner = findViewById(R.id.drag_spinner);
        drag_Spinner.setAdapter(PreferencesActivity.unit_adapter(this, R.array.drag_funcs2));

        //get textviews
        velocity_text = findViewById(R.id.velocity_text);
        distance_text = findViewById(R.id.distance_text);
        bc_text = findViewById(R.id.bc_text);
        density_text = findViewById(R.id.density_text);
        muzzle_textview = findViewById(R.id.muzzle_textview);

        //calc button
        Button calc_button = findViewById(R.id.calc_button);
        calc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field in this order is reported, and nothing is computed
                // until all four are filled.
                if (velocity_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Downrange Velocity", Toast.LENGTH_LONG).show();
                } else if (distance_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Distance", Toast.LENGTH_LONG).show();
                } else if (bc_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Ballistic Coeff", Toast.LENGTH_LONG).show();
                } else if (density_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Air Density", Toast.LENGTH_LONG).show();
                } else
                {
                    // A field that fails to parse keeps 0 here, after the stack trace is printed;
                    // parse also stops at the first character it cannot use, so "12x" reads as 12.
                    double v1 = 0.0, dist = 0.0, bc = 0.0, rho = 0.0;

                    try {
                        v1 = nf.parse(velocity_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        dist = nf.parse(distance_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        bc = nf.parse(bc_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        rho = nf.parse(density_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // ft/s > m/s, yd > m
                    if (muzzle_Spinner.getSelectedItemPosition()==0) v1 *= 0.3048;
                    if (distance_Spinner.getSelectedItemPosition()==1) dist *= 0.9144;

                    // Index 1 picks G7 and 2 picks GA; speed_at_distance treats any other index as
                    // G1.
                    int drag_value = drag_Spinner.getSelectedItemPosition();

                    // A faster start arrives faster: widen the upper bound until it arrives at
                    // least as fast as measured, then bisect the muzzle velocity.
                    double lo = v1, hi = v1 + 100, v0 = v1;
                    // The search needs a start speed that arrives at least as fast as measured.
                    // With v1 = 800 m/s, hi starts at 900; if 900 arrives below 800, lo becomes
                    // 900 and hi 1800, and so on. A distance of 0 returns the start speed
                    // unchanged, so the first hi already passes.
                    while (BcFinderActivity.speed_at_distance(hi, dist, bc, rho, drag_value) < v1)
                    {
                        lo = hi;
                        hi = hi*2;
                    }
                    // Each pass halves the bracket. A starting width of 100 m/s falls below 0.001
                    // after 17 passes, and v0 keeps the last midpoint.
                    while (hi - lo > 0.001)
                    {
                        v0 = (lo + hi) / 2;
                        // Arriving slower than measured means the trial start is too slow, so it
                        // becomes the new lower bound.
                        if (BcFinderActivity.speed_at_distance(v0, dist, bc, rho, drag_value) < v1) lo = v0;
                        else hi = v0;
                    }

                    // m/s > ft/s
                    if (muzzle_Spinner.getSelectedItemPosition()==0) v0 /= 0.3048;

                    //round the muzzle velocity to 0.1
                    v0 = Math.round(v0*10);
                    // Math.round gives a long, so dividing by 10 here yields one decimal, e.g.
                    // 2812.347 becomes 28123 and then 2812.3.
                    v0 = v0/10;

                    // The value is in the same unit as the entered downrange velocity.
                    muzzle_textview.setText(Double.toString(v0));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_extras, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_option:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.info_option:
                startActivity(new Intent(this, InfoMuzzleVelActivity.class));
                break;
        }

        // The superclass is still called after either activity is started.
        return super.onOptionsItemSelected(item);
    }
}
