// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the background-service actions: the rep's tracked locations,
// usage and tracking status, push token, device info and stock analytics, the automatic-checkout
// setting, geofence zones and zone check-ins.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend.Reply;

class BackgroundActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/salesrep new_salesrep_location", req -> Reply.text(saveLocation(store, req)));
        backend.register("/salesrep update_location", req -> Reply.text(saveLocation(store, req)));
        backend.register("/salesrep add_batch_locations", req -> addAll(store, req, "locations", "placed"));

        backend.register("/salesrep update_salesrep_usage_status", req -> {
            JsonObject user = store.user(req.param("salesRepEmail"));
            if (user == null) return Reply.text("not found");
            if (user.has("active") && !user.get("active").getAsBoolean()) return Reply.text("deactivated");
            user.addProperty("usageStatus", req.param("status"));
            return Reply.text("updated");
        });
        backend.register("/salesrep update_tracking_status", req -> {
            JsonObject user = store.user(req.param("salesRepId"));
            if (user == null) return Reply.text("not found");
            user.addProperty("trackingStatus", req.param("status"));
            store.add("trackingStatuses", record(req, "salesRepId", "status", "prevTrackingStatus", "dateTracked"));
            return Reply.text("updated");
        });
        backend.register("/salesrep add_device_info", req -> addAll(store, req, "deviceInfo", "placed"));
        backend.register("/order place_stock_analytics", req -> addAll(store, req, "stockAnalytics", "saved"));
        backend.register("/messaging register_message_token", req -> {
            JsonObject user = store.user(req.param("email"));
            if (user == null || req.param("message_token") == null) return Reply.text("not registered");
            user.addProperty("registrationToken", req.param("message_token"));
            return Reply.text("registered");
        });

        backend.register("/setting get_automatic_checkout_setting", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            JsonArray settings = new JsonArray();
            if (customer != null)
                store.findAll("automaticCheckoutSettings", "customerId", customer.get("id").getAsString()).forEach(settings::add);
            return Reply.json(settings);
        });

        // The app reads one zone: the rep's first; "{}" when the rep has none.
        backend.register("/zonescontroller get_salesrep_zones", req -> {
            JsonObject zone = store.find("zones", "salesRepEmail", req.param("salesRepEmail"));
            return Reply.json(zone == null ? new JsonObject() : zone);
        });
        // A zone entry: the reply is the new check-in's id.
        backend.register("/zonecheckins create_geo_checkins", req -> {
            if (req.json == null || !req.json.isJsonObject()) return Reply.text("invalid");
            return Reply.text(store.add("zoneCheckins", req.json.getAsJsonObject()).get("id").getAsString());
        });
        backend.register("/zonecheckins geo_checkout", req -> {
            JsonObject checkIn = store.find("zoneCheckins", "id", req.param("checkInId"));
            boolean found = checkIn != null && checkIn.get("userEmail").getAsString().equalsIgnoreCase(req.param("salesRepId"));
            if (found) checkIn.addProperty("checkOutDate", req.param("checkoutDate"));
            return Reply.json(result(found, found ? "checked out" : "no such check-in"));
        });
        backend.register("/zonecheckins batch_checkins", req -> {
            if (req.json == null || !req.json.isJsonArray()) return Reply.json(result(false, "invalid"));
            req.json.getAsJsonArray().forEach(e -> store.add("zoneCheckins", e.getAsJsonObject()));
            return Reply.json(result(true, req.json.getAsJsonArray().size() + " saved"));
        });
    }

    /** Stores one tracked location of a known rep; the reply tells whether it was placed. */
    private static String saveLocation(Store store, Request req) {
        if (store.user(req.param("salesRepEmail")) == null) return "not found";
        JsonObject location = record(req, "salesRepEmail", "dateTracked", "physicalAddress");
        location.addProperty("description", req.param("details"));
        location.addProperty("latitude", Double.parseDouble(req.param("latitude")));
        location.addProperty("longitude", Double.parseDouble(req.param("longitude")));
        store.add("locations", location);
        return "placed";
    }

    /**
     * Stores each record of the JSON array that a known rep sent in the form field named like the
     * collection; answers done.
     */
    private static Reply addAll(Store store, Request req, String collection, String done) {
        if (store.user(req.param("salesRepEmail")) == null) return Reply.text("not found");
        String json = req.param(collection);
        for (JsonElement e : JsonParser.parseString(json == null ? "[]" : json).getAsJsonArray())
            store.add(collection, e.getAsJsonObject());
        return Reply.text(done);
    }

    /** A record of the request's params with these names. */
    private static JsonObject record(Request req, String... keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) record.addProperty(key, req.param(key));
        return record;
    }

    private static JsonObject result(boolean successful, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("successful", successful);
        result.addProperty("message", message);
        return result;
    }
}
