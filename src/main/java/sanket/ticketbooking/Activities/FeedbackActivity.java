/*
 * Collects a one-to-five star rating plus optional text and posts both to a feedback endpoint.
 * onCreate wires five star images, a reusable loading dialog and a post button; each star handler
 * repaints all five images and records the chosen count in star_count. The post handler refuses to
 * send while star_count is still "0". Otherwise it shows the dialog and sends the user id, count,
 * text and topic id through VolleySender, and each callback closes the dialog before showing a
 * toast. Pressing back returns to the parent activity.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.MyLocalProvider;

public class FeedbackActivity extends AppCompatActivity {

    private ImageView fiveStar,fourstar,threeStar,twoStar,oneStar;
    private Button postBtn;
    private EditText feedBackText;
    /**
     * Rating kept as a string so it can go straight into addNameValuePair; "0" is the unrated
     * state that the post handler checks, and each star handler replaces it with "1" to "5".
     */
    private String star_count= "0";
    private TextView loadingMessage;
    private Dialog maindialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        oneStar =  (ImageView) findViewById(R.id.oneStar);
        twoStar =  (ImageView) findViewById(R.id.twoStar);
        threeStar =  (ImageView) findViewById(R.id.threeStar);
        fourstar =  (ImageView) findViewById(R.id.fourStar);
        fiveStar =  (ImageView) findViewById(R.id.fiveStar);

        // One dialog is built here and reused for every submission; because it cannot be cancelled
        // by back or an outside tap, only the request callbacks below ever close it.
        maindialog = new Dialog(FeedbackActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);

        loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);
        // Set once here because the same dialog instance is shown for every post.
        loadingMessage.setText("Sumbmitting your feedback.. please wait..");


        feedBackText = (EditText) findViewById(R.id.feedBackText);
        postBtn = (Button) findViewById(R.id.postBtn);


        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the rating is required; the text is trimmed but never checked, so an empty
                // feedback string is sent as is.
                if(star_count.equals("0")){
                    Toast.makeText(getApplicationContext(),"Please select star rating.",Toast.LENGTH_SHORT).show();
                }else {

                    // Shown before the request is built so it covers the whole round trip until a
                    // callback dismisses it.
                    maindialog.show();
                    // Text is read at click time, so edits made after choosing stars are included.
                    String feedback = feedBackText.getText().toString().trim();

                    VolleySender vs = new VolleySender(getApplicationContext(), UrlHelper.getThemeFeedback(), new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            try {
                                // Dismissed first, so the dialog closes whatever the response
                                // contains.
                                maindialog.dismiss();

                                JSONObject res = new JSONObject(response);

                                // The reply is expected to be an object whose display_result holds
                                // status and msg; status "1" and any other status both toast msg,
                                // and a reply without display_result closes the dialog silently. A
                                // missing msg makes getString throw, which lands in the catch
                                // below.
                                if (res.has("display_result")) {
                                    JSONObject dres = res.getJSONObject("display_result");
                                    if (dres.has("status") && dres.getString("status").equals("1")) {
                                        Toast.makeText(getApplicationContext(), dres.getString("msg"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), dres.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (JSONException e) {
                                maindialog.dismiss();
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failCallback(String response, boolean serverError) {
                            maindialog.dismiss();
                            // The message is chosen by current connectivity rather than by the
                            // serverError flag: connected means a server-side problem, otherwise
                            // the user is asked to check the network.
                            if (MyLocalProvider.isConnected()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Parameters are added after the callbacks are set and before sendAjax;
                    // user_id and topic_id are read from preferences stored elsewhere under the
                    // keys USER_ID and THEME_BBS_TOPIC_ID.
                    vs.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    vs.addNameValuePair("star_count", star_count);
                    vs.addNameValuePair("feedback", feedback);
                    vs.addNameValuePair("topic_id", PreferenceProvider.get("THEME_BBS_TOPIC_ID"));
                    // Returns without waiting; the result arrives later in one of the two
                    // callbacks above.
                    vs.sendAjax();

                }
            }
        });

        // Clicking star N paints stars one to N selected and the rest unselected, then stores N.
        // For example, the fourStar handler sets five unselected, four down to one selected, and
        // star_count "4". Every handler sets all five images, so any earlier choice is fully
        // overwritten.
        fiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fiveStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                fourstar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                threeStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                twoStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                oneStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));

                star_count = "5";

            }
        });
        fourstar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fiveStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                fourstar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                threeStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                twoStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                oneStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));

                star_count = "4";

            }
        });
        threeStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fiveStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                fourstar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                threeStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                twoStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                oneStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));

                star_count = "3";
            }
        });
        twoStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fiveStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                fourstar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                threeStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                twoStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));
                oneStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));

                star_count = "2";
            }
        });
        oneStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fiveStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                fourstar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                threeStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                twoStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_unselected));
                oneStar.setImageDrawable(FeedbackActivity.this.getApplicationContext().getResources().getDrawable(R.drawable.ic_star_selected));

                star_count = "1";

            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then navigateUpFromSameTask starts the
        // parent activity, so back lands on the parent screen rather than whatever was below in
        // the stack.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(FeedbackActivity.this);
    }
}
