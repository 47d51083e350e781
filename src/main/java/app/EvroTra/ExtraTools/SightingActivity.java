/*
 * Turns a measured offset at a known distance into an angle in mils or MOA, the inverse of the
 * range finder's height and angle relation. The three spinners have empty listeners and are read
 * by position only when the calc button is pressed. They choose the distance in metres or yards
 * (position 1), the offset in millimetres or inches (position 1), and the result in mils (0) or
 * MOA (1). Both values are converted to metric, the angle is the arctangent of offset over
 * distance, and the result is rounded to the step of the chosen unit.
 */
package app.EvroTra.ExtraTools;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.InfoPages.InfoSightingActivity;
import app.EvroTra.MainActivity;
import app.EvroTra.R;

import java.text.NumberFormat;
import java.util.Locale;

//sighting in activity
public class SightingActivity extends AppCompatActivity {

    /**
     * Only the two input fields and the result view are fields; the spinners are locals captured
     * by the click listener.
     */
    EditText distance_text, input_text;
    TextView output_textview;
    NumberFormat nf = NumberFormat.getInstance(Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sighting);

        //Setup the output spinner
        Spinner output_Spinner = findViewById(R.id.output_spinner);
        String [] stringArray = getResources().getStringArray(R.array.sighting_output_units);
        // The adapter is built with only a layout id, so that layout's root must be a TextView for
        // the casts in both overrides to hold.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        output_Spinner.setAdapter(adapter);

        // Left empty because each spinner's position is read directly in the click handler.
        output_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Setup the Input Spinner
        Spinner input_Spinner = findViewById(R.id.input_spinner);
        stringArray = getResources().getStringArray(R.array.sighting_input_units);

        adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        input_Spinner.setAdapter(adapter);

        input_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Setup the Distance spinner
        Spinner distance_Spinner = findViewById(R.id.distance_spinner);
        stringArray = getResources().getStringArray(R.array.distance_units);

        adapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_style, stringArray){

            //used to align the strings left
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v =  super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.LEFT);
                return v;
            }
        };
        distance_Spinner.setAdapter(adapter);

        distance_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //get textviews
        distance_text = findViewById(R.id.distance_text);
        input_text = findViewById(R.id.input_text);
        output_textview = findViewById(R.id.output_textview);

        //calc button
        Button calc_button = findViewById(R.id.calc_button);
        calc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order, and only the first empty one is reported.
                if (input_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Input Length", Toast.LENGTH_LONG).show();
                } else if (distance_text.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Error: Enter Distance", Toast.LENGTH_LONG).show();
                } else
                {
                    // Double.parseDouble reads '.' as the decimal point regardless of device
                    // locale. Text that is no number, such as "." or "-", is refused like an
                    // empty field.
                    double d;
                    try {
                        d = Double.parseDouble(distance_text.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Error: Enter Distance", Toast.LENGTH_LONG).show();
                        return;
                    }
                    double dist;

                    // Position 1 means yards: 100 yd becomes 91.44 m.
                    if (distance_Spinner.getSelectedItemPosition()==1) dist = d*.9144; //yd > m
                    else dist = d;

                    double inp;
                    try {
                        inp = Double.parseDouble(input_text.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Error: Enter Input Length", Toast.LENGTH_LONG).show();
                        return;
                    }
                    double input_mm;

                    // Position 1 means inches: 1 in becomes 25.4 mm.
                    if (input_Spinner.getSelectedItemPosition()==1) input_mm = inp*25.4; //in > mm
                    else input_mm = inp;

                    // Multiplying the distance in metres by 1000 puts both values in millimetres,
                    // and atan returns radians. Example: 100 m and 10 mm give atan(10 / 100000) ≈
                    // 0.0001 rad. A zero distance divides to infinity, or to NaN when the offset
                    // is also 0.
                    double angle = Math.atan((input_mm) / (dist*1000));

                    // Any position other than 0 or 1 leaves the angle in radians, unrounded.
                    int position = output_Spinner.getSelectedItemPosition();

                    //output is mils round result to 0.1
                    if (position==0)
                    {
                        // Radians times 1000 gives mils; Math.round(angle * 10) / 10 keeps one
                        // decimal. Example: 100 yd and 1 in give 0.00027778 rad, then 0.27778,
                        // then 2.7778 rounded to 3, then 0.3.
                        angle = angle*1000;
                        angle = Math.round(angle*10);
                        angle = angle/10;
                    }

                    //output is moa round result to 0.25
                    if (position==1)
                    {
                        // Radians go to degrees and then minutes of arc; rounding angle * 4 to a
                        // whole number and dividing by 4 snaps to quarter MOA. Example: 100 yd and
                        // 1 in give 0.95493, then 3.8197 rounded to 4, then 1.0.
                        angle = angle*180/3.14159265359*60;
                        angle = Math.round(angle*4);
                        angle = angle/4;
                    }

                    // Double.toString prints the rounded value, such as "1.0" or "0.3".
                    output_textview.setText(Double.toString(angle));

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Unlike the range screen, this menu has no preferences item.
        getMenuInflater().inflate(R.menu.menu_extras, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case opens another screen on top of this one without finishing it; the superclass
        // result is returned afterwards.
        switch (item.getItemId())
        {
            case R.id.menu_option:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.info_option:
                startActivity(new Intent(this, InfoSightingActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
