/*
 * Shows a numbered list of questions, each with a five-choice agree/disagree radio group and an
 * image that appears once a choice is made. A choice is recorded only in the static questionId and
 * ansCode, which are shared by every row and every adapter instance and read through getQuestionId
 * and getAnsCode, so they hold only the latest choice made anywhere. Each bind resets both to
 * empty strings and hides the image, so a choice is lost once any row is bound again, for example
 * while scrolling; a caller must read them after a choice and before the next bind.
 */
package sanket.ticketbooking.Adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import sanket.ticketbooking.Pojos.QuestionPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.utils.MyLocalProvider;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

    private static JSONObject questionAns;
    /**
     * Static fields have one value for the whole process, not one per row or per adapter; the
     * instance getters below return these same fields.
     */
    private static String questionId;
    private static String ansCode;
    private ArrayList<QuestionPojo> itemsList;
    private Context con;


    public QuestionAdapter(Context con, ArrayList<QuestionPojo> itemsList) {
        this.con = con;
        this.itemsList = itemsList;
    }

    @Override
    public QuestionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_teaser_layout, parent, false);
        return new QuestionAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionAdapter.MyViewHolder holder, final int position) {

        // Numbers are one-based from the adapter position: position 0 shows "Question : 1".
        holder.questionNumber.setText("Question : " + (position + 1));
        holder.questionText.setText(itemsList.get(position).getQuestion());

        // A RadioGroup keeps one button checked, so checking radiofake clears any choice a
        // recycled holder carried over from its last row. This runs before the new listener is
        // attached, but radiofake has no case in the switch, so the listener left from the
        // previous bind records nothing if it fires.
        holder.radiofake.setChecked(true);

        // The listener is replaced on each bind and captures this position, so it reads the item
        // of the row now shown.
        holder.feedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioStronglyAgree:
                        // Each choice overwrites the shared values, and ansCode ends as the
                        // question's own code for that choice, or the scale value when the
                        // question has no codes (theme questions).
                        questionId = itemsList.get(position).getQuestionId();
                        ansCode = "5";
                        ansCode = itemsList.get(position).getCode1() != null ? itemsList.get(position).getCode1() : ansCode;
                        holder.statusImage.setVisibility(View.VISIBLE);
                        // All five cases end with the same glideGifUsingURL call, with the same
                        // address and the same drawable argument.
                        MyLocalProvider.glideGifUsingURL(con, "http://tickets.example/myticket/images/emoji/strongly.gif", holder.statusImage, R.drawable.strongly);

                        break;
                    case R.id.radioSlightAgree:
                        questionId = itemsList.get(position).getQuestionId();
                        ansCode = "4";
                        ansCode = itemsList.get(position).getCode2() != null ? itemsList.get(position).getCode2() : ansCode;
                        holder.statusImage.setVisibility(View.VISIBLE);
                        MyLocalProvider.glideGifUsingURL(con, "http://tickets.example/myticket/images/emoji/strongly.gif", holder.statusImage, R.drawable.strongly);

                        break;
                    case R.id.radioNotSure:
                        questionId = itemsList.get(position).getQuestionId();
                        ansCode = "3";
                        ansCode = itemsList.get(position).getCode3() != null ? itemsList.get(position).getCode3() : ansCode;
                        holder.statusImage.setVisibility(View.VISIBLE);
                        MyLocalProvider.glideGifUsingURL(con, "http://tickets.example/myticket/images/emoji/strongly.gif", holder.statusImage, R.drawable.strongly);

                        break;
                    case R.id.radioSlightlyDisAgree:
                        questionId = itemsList.get(position).getQuestionId();
                        ansCode = "2";
                        ansCode = itemsList.get(position).getCode4() != null ? itemsList.get(position).getCode4() : ansCode;
                        holder.statusImage.setVisibility(View.VISIBLE);
                        holder.statusImage.setImageDrawable(con.getResources().getDrawable(R.drawable.disagree));
                        MyLocalProvider.glideGifUsingURL(con, "http://tickets.example/myticket/images/emoji/strongly.gif", holder.statusImage, R.drawable.strongly);

                        break;
                    case R.id.radioStronglyDisAgree:
                        questionId = itemsList.get(position).getQuestionId();
                        ansCode = "1";
                        ansCode = itemsList.get(position).getCode5() != null ? itemsList.get(position).getCode5() : ansCode;
                        holder.statusImage.setVisibility(View.VISIBLE);
                        MyLocalProvider.glideGifUsingURL(con, "http://tickets.example/myticket/images/emoji/strongly.gif", holder.statusImage, R.drawable.strongly);

                        break;
                }
            }
        });
        questionId = "";
        ansCode = "";
        // INVISIBLE rather than GONE keeps the image's space, so the row height does not change
        // when a choice reveals it.
        holder.statusImage.setVisibility(View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public static JSONObject getQuestionAns() {
        return questionAns;
    }

    /**
     * An instance method that returns the static field, so every adapter gives the same answer; it
     * is empty after any bind until a choice is made.
     */
    public String getQuestionId() {
        return questionId;
    }

    public String getAnsCode() {
        return ansCode;
    }

    /**
     * Finds the question texts, the feedback group with its six buttons, and statusImage in
     * question_teaser_layout, once per inflated view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView questionNumber;
        private TextView questionText;
        private ImageView statusImage;
        private RadioButton radioStronglyAgree;
        private RadioButton radioSlightAgree;
        private RadioButton radioNotSure;
        private RadioButton radioSlightlyDisAgree;
        private RadioButton radioStronglyDisAgree;
        private RadioButton radiofake;
        private RadioGroup feedback;
        private Button submitBtn;
        private Button backBtn;
        private Button nextBtn;

        public MyViewHolder(View itemView) {
            super(itemView);

            radioStronglyAgree = (RadioButton) itemView.findViewById(R.id.radioStronglyAgree);
            radioSlightAgree = (RadioButton) itemView.findViewById(R.id.radioSlightAgree);
            radioNotSure = (RadioButton) itemView.findViewById(R.id.radioNotSure);
            radioSlightlyDisAgree = (RadioButton) itemView.findViewById(R.id.radioSlightlyDisAgree);
            radioStronglyDisAgree = (RadioButton) itemView.findViewById(R.id.radioStronglyDisAgree);
            radiofake = (RadioButton) itemView.findViewById(R.id.radiofake);
            questionNumber = (TextView) itemView.findViewById(R.id.questionNumber);
            feedback = (RadioGroup) itemView.findViewById(R.id.feedback);
            questionText = (TextView) itemView.findViewById(R.id.questionText);
            statusImage = (ImageView) itemView.findViewById(R.id.statusImage);
        }
    }
}
