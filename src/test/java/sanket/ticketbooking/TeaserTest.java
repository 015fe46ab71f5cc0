/*
 * Tests the questionnaire screens reached from the summary or opened by name: the leadership
 * teaser, the theme questions, the result and feedback pair, and a static page. Each test answers
 * questions through choose, which waits for the question's row to be laid out before tapping an
 * answer. Back navigation goes through back, which starts the declared parent activity. Scores are
 * checked on the thank-you screen: teaser answers carry per-question codes, while theme answers
 * count by their place on the scale.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sanket.ticketbooking.Activities.FeedbackActivity;
import sanket.ticketbooking.Activities.MyNavigationActivity;
import sanket.ticketbooking.Activities.Page2Activity;
import sanket.ticketbooking.Activities.Page3Activity;
import sanket.ticketbooking.Activities.QuestionActivity;
import sanket.ticketbooking.Activities.ResultActivity;
import sanket.ticketbooking.Activities.TeaserFormActivity;
import sanket.ticketbooking.Activities.ThankyouActivity;
import sanket.ticketbooking.Activities.ThemeSplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test except the one for the static page first logs in or goes through the summary, because
 * these screens read the logged-in user.
 */
public class TeaserTest extends AppTestBase {

    /** Picks a choice on the question at the given position once its row is laid out. */
    private static void choose(final Activity questions, final int position, int choice) {
        final RecyclerView list = questions.findViewById(R.id.recycler_view);
        // Rows off screen or not yet laid out return null from findViewByPosition, so this waits
        // for the row before clicking.
        waitFor("question " + (position + 1), () -> list.getLayoutManager().findViewByPosition(position) != null);
        click(list.getLayoutManager().findViewByPosition(position).findViewById(choice));
    }

    /**
     * Presses back, which navigates up (NavUtils throws without a declared parent), and opens the
     * parent as the system would: Robolectric has no task to find it in.
     */
    private static Activity back(Activity from) {
        from.onBackPressed();
        // onBackPressed only starts the navigation up, and this test environment keeps no task for
        // it to return to, so the parent intent is opened directly and returned for the caller to
        // check.
        return open(NavUtils.getParentActivityIntent(from));
    }

    @Test
    public void teaserFromSummaryEndsOnThankYouWithScore() {
        Activity summary = openSummary(openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events"));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ll_theme_bbs).getVisibility());
        click(summary.findViewById(R.id.ll_theme_bbs));
        Activity form = follow(summary);
        assertTrue(form instanceof TeaserFormActivity);

        type(form, R.id.userEmail, "not-an-email");
        type(form, R.id.phone_number, "9876543210");
        click(form.findViewById(R.id.loginButton));
        // An invalid email sets an error on its field and starts no activity.
        assertEquals("Enter proper email id", ((EditText) form.findViewById(R.id.userEmail)).getError().toString());
        assertNull(shadowOf(form).peekNextStartedActivity());

        type(form, R.id.userEmail, "asha@mail.example");
        click(form.findViewById(R.id.loginButton));
        Activity instructions = follow(form);
        assertTrue(instructions instanceof Page2Activity);
        click(instructions.findViewById(R.id.loginButton));
        Activity questions = follow(instructions);
        assertTrue(questions instanceof QuestionActivity);

        click(questions.findViewById(R.id.nextBtn));
        // Next with no answer chosen gives a toast and stays on the first question.
        assertEquals("Please select your Answer.", waitForToast());
        // Strongly agree everywhere: codes 5, 5, 1 (question 503 counts in reverse), 5, 5.
        for (int i = 0; i < 5; i++) {
            choose(questions, i, R.id.radioStronglyAgree);
            // The first four questions move on with Next, and the fifth is sent with Submit.
            click(questions.findViewById(i < 4 ? R.id.nextBtn : R.id.submitBtn));
        }
        Activity thanks = follow(questions);
        assertTrue(thanks instanceof ThankyouActivity);
        assertEquals("Thank you. Your score is 21 of 25: you are a natural leader. Share what you know.",
                text(thanks, R.id.thankyoutext));
    }

    @Test
    public void themeQuestionsEndOnThankYouAndBackGoesToSummary() {
        logIn(ORGANISER, ORGANISER_PASSWORD);
        Activity splash = launch(ThemeSplashActivity.class);
        click(splash.findViewById(R.id.okBtn));
        Activity questions = follow(splash);
        // Backing out of the questions leads to the summary screen, after which the splash's OK is
        // tapped again for a fresh run.
        assertTrue(back(questions) instanceof MyNavigationActivity);

        click(splash.findViewById(R.id.okBtn));
        questions = follow(splash);
        // Theme questions carry no codes: the scale answers, 4 + 2 + 1.
        choose(questions, 0, R.id.radioSlightAgree);
        click(questions.findViewById(R.id.nextBtn));
        // The back button appears once the user is past the first question.
        assertEquals(View.VISIBLE, questions.findViewById(R.id.backBtn).getVisibility());
        choose(questions, 1, R.id.radioSlightlyDisAgree);
        click(questions.findViewById(R.id.nextBtn));
        choose(questions, 2, R.id.radioStronglyDisAgree);
        click(questions.findViewById(R.id.submitBtn));
        Activity thanks = follow(questions);
        assertTrue(thanks instanceof ThankyouActivity);
        // The three answers score 4, 2 and 1 = 7, out of 3 × 5 = 15.
        assertEquals("Thank you. Your answers have been saved. Your score is 7 of 15.", text(thanks, R.id.thankyoutext));
    }

    @Test
    public void aSingleThemeQuestionIsSubmittedFromItsPage() {
        // The new member's topic has one question.
        logIn("newmember@tickets.example", "member123");
        Activity splash = launch(ThemeSplashActivity.class);
        click(splash.findViewById(R.id.okBtn));
        Activity questions = follow(splash);
        // With a single question, Submit is shown on its page and there is no Next step.
        assertEquals(View.VISIBLE, questions.findViewById(R.id.submitBtn).getVisibility());
        choose(questions, 0, R.id.radioSlightAgree);
        click(questions.findViewById(R.id.submitBtn));
        // A single slight-agree answer scores 4 out of 1 × 5 = 5.
        assertEquals("Thank you. Your answers have been saved. Your score is 4 of 5.", text(follow(questions), R.id.thankyoutext));
    }

    @Test
    public void resultLeadsToFeedbackPostedWithFourStars() {
        logIn(ORGANISER, ORGANISER_PASSWORD);
        Activity result = launch(ResultActivity.class);
        click(result.findViewById(R.id.continueText));
        Activity feedback = follow(result);
        assertTrue(feedback instanceof FeedbackActivity);

        click(feedback.findViewById(R.id.postBtn));
        // Posting without a star rating gives a toast and sends nothing.
        assertEquals("Please select star rating.", waitForToast());
        click(feedback.findViewById(R.id.fourStar));
        type(feedback, R.id.feedBackText, "Clear and useful.");
        click(feedback.findViewById(R.id.postBtn));
        // The earlier rating prompt is still the latest toast until the server answers, so the
        // test waits for it to be replaced before reading the thanks.
        waitFor("the server's answer", () -> !"Please select star rating.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thank you for your feedback.", waitForToast());

        // Feedback leads back to the result screen, and the result screen leads back to the
        // summary.
        assertTrue(back(feedback) instanceof ResultActivity);
        assertTrue(back(result) instanceof MyNavigationActivity);
    }

    @Test
    public void page3ShowsTestBegins() {
        Activity page = launch(Page3Activity.class);
        // Needs no login; the page only shows its fixed heading.
        assertEquals("Test begins", text(page, R.id.testbegin));
    }
}
