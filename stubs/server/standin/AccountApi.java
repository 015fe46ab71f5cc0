// Part of the stand-in for the app's server (not the real server): accounts, passwords, profile,
// uplines, pin levels and the app version check.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers the account endpoints from the shared Store. register maps each script name to a
 * handler, and each handler reads form fields from the Request and returns a JSONObject, with a
 * status in all but the version answer. Login checks the password, records the model and imei, and
 * builds user_details from the user, the store's totals and the seed lists, setting
 * force_update_diamond or force_update_platinum to "1" when that upline is "0". Signup, password
 * reset and change, and the profile and upline updates change the Store's User objects in place,
 * so later requests see the change. A user with an empty password can neither log in nor reset it.
 */
class AccountApi {

    private final Store s;

    AccountApi(Store store) {
        s = store;
    }

    void register(Map<String, StandInServer.Endpoint> m) {
        m.put("mobile_app_version.php", this::version);
        m.put("login_process_website.php", this::login);
        m.put("signup_process.php", this::signup);
        m.put("forget_password.php", this::forgetPassword);
        m.put("change_password.php", this::changePassword);
        m.put("update_profile.php", this::updateProfile);
        m.put("update_upline_diamond.php", this::updateDiamond);
        m.put("update_upline_platinum_ada.php", this::updatePlatinum);
        m.put("ticket_user_pinlevels.php", this::pinLevels);
        m.put("reference_user_list.php", this::referenceUsers);
    }

    private static JSONObject status(String status, String key, String text) throws Exception {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put(key, text);
        return o;
    }

    private JSONObject version(StandInServer.Request r) throws Exception {
        JSONObject o = new JSONObject();
        o.put("android_versions", s.seed.getInt("app_version"));
        o.put("android_version", s.seed.getString("app_version_name"));
        o.put("message", s.seed.getString("update_message"));
        return o;
    }

    private JSONObject login(StandInServer.Request r) throws Exception {
        Store.User u = s.userByEmail(r.get("username"));
        if (u == null) {
            return status("fail", "msg", "This email id is not registered.");
        }
        if (u.password.isEmpty() || !u.password.equals(r.get("password"))) {
            return status("fail", "msg", "Incorrect password.");
        }
        u.model = r.get("model");
        u.imei = r.get("imei");
        JSONObject totals = s.totals(u.id);
        JSONObject d = new JSONObject();
        d.put("user_id", u.id);
        d.put("user_name", u.email);
        d.put("display_name", u.name());
        d.put("user_contact_no", u.phone);
        d.put("firstname", u.firstname);
        d.put("lastname", u.lastname);
        d.put("total_ticket_count", totals.getString("total_tickets"));
        d.put("total_passed_ticket_count", totals.getString("total_pass"));
        d.put("total_sold_ticket_count", totals.getString("total_sold"));
        d.put("total_available_ticket_count", totals.getString("total_available"));
        d.put("auto_return", u.autoReturn);
        d.put("allow_distribution", u.allowDistribution);
        String pin = pinName(u.pinLevel);
        if (!pin.isEmpty()) {
            d.put("my_pin_level", pin);
        }
        if (!u.attendedEventId.isEmpty()) {
            d.put("attended_event_id", u.attendedEventId);
            d.put("attended_event_topic_id", u.attendedTopicId);
        }
        d.put("mobile_number", u.mobileNumber);
        d.put("enable_theme_bbs", u.enableThemeBbs);
        d.put("upline_name", u.uplineName);
        d.put("dk_upline", u.dkUpline);
        d.put("my_digitalid", u.digitalId);
        d.put("upline_diamond_userid", u.uplineDiamond);
        d.put("upline_platinum", u.uplinePlatinum);
        d.put("force_update_diamond", "0".equals(u.uplineDiamond) ? "1" : "0");
        d.put("diamonds_data", s.keyed("diamonds"));
        d.put("force_update_platinum", "0".equals(u.uplinePlatinum) ? "1" : "0");
        JSONObject platinums = new JSONObject();
        JSONArray a = s.seed.getJSONArray("platinums");
        for (int i = 0; i < a.length(); i++) {
            platinums.put(String.valueOf(i), new JSONObject().put("platinum_name", a.getString(i)));
        }
        d.put("platinum_data", platinums);

        JSONObject o = new JSONObject();
        o.put("status", "success");
        o.put("msg", "Login successful.");
        o.put("user_details", d);
        o.put("event_categories", s.keyed("event_categories"));
        JSONObject cities = new JSONObject();
        for (Store.Event e : s.events.values()) {
            if (s.upcoming(e)) {
                cities.put(e.cityId, new JSONObject().put("id", e.cityId).put("location_title", s.cities.get(e.cityId)));
            }
        }
        o.put("event_cities", cities);
        o.put("unique_id", "user_" + u.id);
        o.put("public_push_id", "all_users");
        return o;
    }

    private JSONObject signup(StandInServer.Request r) throws Exception {
        String email = r.get("email");
        if (r.get("fname").isEmpty() || r.get("lname").isEmpty() || email.isEmpty() || r.get("password").isEmpty()
                || r.get("mobile_no").isEmpty()) {
            return status("fail", "msg", "Please fill in all the fields.");
        }
        if (s.userByEmail(email) != null) {
            return status("fail", "msg", "This email id is already registered.");
        }
        Store.User u = s.newUser();
        u.email = email.toLowerCase();
        u.password = r.get("password");
        u.firstname = r.get("fname");
        u.lastname = r.get("lname");
        u.phone = r.get("mobile_no");
        u.digitalId = "DK" + (1000 + Integer.parseInt(u.id));
        // New accounts get uplines set, so that their first login asks nothing.
        u.uplineDiamond = s.seed.getJSONArray("diamonds").getJSONObject(0).getString("diamond_userid");
        u.uplinePlatinum = "-1";
        return status("success", "msg", "Your account has been created. Please log in.");
    }

