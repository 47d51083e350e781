/*
 * Introduction screen whose start handler opens the main screen; MainActivity launches it once, on
 * the first run.
 */
package app.EvroTra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class FirstRunActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run);


    }

    /**
     * Starts a new MainActivity on top of this screen; this one is not finished here.
     */
    public void start(View view) {
        startActivity(new Intent(FirstRunActivity.this, MainActivity.class));
    }
}
