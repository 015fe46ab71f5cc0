/*
 * Shows a completion message, taken from the teaser_message extra when present and otherwise from
 * a built-in default.
 */
package sanket.ticketbooking.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import sanket.ticketbooking.R;

public class ThankyouActivity extends AppCompatActivity {

    private TextView thankyoutext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);

        thankyoutext = (TextView) findViewById(R.id.thankyoutext);

        String massagerText = "Your test is submitted successfully. Your test result is sent on you mail. Join Acme Learning for more. Point your browser on acmelearning.example";
        if(getIntent().hasExtra("teaser_message")){
            massagerText = getIntent().getStringExtra("teaser_message");
        }

        // Html.fromHtml interprets tags in the text, so a teaser_message passed in the intent can
        // carry formatting.
        thankyoutext.setText(Html.fromHtml(massagerText));
    }
}
