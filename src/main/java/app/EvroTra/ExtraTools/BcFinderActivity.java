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

import app.EvroTra.Data.Drag_func_data;
import app.EvroTra.InfoPages.InfoBCActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

//BC finder
public class BcFinderActivity extends AppCompatActivity {

    /**
     * Finds the ballistic coefficient (lb/in^2) with which a bullet slows from the muzzle velocity
     * to a velocity measured downrange over a known distance, using the drop screen's drag model.
     */
    Spinner muzzle_Spinner, distance_Spinner, drag_Spinner;
    EditText muzzle_text, velocity_text, distance_text, density_text;
    TextView bc_textview;
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_finder);

        //Setup the velocity unit spinner, used for both velocities
        muzzle_Spinner = findViewById(R.id.muzzle_spinner);
        muzzle_Spinner.setAdapter(PreferencesActivity.unit_adapter(this, R.array.muzzle_units));

        //Setup the Distance spinner
        distance_Spinner = findViewById(R.id.distance_spinner);
        distance_Spinner.setAdapter(PreferencesActivity.unit_adapter(this, R.array.distance_units));

        //Setup the drag function spinner
        drag_Spinner = findViewById(R.id.drag_spinner);
        drag_Spinner.setAdapter(PreferencesActivity.unit_adapter(this, R.array.drag_funcs2));

        //get textviews
        muzzle_text = findViewById(R.id.muzzle_text);
        velocity_text = findViewById(R.id.velocity_text);
        distance_text = findViewById(R.id.distance_text);
        density_text = findViewById(R.id.density_text);
        bc_textview = findViewById(R.id.bc_textview);

        //calc button
        Button calc_button = findViewById(R.id.calc_button);
        calc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (muzzle_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Muzzle Velocity", Toast.LENGTH_LONG).show();
                } else if (velocity_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Downrange Velocity", Toast.LENGTH_LONG).show();
                } else if (distance_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Distance", Toast.LENGTH_LONG).show();
                } else if (density_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Air Density", Toast.LENGTH_LONG).show();
                } else
                {
                    double v0 = 0.0, v1 = 0.0, dist = 0.0, rho = 0.0;

                    try {
                        v0 = nf.parse(muzzle_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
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
                        rho = nf.parse(density_text.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (v1 >= v0)
                    {
                        Toast.makeText(getApplicationContext(), "Error: Downrange Velocity must be below Muzzle Velocity", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // ft/s > m/s, yd > m
                    if (muzzle_Spinner.getSelectedItemPosition()==0)
                    {
                        v0 *= 0.3048;
                        v1 *= 0.3048;
                    }
                    if (distance_Spinner.getSelectedItemPosition()==1) dist *= 0.9144;

                    int drag_value = drag_Spinner.getSelectedItemPosition();

                    // A larger BC keeps more speed, so bisect the BC until the speed at the
                    // distance matches the measured one.
                    double lo = 0.001, hi = 10.0, bc = 0.0;
                    while (hi - lo > 0.00001)
                    {
                        bc = (lo + hi) / 2;
                        if (speed_at_distance(v0, dist, bc, rho, drag_value) < v1) lo = bc;
                        else hi = bc;
                    }

                    //round the BC to 0.001
                    bc = Math.round(bc*1000);
                    bc = bc/1000;

                    bc_textview.setText(Double.toString(bc));
                }
            }
        });
    }

    /**
     * Speed in m/s left after distance metres of flight from a speed of v0 m/s, with the BC in
     * lb/in^2, the air density in kg/m^3 and the drag index (0 = G1, 1 = G7, 2 = GA) as in
     * DropActivityNew.compute_drop. Integrates dv/dx = -rho*pi/8*Cd*v/BC along the path in steps
     * of 0.1 m; gravity is left out.
     */
    public static double speed_at_distance(double v0, double distance, double bc, double rho, int drag_value)
    {
        String drag_function_name;
        int size;

        if (drag_value == 1)
        {
            size = 84;
            drag_function_name = "G7";
        }
        else if (drag_value == 2)
        {
            size = 37;
            drag_function_name = "GA";
        }
        else
        {
            size = 79;
            drag_function_name = "G1";
        }

        double M0[] = new double[size];
        double C0[] = new double[size];

        Drag_func_data.get_data(drag_function_name,M0,C0);

        // lb/in^2 > kg/m^2
        double sc = bc * 703.07;
        double pi = 3.14159265359;
        double c = 340.29;

        double v = v0, x = 0, dx, Ma, Cdi = 0;
        int i;

        while (x < distance)
        {
            dx = Math.min(0.1, distance - x);

            Ma = v / c;

            // Cd interpolated between the two table Mach numbers around Ma, the last Cd above
            // the table
            for (i = 0; i < size - 1; i++)
            {
                if (Ma >= M0[i] && Ma <= M0[i + 1])
                {
                    Cdi = (C0[i + 1] - C0[i]) * (Ma - M0[i]) / (M0[i + 1] - M0[i]) + C0[i];
                    break;
                }
            }

            if (Ma > M0[size - 1])
            { Cdi = C0[size - 1]; }

            // deceleration rho*pi/8*Cd*v^2/BC divided by v
            v = v - (rho * pi / 8 * (1 / sc) * Cdi) * v * dx;
            x = x + dx;
        }

        return v;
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
                startActivity(new Intent(this, InfoBCActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
