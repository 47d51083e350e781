/*
 * Shows the feedback screen, where a text view becomes a tappable mailto link. Two button handlers
 * and a top menu item open the main activity or this screen again.
 */
package app.EvroTra.Feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.MainActivity;
import app.EvroTra.R;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // Makes text sendable, text-based link
        TextView tv = findViewById(R.id.TextViewSendFeedback);
        // Html.fromHtml turns the anchor into a link span. Without LinkMovementMethod on the next
        // line, the text would look like a link but taps would not open the mail client.
        tv.setText(Html.fromHtml("<a href=\"mailto:feedback@mail.example\">" + "Send Feedback" + "</a>"));
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    //Methods to move between activities
    public void move_to_main(View view){
        // The View parameter lets a layout's android:onClick attribute bind these handlers. Each
        // one starts a new activity without finishing this one.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }
    public void move_to_details(View view){
        Intent intent = new Intent(this,FeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This method inflate the menu at the top
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_return,menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_option){
            // Code here will run when menu option selected
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        // The item is still passed to super, and super's return value is what this method reports.
        return super.onOptionsItemSelected(item);
    }


}
