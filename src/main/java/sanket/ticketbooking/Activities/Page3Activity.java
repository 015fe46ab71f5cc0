/*
 * Shows a fixed "Test begins" label in the activity_page3 layout and handles no input.
 */
package sanket.ticketbooking.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import sanket.ticketbooking.R;

public class Page3Activity extends AppCompatActivity {
    TextView test_begins;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page3);
        test_begins = (TextView)findViewById(R.id.testbegin);
        test_begins.setText("Test begins");
    }
}
