/*
 * Hub screen that opens the ballistics tools, the tracker and the preferences, each through a
 * method taking a View so it can serve as a click handler. On creation it reads a first-run flag
 * from the "PREFERENCES" shared preferences, shows the first-run screen once and clears the flag.
 * An options menu leads to the preferences and to a help page.
 */
package app.EvroTra.ExtraTools;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.FirstRunActivity;
import app.EvroTra.InfoPages.InfoExtraToolsActivity;
import app.EvroTra.Preferences.PreferencesActivity;
import app.EvroTra.R;
import app.EvroTra.Tracking.TrackerActivityNew;

public class ExtraToolsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_tools);

        // A missing key counts as true, so a fresh install shows the first-run screen.
        Boolean isFirstRun = getSharedPreferences("PREFERENCES", MODE_PRIVATE)
                .getBoolean("isfirstrun", true);
        if (isFirstRun) {
            Intent intent = new Intent(ExtraToolsActivity.this, FirstRunActivity.class);
            startActivity(intent);
            // commit writes the flag synchronously, so it is already false if this activity is
            // created again, whether or not the first-run screen was finished.
            getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit()
                    .putBoolean("isfirstrun", false).commit();
        }

    }

    public void move_to_density(View view) {
        startActivity(new Intent(ExtraToolsActivity.this,DensityActivity.class));
    }

    public void move_to_bc_finder(View view) {
        startActivity(new Intent(ExtraToolsActivity.this, BcFinderActivity.class));
    }

    public void move_to_muzzle_vel_finder(View view) {
        startActivity(new Intent(ExtraToolsActivity.this, MuzzleVelFinderActivity.class));
    }
    public void move_to_sighting(View view) {
        startActivity(new Intent(ExtraToolsActivity.this, SightingActivity.class));
    }

    public void move_to_range(View view) {
        startActivity(new Intent(ExtraToolsActivity.this, RangeActivity.class));
    }

    public void move_to_tracker(View view) {
        startActivity(new Intent(ExtraToolsActivity.this, TrackerActivityNew.class));
    }

    public void move_to_preferences(View view) {
        startActivity(new Intent(ExtraToolsActivity.this, PreferencesActivity.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Both handled items start an activity and then fall through to the superclass, whose return
     * value is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.preferences_option:
                Intent j = new Intent(this, PreferencesActivity.class);
                startActivity(j);
                break;
            case R.id.info_option:
                Intent i = new Intent(this, InfoExtraToolsActivity.class);
                startActivity(i);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
