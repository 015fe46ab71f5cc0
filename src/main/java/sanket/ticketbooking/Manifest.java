package sanket.ticketbooking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string for C2D messages, generated from the app manifest.
         */
        public static final String C2D_MESSAGE = "com.viztarinfotech.myticket.permission.C2D_MESSAGE";
    }
}
