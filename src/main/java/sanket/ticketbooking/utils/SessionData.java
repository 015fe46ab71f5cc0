package sanket.ticketbooking.utils;

import sanket.ticketbooking.Volley.PreferenceProvider;

/**
 * The signed-in session, kept in the stored preferences so that it survives a restart. The user
 * id is null until someone has logged in.
 */
public class SessionData {

    private static SessionData instance;

    public static SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }

    public String getUserID() {
        return PreferenceProvider.get("USER_ID");
    }

    public void setUserID(String userID) {
        PreferenceProvider.save("USER_ID", userID);
    }

    /**
     * "1" when the profile may show and send the phone number.
     */
    public String getMobileEnable() {
        return PreferenceProvider.get("MOBILE_ENABLE");
    }

    public void setMobileEnable(String mobileEnable) {
        PreferenceProvider.save("MOBILE_ENABLE", mobileEnable);
    }
}
