/*
 * Instruction screen before the test. The button carries the question_teaser_response extra
 * unchanged into QuestionActivity, then finishes this page so Back does not return to it.
 */
package sanket.ticketbooking.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sanket.ticketbooking.R;

public class Page2Activity extends AppCompatActivity {
    TextView instruction, instruction_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2);

        instruction = (TextView)findViewById(R.id.instruction);
        instruction_list = (TextView)findViewById(R.id.instruction_list);

        Button buttonSubmit = (Button) findViewById(R.id.loginButton);


        instruction.setText("Instruction:");
        instruction_list.setText("● There is no right or wrong answer.\n● Click on the option that comes first to your mind.\n● Do not think too much over any one statement.\n● Give honest and genuine responses to get an accurate report.");

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Page2Activity.this, QuestionActivity.class);
                i.putExtra("question_teaser_response", getIntent().getStringExtra("question_teaser_response"));
                // If a QuestionActivity is already in the task, the activities above it are
                // cleared and that existing instance is brought forward.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                Page2Activity.this.finish();
            }
        });
    }
}
