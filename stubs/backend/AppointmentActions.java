// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 04 (appointments, follow-ups, tasks and notifications).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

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

        // The rep's appointments (records of "appointments" with the rep's e-mail in salesRepEmail or
        // id in SaleRepId) that start on the date sent (dd/MM/yyyy), or all of them when none is sent,
        // each with its category as taskCategory (written by areas 02 and 07; area 04 owns it).
        backend.register("/client get_salesrep_appointments", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            String date = req.param("date");
            JsonArray found = new JsonArray();
            for (JsonObject appointment : rep == null ? List.<JsonObject>of() : store.records("appointments")) {
                boolean mine = appointment.has("salesRepEmail") ? appointment.get("salesRepEmail").getAsString().equalsIgnoreCase(rep.get("email").getAsString())
                        : appointment.has("SaleRepId") && appointment.get("SaleRepId").getAsString().equals(rep.get("id").getAsString());
                if (!mine || date != null && !appointment.get("StartDate").getAsString().startsWith(date)) continue;
                JsonObject sent = appointment.deepCopy();
                sent.addProperty("taskCategory", appointment.has("Type") ? appointment.get("Type").getAsString() : "appointment");
                found.add(sent);
            }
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
    }
}
