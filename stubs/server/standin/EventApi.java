// Part of the stand-in for the app's server (not the real server): events by category, city,
// date and session, and the user's ticket counts.
package standin;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class EventApi {

    private final Store s;

    EventApi(Store store) {
        s = store;
    }

    void register(Map<String, StandInServer.Endpoint> m) {
        m.put("event_locations.php", this::locations);
        m.put("ticket_get_all_cities.php", this::allCities);
        m.put("event_dates.php", this::dates);
        m.put("event_list.php", this::heldSessions);
        m.put("ticket_get_all_events.php", this::allSessions);
        m.put("ticket_settle_unsettle_count.php", this::settleCount);
        m.put("total_available_tickets.php", this::totals);
    }

    /** The first upcoming event of a category whose title contains "go" (Go Diamond mode). */
    static Store.Event goEvent(Store s) throws Exception {
        for (Store.Event e : s.events.values()) {
            if (s.upcoming(e) && s.categoryTitle(e.category).toLowerCase().contains("go")) {
                return e;
            }
        }
        return null;
    }

    private int held(String userId, String eventId) {
        return s.available(userId, eventId, true) + s.available(userId, eventId, false);
    }

    private static JSONObject city(Store s, String id) throws Exception {
        return new JSONObject().put("id", id).put("location_title", s.cities.get(id));
    }

    /** Cities of the category where the user holds tickets to sell or distribute. */
    private JSONObject locations(StandInServer.Request r) throws Exception {
        String category = r.get("event_category");
        boolean go = s.categoryTitle(category).toLowerCase().contains("go");
        JSONObject cities = new JSONObject();
        Store.Event goEvent = null;
        for (Store.Event e : s.events.values()) {
            if (!e.category.equals(category) || !s.upcoming(e)) {
                continue;
            }
            if (go && goEvent == null) {
                goEvent = e;
            }
            if (held(r.get("user_id"), e.id) > 0) {
                JSONObject c = city(s, e.cityId);
                if (go) {
                    c.put("event_id", e.id).put("price", String.valueOf(e.price));
                }
                cities.put(e.cityId, c);
            }
        }
        JSONObject o = new JSONObject();
        o.put("status", "success");
        o.put("message", cities.length() == 0 ? "You have no tickets of this event type." : "");
        o.put("event_cities", cities);
        if (goEvent != null) {
            o.put("go_diamond_event_id", goEvent.id);
            o.put("go_diamond_price", String.valueOf(goEvent.price));
        }
        return o;
    }

    /** All cities with upcoming events of the category. */
    private JSONObject allCities(StandInServer.Request r) throws Exception {
        JSONObject cities = new JSONObject();
        for (Store.Event e : s.events.values()) {
            if (e.category.equals(r.get("event_category")) && s.upcoming(e)) {
                cities.put(e.cityId, city(s, e.cityId));
            }
        }
        JSONObject o = new JSONObject();
        if (cities.length() == 0) {
            o.put("status", "fail");
            o.put("message", "There are no upcoming events of this type.");
        } else {
            o.put("status", "success");
            o.put("event_cities", cities);
        }
        return o;
    }

    /** Dates of upcoming events at the location. */
    private JSONObject dates(StandInServer.Request r) throws Exception {
        TreeMap<String, String> dates = new TreeMap<>();
        DateTimeFormatter title = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        for (Store.Event e : s.events.values()) {
            if (e.cityId.equals(r.get("event_location")) && s.upcoming(e)) {
                dates.put(e.date, LocalDate.parse(e.date).format(title));
            }
        }
        JSONObject list = new JSONObject();
        for (Map.Entry<String, String> d : dates.entrySet()) {
            list.put(d.getKey(), new JSONObject().put("title", d.getValue()).put("value", d.getKey()));
        }
        JSONObject o = new JSONObject();
        o.put("status", list.length() == 0 ? "fail" : "success");
        o.put("message", list.length() == 0 ? "No events at this location." : "");
        o.put("event_date_list", list);
        return o;
    }

    private JSONObject sessions(StandInServer.Request r, boolean heldOnly) throws Exception {
        JSONObject list = new JSONObject();
        for (Store.Event e : s.events.values()) {
            if (e.cityId.equals(r.get("event_location")) && e.date.equals(r.get("event_date")) && s.upcoming(e)
                    && (!heldOnly || held(r.get("user_id"), e.id) > 0)) {
                list.put(e.id, new JSONObject().put("id", e.id).put("event_heading", e.heading)
                        .put("event_venue", e.venue).put("ticket_price", String.valueOf(e.price))
                        .put("start_time", e.startTime));
            }
        }
        JSONObject o = new JSONObject();
        o.put("status", list.length() == 0 ? "fail" : "success");
        o.put("message", list.length() == 0 ? "No event on this date." : "");
        o.put("event_list", list);
        return o;
    }

    /** Sessions at the location and date of which the user holds tickets. */
    private JSONObject heldSessions(StandInServer.Request r) throws Exception {
        return sessions(r, true);
    }

    /** All sessions at the location and date that can be bought. */
    private JSONObject allSessions(StandInServer.Request r) throws Exception {
        return sessions(r, false);
    }

    private JSONObject settleCount(StandInServer.Request r) throws Exception {
        JSONObject o = new JSONObject();
        o.put("status", "success");
        o.put("settle_count", String.valueOf(s.available(r.get("user_id"), r.get("master_event_id"), true)));
        o.put("unsettle_count", String.valueOf(s.available(r.get("user_id"), r.get("master_event_id"), false)));
        return o;
    }

    private JSONObject totals(StandInServer.Request r) throws Exception {
        if (s.user(r.get("user_id")) == null) {
            return new JSONObject().put("status", "0").put("message", "User not found.");
        }
        return s.totals(r.get("user_id")).put("status", "1");
    }
}
