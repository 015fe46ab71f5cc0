/*
 * Shows a description passed in by the launching intent, under an underlined Continue link that
 * leads on to FeedbackActivity.
 */
package sanket.ticketbooking.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import sanket.ticketbooking.R;

public class ResultActivity extends AppCompatActivity {
    private TextView continueTxt, desc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        continueTxt = (TextView) findViewById(R.id.continueText);
        // Html.fromHtml turns the u tag into underline styling, so the text reads as a link.
        continueTxt.setText(Html.fromHtml("<u>Continue...</u>"));
        desc = (TextView) findViewById(R.id.desc);
        Intent i = getIntent();
        // A missing "description" extra yields null, which leaves the view empty.
        String label = i.getStringExtra("description");
        desc.setText(label);
        continueTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResultActivity.this,FeedbackActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // FeedbackActivity in the task and brings it forward instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this activity, NavUtils also starts the parent
        // activity declared for it, clearing what sits above that parent.
        NavUtils.navigateUpFromSameTask(this);
    }


}
