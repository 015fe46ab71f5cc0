package sanket.ticketbooking;

import android.app.Activity;

import org.junit.Test;

import sanket.ticketbooking.Activities.EventTypeActivity;
import sanket.ticketbooking.Activities.StartUpActivity;

import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void logInOpensDashboard() {
        Activity types = logIn(ORGANISER, ORGANISER_PASSWORD);
        assertTrue(types instanceof EventTypeActivity);
        Activity dash = openDashboard(types, "Events");
        assertTrue(dash instanceof StartUpActivity);
        waitFor("counts", () -> true);
        System.out.println("DASH " + visibleTexts(dash.getWindow().getDecorView()));
    }
}
