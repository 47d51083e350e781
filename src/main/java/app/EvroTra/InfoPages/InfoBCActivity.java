/*
 * Shows a fixed information screen: on creation it only inflates the activity_info_bc layout, with
 * no other state.
 */
package app.EvroTra.InfoPages;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.R;

public class InfoBCActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_bc);
    }
}
