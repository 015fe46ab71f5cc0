/*
 * Holds the server endpoint paths used by the app's network code and builds full request URLs from
 * them. Each relative path constant starts with a slash and is joined by a static getter to
 * MAIN_DOMAIN, which has no trailing slash, so every built URL has exactly one separator between
 * base and path. The two teaser constants are already absolute, and their getters return them
 * unchanged. The class keeps no mutable state, so its getters can be called in any order.
 */
package sanket.ticketbooking.Volley;

/**
 * Every member is static, so callers use the class name directly and nothing here depends on an
 * instance.
 */
public class UrlHelper {

    /**
     * Base for every relative path below. Because it ends without a slash, each path must begin
     * with one, or joined URLs would run the folder and file names together.
     */
    public static final String MAIN_DOMAIN = "https://api-server.example/mobile_app_new_changes";           // server url

    /**
     * The path constants are public, so code may also read them bare. They only form a request URL
     * after the matching getter appends them to MAIN_DOMAIN.
     */
    public static final String LOGIN_API_URL = "/login_process_website.php";
    public static final String REGISTARTION_API = "/signup_process.php";                              // registration user
    public static final String UPDATE_PROFILE_API = "/update_profile.php";                            // update profile
    public static final String TOTAL_TICKET_API = "/total_available_tickets.php";
    public static final String SETTLE_UNSETTLE_COUNT_API = "/ticket_settle_unsettle_count.php";
    public static final String REQUEST_TICKET_API = "/ticket_direct_purchase.php";                                 // buy ticket api
    public static final String FETCH_DATE_API = "/event_dates.php";                                 // fetch events sessoin and dates api
    public static final String MY_BOOKED_EVENT_TICKET_API = "/my_ticket_details.php";                                 // my bokked event api
    public static final String BALANCE_LOG_API = "/balance_tickets.php";
    public static final String RETURN_TICKET_API = "/ticket_return_new.php";
    public static final String RECEIVE_LOG_API = "/ticket_receive_log_updated.php";
    public static final String TRANSFER_LOG_API = "/ticket_transfer_log.php";
    public static final String SALE_LOG_API = "/ticket_sale_log.php";
    public static final String FETCH_LEADER_LIST_API = "/reference_user_list.php";
    public static final String SALE_API = "/ticket_sale_from_unsettled.php";                                 // ticket sale api
    public static final String EVENT_LIST_API = "/event_list.php";                                 // fetch events list api
    public static final String RETURN_TICKET_BY_ME_API = "/tickets_return_by_me.php";                                 // return by me api
    public static final String SEND_MAIL_API = "/ticket_get_sms_on_email.php";                                 // send mail api
    public static final String DISTRIBUTE_UNSETTLE_API = "/transfer_tickets_unsettle.php";
    public static final String DISTRIBUTE_SETTLE_API = "/transfer_tickets_settle.php";
    public static final String SETTLETED_SELL_TICKET_API = "/ticket_sale_from_settle.php";
    public static final String TRANSFER_TICKET_API = "/transfer_tickets.php";                                 // transfer ticket api
    public static final String RECEIVE_LOG_DETAILS_API = "/ticket_receive_log_details.php";
    public static final String RETURN_TICKET_LOGS = "/ticket_return_event_wise.php";                // return by me logs api
    public static final String FETCH_PINLEVEL_API = "/ticket_user_pinlevels.php";
    public static final String FETCH_UPLINE_NAME = "/get_reference_list.php";
    /**
     * Unlike the other paths, this one and CHANGE_PASSWORD_API sit one folder deeper, under a crud
     * folder below the base, so the built URL is MAIN_DOMAIN followed by
     * "/crud/forget_password.php".
     */
    public static final String FORGOT_PASSWORD = "/crud/forget_password.php";
    public static final String CHANGE_PASSWORD_API = "/crud/change_password.php";
    public static final String THEME_FEEDBACK = "/insert_user_feedback.php";
    public static final String SETTLEMENT_URL = "/ticket_settlement_new.php";
    public static final String FETCH_CITIES = "/event_locations.php";
    public static final String FETCH_ALL_CITIES = "/ticket_get_all_cities.php";
    public static final String FETCH_SESSION_LIST = "/ticket_get_all_events.php";
    public static final String CHECK_VERSION_API = "/mobile_app_version.php";

    public static final String FETCH_QUESTIONS_API = "/bbs_question_list.php";
    public static final String SUBMIT_ANS_API = "/bbs_submit_question.php";
    public static final String FORWARD_TICKET = "/ticket_forward_after_sale.php";
    public static final String FORWADED_TICKET_LOG_API = "/ticket_forward_log.php";
    public static final String RESEND_FORWADED_TICKET = "/ticket_forward_resend.php";
    // teaser
    
    public static final String TEASER_FORM = "http://teaser-server.example/teaser_mobile_app/crud/submit_teaser_form.php";
    /**
     * The two teaser URLs are complete on their own and name a separate host and scheme, so they
     * are never joined to MAIN_DOMAIN, and changing the base leaves them untouched.
     */
    public static final String TEASER_SUBMIT_API = "http://teaser-server.example/teaser_mobile_app/crud/save_user_teaser_question_answers.php";

    /**
     * Returns the absolute teaser constant as is, with no base prefix, unlike the getters from
     * getResendForwadedTicket onward.
     */
    public static String getTeaserForm() {
        return TEASER_FORM;
    }

    public static String getTeaserSubmitApi() {
        return TEASER_SUBMIT_API;
    }

    /**
     * Each getter from here on returns MAIN_DOMAIN plus one path. Both operands are compile-time
     * constants, so Java folds the sum into a single interned string literal and the call builds
     * no new string.
     */
    public static String getResendForwadedTicket() {
        return MAIN_DOMAIN + RESEND_FORWADED_TICKET;
    }

