// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 04 (appointments, follow-ups, tasks and notifications).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

import backend.Backend.Reply;

class AppointmentActions {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");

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

        // The rep's tasks that start on the day asked (d/M/yyyy); "" when there are none. A task
        // raised by a survey carries that submission's results.
        backend.register("/salesrep get_salesrep_tasks", req -> {
            JsonArray tasks = new JsonArray();
            LocalDate day = LocalDate.parse(req.param("date").trim(), DAY);
            for (JsonObject task : store.findAll("tasks", "salesRepEmail", req.param("salesRepEmail"))) {
                if (!day.equals(LocalDate.parse(task.get("startDate").getAsString().split(" ")[0], DAY))) continue;
                JsonObject sent = task.deepCopy();
                sent.remove("salesRepEmail");
                if (sent.has("surveyResultToken"))
                    sent.add("surveyResultView", SurveyActions.resultView(store,
                            store.findAll("surveySubmissions", "surveyResultToken", sent.get("surveyResultToken").getAsString())));
                tasks.add(sent);
            }
            return tasks.size() == 0 ? Reply.text("") : Reply.json(tasks);
        });

        // The rep's appointments (records of "appointments" in the shape Client reads, the rep in
        // SaleRepId) that start on the date sent (dd/MM/yyyy), or all of them when none is sent
        // (written by area 07 for the proximity check; area 04 owns it).
        backend.register("/client get_salesrep_appointments", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            String date = req.param("date");
            JsonArray found = new JsonArray();
            if (rep != null)
                for (JsonObject appointment : store.findAll("appointments", "SaleRepId", rep.get("id").getAsString()))
                    if (date == null || appointment.get("StartDate").getAsString().startsWith(date)) found.add(appointment);
            return Reply.json(found);
        });
        // Written for area 16 (automatic checkout and the tracking service's notifications): the
        // check-out, and the pending notifications, which are then marked sent.
        backend.register("/client checkout_appointment", req -> {
            JsonObject a = store.find("appointments", "Id", req.param("appointmentId"));
            if (a == null) return Reply.text("appointment not found");
            a.addProperty("Status", req.param("status") != null ? req.param("status") : "attended");
            a.addProperty("DateUpdated", req.param("dateUpdated"));
            return Reply.text("checkedout");
        });
        backend.register("/salesrep find_salesrep_pending_notifications", req -> {
            JsonArray pending = new JsonArray();
            for (JsonObject n : store.findAll("notifications", "salesRep", req.param("salesRepEmail")))
                if ("pending".equals(n.get("status").getAsString())) {
                    pending.add(n.deepCopy());
                    n.addProperty("status", "sent");
                }
            return Reply.json(pending);
        });

        // The manager's lists (written by area 13): the appointments of the company's reps today,
        // of the day sent (d/M/yyyy), or with one client.
        backend.register("/client get_daily_userappointments", req ->
                Reply.json(teamAppointments(store, req.param("userEmail"), a -> onDay(a, LocalDate.now()))));
        backend.register("/client appointments_search", req -> Reply.json(teamAppointments(store, req.param("userEmail"),
                a -> onDay(a, LocalDate.parse(req.param("startDate").trim(), DAY)))));
        backend.register("/client find_client_appointments", req -> Reply.json(teamAppointments(store,
                req.param("userEmail"), a -> OrderActions.text(a, "clientId").equals(req.param("clientId")))));
        // A manager's comment (the id sent is the taskViewId, which is the appointment's Id).
        backend.register("/client update_appointment", req -> {
            JsonObject appointment = store.find("appointments", "Id", req.param("appointmentId"));
            if (appointment == null) return Reply.text("appointment not found");
            appointment.addProperty("Status", "addressed");
            appointment.addProperty("Comment", req.param("comment"));
            return Reply.text("updated");
        });
        backend.register("/client delete_appointment", req -> Reply.text(
                store.records("appointments").remove(store.find("appointments", "Id", req.param("appointmentId"))) ? "deleted" : "not found"));
        // appointments: a JSON array of {id, category}.
        backend.register("/client remove_client_appointment", req -> {
            for (JsonElement e : JsonParser.parseString(req.param("appointments")).getAsJsonArray())
                store.records("appointments").remove(store.find("appointments", "Id", OrderActions.text(e.getAsJsonObject(), "id")));
            return Reply.text("removed");
        });
        // Where the client is, and where the rep was last tracked ("locations", when any).
        backend.register("/client get_appointment_location", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientid"));
            JsonObject rep = store.find("users", "id", req.param("salesrepid"));
            if (client == null || rep == null) return Reply.notFound("not found");
            java.util.List<JsonObject> fixes = store.findAll("locations", "salesRepEmail", OrderActions.text(rep, "email"));
            JsonObject fix = fixes.isEmpty() ? new JsonObject() : fixes.get(fixes.size() - 1);
            JsonObject where = new JsonObject();
            where.addProperty("client", OrderActions.text(client, "Name"));
            where.addProperty("salesRep", OrderActions.text(rep, "fullName"));
            where.addProperty("salesRepLocationDetails", OrderActions.text(fix, "physicalAddress"));
            where.addProperty("salesRepTrackingDate", OrderActions.text(fix, "dateTracked"));
            where.add("clientLatitude", client.get("Latitude"));
            where.add("clientLongitude", client.get("Longitude"));
            where.addProperty("salesRepLatitude", fix.has("latitude") ? fix.get("latitude").getAsDouble() : 0);
            where.addProperty("salesRepLongitude", fix.has("longitude") ? fix.get("longitude").getAsDouble() : 0);
            return Reply.json(where);
        });
    }

    /** The keys the manager's lists read ("" when unset). */
    private static final String[] TEAM_KEYS = {"Agenda", "ClientName", "ContactPersonName", "ContactPersonTelephone",
            "DatePlaced", "EndDate", "StartDate", "EstimatedOpportunityValue", "Id", "Status", "clientId", "Type",
            "ClientRemarks", "salesRepId", "SalesRep"};

    /** The appointments of the reps of the user's company that pass the test, with their taskViewId. */
    private static JsonArray teamAppointments(Store store, String email, Predicate<JsonObject> test) {
        JsonObject user = store.user(email);
        JsonArray found = new JsonArray();
        if (user == null) return found;
        for (JsonObject a : store.records("appointments")) {
            JsonObject rep = store.find("users", "id", OrderActions.text(a, "salesRepId"));
            if (rep == null || !OrderActions.text(rep, "customerId").equals(OrderActions.text(user, "customerId")) || !test.test(a))
                continue;
            JsonObject sent = a.deepCopy();
            for (String key : TEAM_KEYS) sent.addProperty(key, OrderActions.text(a, key));
            sent.addProperty("taskViewId", OrderActions.text(a, "Id"));
            found.add(sent);
        }
        return found;
    }

    /** Whether the appointment starts on the day ("dd/MM/yyyy hh:mm a"). */
    private static boolean onDay(JsonObject appointment, LocalDate day) {
        return day.equals(LocalDate.parse(OrderActions.text(appointment, "StartDate").split(" ")[0], DAY));
    }
}