    private JSONObject forgetPassword(StandInServer.Request r) throws Exception {
        Store.User u = s.userByEmail(r.get("user_email"));
        if (u == null || u.password.isEmpty()) {
            return status("fail", "msg", "This email id is not registered.");
        }
        u.password = "pw" + (100000 + s.random.nextInt(900000));
        s.mail(u.email, "Your new password", "Your new password is " + u.password);
        return status("success", "msg", "A new password has been sent to " + u.email + ".");
    }

    private JSONObject changePassword(StandInServer.Request r) throws Exception {
        Store.User u = s.userByEmail(r.get("user_email"));
        if (u == null) {
            return status("fail", "msg", "User not found.");
        }
        if (!u.password.equals(r.get("old_password"))) {
            return status("fail", "msg", "The old password is not correct.");
        }
        if (r.get("new_password").isEmpty()) {
            return status("fail", "msg", "Please enter a new password.");
        }
        u.password = r.get("new_password");
        return status("success", "msg", "Your password has been changed.");
    }

    private JSONObject updateProfile(StandInServer.Request r) throws Exception {
        Store.User u = s.user(r.get("user_id"));
        if (u == null) {
            return status("fail", "message", "User not found.");
        }
        if (r.get("firstname").isEmpty() || r.get("lastname").isEmpty()) {
            return status("fail", "message", "Please enter your first and last name.");
        }
        u.firstname = r.get("firstname");
        u.lastname = r.get("lastname");
        if (r.params.containsKey("phone_number")) {
            u.phone = r.get("phone_number");
        }
        if ("-1".equals(r.get("upline_digital_id"))) {
            u.uplineName = "";
            u.dkUpline = "-1";
        } else if (!r.get("upline_username").isEmpty()) {
            u.uplineName = r.get("upline_username");
            u.dkUpline = "";
            JSONArray leaders = s.seed.getJSONArray("leaders");
            for (int i = 0; i < leaders.length(); i++) {
                if (leaders.getJSONObject(i).getString("name").equalsIgnoreCase(u.uplineName)) {
                    u.dkUpline = leaders.getJSONObject(i).getString("digital_id");
                }
            }
        }
        if (!r.get("pin_level").isEmpty()) {
            if (pinName(r.get("pin_level")).isEmpty()) {
                return status("fail", "message", "Unknown pin level.");
            }
            u.pinLevel = r.get("pin_level");
        }
        if (!r.get("auto_return").isEmpty()) {
            u.autoReturn = r.get("auto_return");
        }
        return status("success", "message", "Your profile has been updated.");
    }

    private JSONObject updateDiamond(StandInServer.Request r) throws Exception {
        Store.User u = s.user(r.get("user_id"));
        JSONArray a = s.seed.getJSONArray("diamonds");
        for (int i = 0; u != null && i < a.length(); i++) {
            if (a.getJSONObject(i).getString("diamond_userid").equals(r.get("diamond_userid"))) {
                u.uplineDiamond = r.get("diamond_userid");
                return status("success", "message", "Your diamond has been saved.");
            }
        }
        return status("fail", "message", "Please choose a diamond from the list.");
    }

    private JSONObject updatePlatinum(StandInServer.Request r) throws Exception {
        Store.User u = s.user(r.get("user_id"));
        if (u == null) {
            return status("fail", "message", "User not found.");
        }
        String name = r.get("platinum_name");
        boolean known = "-1".equals(name);
        JSONArray a = s.seed.getJSONArray("platinums");
        for (int i = 0; i < a.length(); i++) {
            known |= a.getString(i).equalsIgnoreCase(name);
        }
        if (!known) {
            return status("fail", "message", "Please choose a platinum name from the list.");
        }
        u.uplinePlatinum = name;
        u.adaNo = r.get("ada_no");
        return status("success", "message", "Your platinum and ADA number have been saved.");
    }

    private String pinName(String id) throws Exception {
        JSONArray a = s.seed.getJSONArray("pin_levels");
        for (int i = 0; i < a.length(); i++) {
            if (String.valueOf(a.getJSONObject(i).getInt("id")).equals(id)) {
                return a.getJSONObject(i).getString("pin_level");
            }
        }
        return "";
    }

    private JSONObject pinLevels(StandInServer.Request r) throws Exception {
        JSONObject o = new JSONObject();
        o.put("status", "success");
        o.put("message", s.keyed("pin_levels"));
        return o;
    }

    private JSONObject referenceUsers(StandInServer.Request r) throws Exception {
        JSONObject names = new JSONObject();
        JSONArray a = s.seed.getJSONArray("leaders");
        for (int i = 0; i < a.length(); i++) {
            names.put(String.valueOf(i), new JSONObject().put("name", a.getJSONObject(i).getString("name")));
        }
        JSONObject o = new JSONObject();
        o.put("status", "success");
        o.put("user_data", names);
        Store.Event go = EventApi.goEvent(s);
        if (go != null) {
            o.put("event_id", go.id);
            o.put("price", String.valueOf(go.price));
        }
        return o;
    }
}