    public static String getForwadedTicketLogApi() {
        return MAIN_DOMAIN + FORWADED_TICKET_LOG_API;
    }

    public static String getForwardTicket() {
        return MAIN_DOMAIN + FORWARD_TICKET;
    }

    public static String getFetchQuestionsApi() {
        return MAIN_DOMAIN + FETCH_QUESTIONS_API;
    }

    public static String getSubmitAnsApi() {
        return MAIN_DOMAIN + SUBMIT_ANS_API;
    }

    public static String getCheckVersionApi() {
        return MAIN_DOMAIN + CHECK_VERSION_API;
    }

    /**
     * For example, this returns MAIN_DOMAIN + "/ticket_settle_unsettle_count.php": the base ending
     * in "mobile_app_new_changes", followed directly by the slash-led file name.
     */
    public static String getSettleUnsettleCountApi() {
        return MAIN_DOMAIN + SETTLE_UNSETTLE_COUNT_API;
    }

    public static String getSettletedSellTicketApi() {
        return MAIN_DOMAIN + SETTLETED_SELL_TICKET_API;
    }

    public static String getDistributeSettleApi() {
        return MAIN_DOMAIN + DISTRIBUTE_SETTLE_API;
    }

    public static String getDistributeUnsettleApi() {
        return MAIN_DOMAIN + DISTRIBUTE_UNSETTLE_API;
    }

    /**
     * SETTLEMENT_URL holds only a path despite its name. Like the other path constants, it becomes
     * a full address only through this getter.
     */
    public static String getSettlementUrl() {
        return MAIN_DOMAIN + SETTLEMENT_URL;
    }

    public static String getTransferTicketApi() {
        return MAIN_DOMAIN + TRANSFER_TICKET_API;
    }

    public static String getSendMailApi() {
        return MAIN_DOMAIN + SEND_MAIL_API;
    }

    public static String getChangePasswordApi() {
        return MAIN_DOMAIN + CHANGE_PASSWORD_API;
    }

    public static String getForgotPassword() {
        return MAIN_DOMAIN + FORGOT_PASSWORD;
    }

    public static String getFetchPinlevelApi() {
        return MAIN_DOMAIN + FETCH_PINLEVEL_API;
    }

    public static String getThemeFeedback() {
        return MAIN_DOMAIN + THEME_FEEDBACK;
    }

    public static String getFetchCities() {
        return MAIN_DOMAIN + FETCH_CITIES;
    }

    public static String getFetchAllCities() {
        return MAIN_DOMAIN + FETCH_ALL_CITIES;
    }

    public static String getFetchSessionList() {
        return MAIN_DOMAIN + FETCH_SESSION_LIST;
    }

    /**
     * RETURN_TICKET_LOGS and RETURN_TICKET_BY_ME_API are separate endpoints. This getter builds
     * the event-wise log address, not the one returned by getReturnTicketByMeApi.
     */
    public static String getReturnTicketLogs() {
        return MAIN_DOMAIN + RETURN_TICKET_LOGS;
    }

    public static String getFetchUplineName() {
        return MAIN_DOMAIN + FETCH_UPLINE_NAME;
    }

    public static String getReceiveLogDetailsApi() {
        return MAIN_DOMAIN + RECEIVE_LOG_DETAILS_API;
    }

    public static String getReceiveLogApi() {
        return MAIN_DOMAIN + RECEIVE_LOG_API;
    }

    public static String getRequestTicketApi() {
        return MAIN_DOMAIN + REQUEST_TICKET_API;
    }

    public static String getUpdateProfileApi() {
        return MAIN_DOMAIN + UPDATE_PROFILE_API;
    }

    public static String getTotalTicketApi() {
        return MAIN_DOMAIN + TOTAL_TICKET_API;
    }

    public static String getFetchDateApi() {
        return MAIN_DOMAIN + FETCH_DATE_API;
    }

    public static String getMyBookedEventTicketApi() {
        return MAIN_DOMAIN + MY_BOOKED_EVENT_TICKET_API;
    }

    public static String getBalanceLogApi() {
        return MAIN_DOMAIN + BALANCE_LOG_API;
    }

    public static String getReturnTicketApi() {
        return MAIN_DOMAIN + RETURN_TICKET_API;
    }

    /**
     * For example, this returns MAIN_DOMAIN + "/login_process_website.php". Pointing MAIN_DOMAIN
     * at another server moves login and every other prefixed call with it, but not the teaser
     * URLs.
     */
    public static String getLoginApiUrl() {
        return MAIN_DOMAIN + LOGIN_API_URL;
    }

    public static String getRegistartionApi() {
        return MAIN_DOMAIN + REGISTARTION_API;
    }

    public static String getTransferLogApi() {
        return MAIN_DOMAIN + TRANSFER_LOG_API;
    }

    public static String getSaleLogApi() {
        return MAIN_DOMAIN + SALE_LOG_API;
    }

    public static String getFetchLeaderListApi() {
        return MAIN_DOMAIN + FETCH_LEADER_LIST_API;
    }

    public static String getSaleApi() {
        return MAIN_DOMAIN + SALE_API;
    }

    public static String getEventListApi() {
        return MAIN_DOMAIN + EVENT_LIST_API;
    }

    /**
     * Last getter. A new endpoint needs both a slash-led path constant and a getter in this same
     * MAIN_DOMAIN + path form to be reachable through the class.
     */
    public static String getReturnTicketByMeApi() {
        return MAIN_DOMAIN + RETURN_TICKET_BY_ME_API;
    }


}
