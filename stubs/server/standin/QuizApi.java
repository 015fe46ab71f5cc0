// Part of the stand-in for the app's server (not the real server): feedback, theme questions,
// teaser participants and their answers.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class QuizApi {

    private final Store s;

    QuizApi(Store store) {
        s = store;
    }

    void register(Map<String, StandInServer.Endpoint> m) {
        m.put("insert_user_feedback.php", this::feedback);
        m.put("bbs_question_list.php", this::themeQuestions);
        m.put("submit_teaser_form.php", this::teaserForm);
        m.put("save_user_teaser_question_answers.php", this::teaserAnswers);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("status", "fail").put("msg", msg);
    }

    private JSONObject feedback(StandInServer.Request r) throws Exception {
        int stars = Store.toInt(r.get("star_count"));
        JSONObject result = new JSONObject();
        if (s.user(r.get("user_id")) == null || stars < 1 || stars > 5) {
            result.put("status", "0").put("msg", "Please give a rating of 1 to 5 stars.");
        } else {
            s.feedback.add(new JSONObject().put("user_id", r.get("user_id")).put("star_count", stars)
                    .put("feedback", r.get("feedback")).put("topic_id", r.get("topic_id")));
            result.put("status", "1").put("msg", "Thank you for your feedback.");
        }
        return new JSONObject().put("display_result", result);
    }

    private JSONObject themeQuestions(StandInServer.Request r) throws Exception {
        JSONArray a = s.seed.getJSONObject("theme_questions").optJSONArray(r.get("topic_id"));
        JSONObject result = new JSONObject();
        if (a == null || a.length() == 0) {
            result.put("status", "0").put("msg", "There are no questions for this topic.");
        } else {
            JSONObject list = new JSONObject();
            for (int i = 0; i < a.length(); i++) {
                JSONObject q = a.getJSONObject(i);
                list.put(q.getString("id"), new JSONObject().put("id", q.getString("id"))
                        .put("question", q.getString("question")).put("topic_type", r.get("topic_id")));
            }
            result.put("status", "1").put("msg", "").put("question_list_data", list);
        }
        return new JSONObject().put("question_list_arr", result);
    }

    /** Registers (or finds by e-mail) a teaser participant and hands out the questionnaire. */
    private JSONObject teaserForm(StandInServer.Request r) throws Exception {
        String email = r.get("email").toLowerCase();
        if (r.get("fname").isEmpty() || email.isEmpty() || r.get("phone").isEmpty()) {
            return fail("Please fill in your name, email id and phone.");
        }
        JSONObject participant = null;
        for (JSONObject p : s.teaserUsers.values()) {
            if (p.getString("email").equals(email)) {
                participant = p;
            }
        }
        if (participant == null) {
            participant = new JSONObject().put("teaser_user_id", s.nextTeaserId()).put("email", email);
            s.teaserUsers.put(participant.getString("teaser_user_id"), participant);
        }
        participant.put("fname", r.get("fname")).put("lname", r.get("lname")).put("phone", r.get("phone"))
                .put("ada_number", r.get("ada_number"));
        JSONObject questions = new JSONObject();
        JSONArray a = s.seed.getJSONArray("teaser_questions");
        for (int i = 0; i < a.length(); i++) {
            questions.put(a.getJSONObject(i).getString("qid"), a.getJSONObject(i));
        }
        return new JSONObject().put("status", "success").put("teaser_user_id", participant.getString("teaser_user_id"))
                .put("question_answer_data", questions);
    }

    /**
     * Stores the answers ({qid: code}) and scores them. Teaser answers are checked against the
     * teaser questions; other answers against the theme questions of topic_type.
     */
    private JSONObject teaserAnswers(StandInServer.Request r) throws Exception {
        JSONObject answers;
        try {
            answers = new JSONObject(r.get("answer"));
        } catch (Exception e) {
            return fail("Your answers could not be read.");
        }
        JSONArray teaser = s.seed.getJSONArray("teaser_questions");
        boolean isTeaser = false;
        for (int i = 0; i < teaser.length(); i++) {
            isTeaser |= answers.has(teaser.getJSONObject(i).getString("qid"));
        }
        JSONArray expected = isTeaser ? teaser : s.seed.getJSONObject("theme_questions").optJSONArray(r.get("topic_type"));
        if (expected == null || answers.length() == 0) {
            return fail("There are no questions for these answers.");
        }
        JSONObject participant = s.teaserUsers.get(r.get("user_id"));
        if (isTeaser && participant == null) {
            return fail("Please fill in the teaser form first.");
        }
        int score = 0;
        for (int i = 0; i < expected.length(); i++) {
            JSONObject q = expected.getJSONObject(i);
            String id = q.has("qid") ? q.getString("qid") : q.getString("id");
            if (answers.optString(id, "").isEmpty()) {
                return fail("Please answer question " + (i + 1) + ": " + q.getString("question"));
            }
            score += Math.max(0, Store.toInt(answers.getString(id)));
        }
        s.answers.add(new JSONObject().put("user_id", r.get("user_id")).put("topic_type", r.get("topic_type"))
                .put("answer", answers).put("score", score));
        String msg = "Thank you. Your answers have been saved. Your score is " + score + " of " + 5 * expected.length() + ".";
        if (isTeaser) {
            JSONArray bands = s.seed.getJSONArray("teaser_results");
            for (int i = 0; i < bands.length(); i++) {
                if (score >= bands.getJSONObject(i).getInt("min")) {
                    msg = String.format(bands.getJSONObject(i).getString("msg"), score, 5 * expected.length());
                }
            }
        }
        return new JSONObject().put("status", "success").put("msg", msg);
    }
}
