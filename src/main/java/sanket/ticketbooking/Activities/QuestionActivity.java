/*
 * Runs a one-question-at-a-time quiz, built from JSON passed in the launching intent, and posts
 * the collected answers to the teaser submit API. onCreate parses each entry of the JSON object
 * into a QuestionPojo and hands the list to a QuestionAdapter, shown in a horizontal RecyclerView
 * that the user cannot swipe. The Next and Back listeners move between questions by scrolling the
 * list from code. They share the current index through PreferenceProvider under "list_position",
 * which is reset to "0" on create and removed on destroy. Answers build up in ansJSon, keyed by
 * question id, until Submit sends them and opens ThankyouActivity on success.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.QuestionAdapter;
import sanket.ticketbooking.Pojos.QuestionPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.interfaces.RecyclerViewClickListener;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

/**
 * Acts as the RecyclerViewClickListener, but its callback is empty; navigation happens only
 * through the Next, Back and Submit buttons.
 */
public class QuestionActivity extends AppCompatActivity implements RecyclerViewClickListener {
    private RecyclerView recyclerView;
    private QuestionAdapter adapter;
    private ArrayList<String> listSize;
    private Button backBtn, nextBtn, submitBtn;
    private JSONObject questionJson;
    private ArrayList<QuestionPojo> questionList;
    private Dialog maindialog;
    /**
     * Holds the answer code for each answered question, keyed by the adapter's question id, so one
     * question re-answered after Back overwrites its earlier entry.
     */
    private JSONObject ansJSon;
    private TextView loadingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        getSupportActionBar().hide();
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        //block screenshots of this screen
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        backBtn = (Button)findViewById(R.id.backBtn);
        nextBtn = (Button)findViewById(R.id.nextBtn);
        submitBtn = (Button)findViewById(R.id.submitBtn);
        submitBtn.setText("Submit");
        //start from the first question
        PreferenceProvider.save("list_position", "0");
        questionList = new ArrayList<QuestionPojo>();
        ansJSon = new JSONObject();
        // Only one intent extra is parsed; if both are present, the plain question response wins.
        // Entries come in the order JSONObject.keys() yields them, and a missing field throws
        // JSONException, which ends the loop but keeps the questions already added.
        if(getIntent().hasExtra("question_response")){
            String questionResponse = getIntent().getStringExtra("question_response");
            Logger.error("Question string "+questionResponse);
            try {
                questionJson = new JSONObject(questionResponse);
                if(questionJson.length() > 0){
                    Iterator<String> keys = questionJson.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        JSONObject questionObj = questionJson.getJSONObject(key);
                        QuestionPojo qstPojo = new QuestionPojo();
                        qstPojo.setQuestionId(questionObj.getString("id"));
                        qstPojo.setQuestion(questionObj.getString("question"));
                        qstPojo.setTopicId(questionObj.getString("topic_type"));
                        questionList.add(qstPojo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(getIntent().hasExtra("question_teaser_response")){
            String teaserResponse = getIntent().getStringExtra("question_teaser_response");
            Logger.error("Question teaser string "+teaserResponse);
            try {
                questionJson = new JSONObject(teaserResponse);
                if(questionJson.length() > 0){
                    Iterator<String> keys = questionJson.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        JSONObject questionObj = questionJson.getJSONObject(key);
                        QuestionPojo qstPojo = new QuestionPojo();
                        qstPojo.setQuestionId(questionObj.getString("qid"));
                        qstPojo.setQuestion(questionObj.getString("question"));
                        // Teaser entries use "qid" rather than "id", carry five answer codes, and
                        // get the fixed topic "teaser" instead of a server-supplied topic_type.
                        qstPojo.setTopicId("teaser");
                        qstPojo.setCode1(questionObj.getString("code1"));
                        qstPojo.setCode2(questionObj.getString("code2"));
                        qstPojo.setCode3(questionObj.getString("code3"));
                        qstPojo.setCode4(questionObj.getString("code4"));
                        qstPojo.setCode5(questionObj.getString("code5"));
                        questionList.add(qstPojo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The dialog cannot be cancelled by back or by an outside touch, so it stays up while a
        // submit request is pending; every success, error and failure path below dismisses it.
        maindialog = new Dialog(QuestionActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        loadingMessage = (TextView)maindialog.findViewById(R.id.loadingMessage);
        loadingMessage.setText("Sumbmitting your answers.. please wait..");

        // Back is hidden at index 0. Submit is hidden until the last question, and with an empty
        // list both stay hidden.
        backBtn.setVisibility(View.INVISIBLE);
        submitBtn.setVisibility(View.INVISIBLE);
        // A single question is already the last one, so Submit takes the place of Next at once.
        if(questionList.size() == 1){
            nextBtn.setVisibility(View.INVISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
        }
        listSize=new ArrayList<>();
        listSize.add("Abc");
        listSize.add("bbc");
        listSize.add("nsjans");
        listSize.add("Abcadad");
        listSize.add("sdasds");
        listSize.add("asdasd");

        adapter = new QuestionAdapter(getApplicationContext(), questionList);
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        // Overriding canScrollHorizontally to false stops swiping, so the visible question changes
        // only through scrollToPosition calls from the buttons, which keeps it in step with
        // "list_position".
        final RecyclerView.LayoutManager mLayoutManagerHorizontal = new LinearLayoutManager(QuestionActivity.this, LinearLayoutManager.HORIZONTAL, false) {
                @Override public boolean canScrollHorizontally() { return false; }
        };

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit runs only when the adapter reports a non-empty answer code for the
                // current question; otherwise a toast asks for an answer.
                if(!adapter.getAnsCode().isEmpty() && adapter.getAnsCode() != null
                        && !adapter.getAnsCode().equals("")){
                    try {
                        // Stores the last question's answer, since Next is hidden on that question
                        // and never recorded it.
                        ansJSon.put(adapter.getQuestionId(), adapter.getAnsCode());
                        maindialog.show();
                        VolleySender volObj = new VolleySender(getApplicationContext(), UrlHelper.getTeaserSubmitApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                Logger.error("submit ans "+response);
                                try {
                                    JSONObject jObject = new JSONObject(response);
                                    // Only status "success" leads to the thank-you screen; any
                                    // other status shows the server's "msg" text as a toast.
                                    if(jObject.has("status") && jObject.getString("status")
                                            .equals("success")){
                                        //open new page success screen
                                        Intent intent = new Intent(QuestionActivity.this, ThankyouActivity.class);
                                        intent.putExtra("teaser_message", jObject.getString("msg"));
                                        if(jObject.has("resultLink")){
                                            intent.putExtra("resultLink", jObject.getString("resultLink"));
                                        }
                                        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an
                                        // existing ThankyouActivity instance in the task, and
                                        // finish() then removes this screen so back cannot return
                                        // to a submitted quiz.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        maindialog.dismiss();
                                        finish();


                                    }else{
                                        maindialog.dismiss();
                                        Toast.makeText(getApplicationContext(), jObject.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                                    maindialog.dismiss();
                                }
                            }

                            @Override
                            public void failCallback(String response, boolean serverError) {
                                maindialog.dismiss();
                                // The connectivity check picks the message: a connected device
                                // gets the generic server error, otherwise the user is told to
                                // check the connection.
                                if(MyLocalProvider.isConnected()){
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        volObj.addNameValuePair("user_id", PreferenceProvider.get("teaser_user_id"));
                        volObj.addNameValuePair("topic_type", PreferenceProvider.get("THEME_BBS_TOPIC_ID"));
                        // The whole answer map is sent as one JSON string, for example
                        // {"12":"B","15":"D"} for two answered questions.
                        volObj.addNameValuePair("answer", ansJSon.toString());
                        volObj.sendAjax();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Please select your Answer.", Toast.LENGTH_LONG).show();
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setClickable(false);

        recyclerView.setLayoutManager(mLayoutManagerHorizontal);

        // With one span and includeEdge true, every card gets a 10dp margin on the left, right and
        // bottom, and the first card also gets one on top.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored index is parsed and advanced by one. With three questions and a
                // stored index of 1, position is 2, which equals size minus one, so Next is hidden
                // and Submit is shown. On the last question, position exceeds size minus one and
                // the click does nothing.
                int position = Integer.parseInt(PreferenceProvider.get("list_position")) + 1;
                Log.e("position ", ""+position);
                if(position <= questionList.size() -1 ){
                    if(!adapter.getAnsCode().isEmpty() && adapter.getAnsCode() != null
                            && !adapter.getAnsCode().equals("")){
                        recyclerView.scrollToPosition(position);
                        Logger.error("Quest "+adapter.getQuestionId()+" ans "+adapter.getAnsCode());
                        try {
                            // The adapter's current question id and answer code become one entry
                            // in the map; a JSONException here skips saving the new index and the
                            // button changes.
                            ansJSon.put(adapter.getQuestionId(), adapter.getAnsCode());
                            PreferenceProvider.save("list_position", position);
                            backBtn.setVisibility(View.VISIBLE);
                            if((questionList.size()-1) == position){
                                nextBtn.setVisibility(View.INVISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Please select your Answer.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back has no lower bound check of its own; it relies on the button being hidden
                // at index 0. Reaching index 0 only hides Back, while any other index shows Next
                // and hides Submit again.
                int position = Integer.parseInt(PreferenceProvider.get("list_position")) - 1;
                Log.e("position ", ""+position);
                recyclerView.scrollToPosition(position);
                PreferenceProvider.save("list_position", position);
                if(position == 0){
                    backBtn.setVisibility(View.INVISIBLE);
                }else if(position < questionList.size()){
                    nextBtn.setVisibility(View.VISIBLE);
                    submitBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Computes per-item margins for a grid of spanCount columns, so that gaps between columns come
     * out equal.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1, for a view
            // without an adapter position, and this code does not check for that case.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Integer arithmetic splits the spacing across columns. For spanCount 3 and
                // spacing 30, column 1 gets left 30 - 30/3 = 20 and right 2*30/3 = 20, and outer
                // columns get 30 on their outer edge.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, outer sides get no spacing. For spanCount 3 and spacing 30,
                // column 0 gets left 0 and right 30 - 10 = 20, and column 2 gets left 20 and right
                // 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get top spacing here, so the first row sits flush with
                // the top of the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density. On a density of 1.5, 10dp becomes
        // 15.0, and Math.round turns it into 15 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the index keeps a stale position out of the preferences once the screen is
        // gone; onCreate writes "0" again on the next launch anyway.
        PreferenceProvider.removeKey("list_position");
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and navigateUpFromSameTask then also
        // navigates up to the parent activity declared for it in the manifest.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }
}
