// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 12 (route plans).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class RoutePlanActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The rep's route plans, as stored in "routePlans" ({Id, name, date, ..., routeplanOutlets}).
        backend.register("/salesrep get_sr_routeplans", req -> {
            JsonObject rep = store.user(req.param("email"));
            JsonArray plans = new JsonArray();
            if (rep != null) store.findAll("routePlans", "salesRepId", rep.get("id").getAsString()).forEach(plans::add);
            return Reply.json(plans);
        });
    }
}
