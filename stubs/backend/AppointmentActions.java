// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 04 (appointments, follow-ups, tasks and notifications).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class AppointmentActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The rep's appointments of a day (d/M/yyyy; all of them when no date is sent), each with
        // its category as taskCategory.
        backend.register("/client get_salesrep_appointments", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject a : store.findAll("appointments", "salesRepEmail", req.param("salesRepEmail"))) {
                if (req.param("date") != null && !a.get("StartDate").getAsString().startsWith(req.param("date"))) continue;
                JsonObject sent = a.deepCopy();
                sent.addProperty("taskCategory", a.has("Type") ? a.get("Type").getAsString() : "appointment");
                found.add(sent);
            }
            return Reply.json(found);
        });
    }
}
