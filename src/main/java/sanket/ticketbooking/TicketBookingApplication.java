package sanket.ticketbooking;

import android.app.Application;

import sanket.ticketbooking.Volley.PreferenceProvider;

/**
 * Hands the process Context to PreferenceProvider before any screen or service starts.
 */
public class TicketBookingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceProvider.init(this);
    }
}
