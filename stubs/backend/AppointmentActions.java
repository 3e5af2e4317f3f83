// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 04 (appointments, follow-ups, tasks and notifications).
package backend;

import com.google.gson.JsonObject;

import backend.Backend.Reply;

class AppointmentActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // A follow-up with a client's contact, on an opportunity when one is sent.
        backend.register("/client add_followup", req -> {
            JsonObject rep = store.user(req.param("email"));
            JsonObject client = store.find("clients", "Id", req.param("clientid"));
            if (rep == null || client == null) return Reply.text("not found");
            JsonObject followup = new JsonObject();
            followup.addProperty("Id", store.nextId("followups"));
            followup.addProperty("salesRepEmail", req.param("email"));
            followup.add("clientId", client.get("Id"));
            followup.add("ClientName", client.get("Name"));
            followup.addProperty("contactId", req.param("contactId"));
            followup.addProperty("Agenda", req.param("agenda"));
            followup.addProperty("StartDate", req.param("startDate"));
            followup.addProperty("EndDate", req.param("endDate"));
            followup.addProperty("Status", "pending");
            followup.addProperty("OpportunityId", req.param("opportunityId") == null ? "" : req.param("opportunityId"));
            store.add("followups", followup);
            return Reply.text("added");
        });
    }
}
