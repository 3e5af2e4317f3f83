// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the guided-call actions: the steps that the rep's company
// sets for a call ("guidedCallSteps"), each step started and completed for a client today
// ("guidedCallActivities"), visits, product detailing, objectives, the last check-in of a client,
// and the client reports with their feedback categories.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import backend.Backend.Reply;
import static backend.Store.text;

class GuidedCallActions {
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");

    static void register(Backend backend) {
        Store store = backend.store();

        // The company's steps for the rep, each with its status for this client today.
        backend.register("/rest/guidedcalls/salesrepguidedcalls", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            if (customer == null) return envelope(null, "user not found", false);
            JsonArray steps = new JsonArray();
            for (JsonObject step : store.findAll("guidedCallSteps", "customerId", text(customer, "id"))) {
                JsonObject sent = step.deepCopy();
                JsonObject done = activity(store, text(step, "id"), req.param("client"));
                sent.addProperty("status", done == null ? "pending" : text(done, "status"));
                steps.add(sent);
            }
            return envelope(steps, "", true);
        });
        // A step started by the rep for the client (JSON {email, activityId, clientId}).
        backend.register("/rest/guidedcalls/addsalesrepactiveguidedactivity", req -> {
            if (store.user(req.param("email")) == null || store.find("guidedCallSteps", "id", req.param("activityId")) == null)
                return envelope(null, "not found", false);
            JsonObject started = activity(store, req.param("activityId"), req.param("clientId"));
            if (started == null) {
                started = new JsonObject();
                started.addProperty("activityId", req.param("activityId"));
                started.addProperty("clientId", req.param("clientId"));
                started.addProperty("date", LocalDate.now().toString());
                store.add("guidedCallActivities", started);
            }
            started.addProperty("salesRepEmail", req.param("email"));
            started.addProperty("status", "started");
            return envelope(null, "started", true);
        });
        // Completes a step that was started for the client today.
        backend.register("/rest/guidedcalls/completeguidedactivity", req -> {
            JsonObject started = activity(store, req.param("activityid"), req.param("clientid"));
            if (started == null) return envelope(null, "activity not started", false);
            started.addProperty("status", "complete");
            return envelope(null, "completed", true);
        });

        // A visit recorded during the call (JSON VisitDTO, start time "yyyy/MM/dd HH:mm").
        backend.register("/rest/visit", req -> {
            JsonObject visit = req.json.getAsJsonObject().deepCopy();
            if (store.user(text(visit, "salesrepEmail")) == null) return Reply.text("sales rep not found");
            store.add("visits", visit);
            return Reply.text("successful");
        });
        // The client's last finished visit: the appointment checked out last (the appointment actions' "appointments").
        backend.register("/rest/getlastappointment", req -> {
            JsonObject last = null;
            for (JsonObject a : store.findAll("appointments", "clientId", req.param("clientId")))
                if (!text(a, "checkOutTime").isEmpty() && (last == null || checkedOut(a).isAfter(checkedOut(last)))) last = a;
            if (last == null) return Reply.notFound("no visits");
            JsonObject sent = new JsonObject();
            sent.addProperty("clientName", text(last, "ClientName"));
            sent.addProperty("dateCheckedIn", text(last, "StartDate").split(" ")[0]);
            sent.addProperty("dateCheckedOut", checkedOut(last).format(DAY));
            sent.addProperty("checkInTime", text(last, "checkinTime"));
            sent.addProperty("checkOutTime", checkedOut(last).format(CLOCK));
            sent.addProperty("notes", text(last, "ClientRemarks"));
            sent.addProperty("lastCheckInName", text(last, "SalesRep"));
            return Reply.json(sent);
        });

        // Products detailed to the client (JSON {salesRepEmail, clientId, activityId, products[ids], notes}).
        backend.register("/rest/detailing", req -> {
            JsonObject detailing = req.json.getAsJsonObject().deepCopy();
            boolean known = store.user(text(detailing, "salesRepEmail")) != null && client(store, text(detailing, "clientId")) != null;
            if (known) {
                detailing.addProperty("datePlaced", LocalDateTime.now().format(STAMP));
                store.add("productDetailings", detailing);
            }
            return envelope(null, known ? "saved" : "client not found", known);
        });

        // Objectives of a client's visits: set from a call's step or an appointment (JSON {salesRepEmail,
        // clientId or appointmentId, objectives[text]}), listed by client, ticked as achieved by id.
        backend.register("/rest/objectives", req -> {
            if (req.json == null) {
                JsonArray objectives = new JsonArray();
                store.findAll("objectives", "clientId", req.param("clientId")).forEach(objectives::add);
                return envelope(objectives, "", true);
            }
            JsonObject appointment = store.find("appointments", "Id", req.param("appointmentId"));
            String clientId = req.param("clientId") != null ? req.param("clientId") : text(appointment, "clientId");
            if (client(store, clientId) == null) return envelope(null, "client not found", false);
            for (JsonElement text : req.json.getAsJsonObject().getAsJsonArray("objectives")) {
                JsonObject objective = new JsonObject();
                objective.addProperty("salesRepEmail", req.param("salesRepEmail"));
                objective.addProperty("clientId", Integer.valueOf(clientId));
                objective.addProperty("appointmentId", req.param("appointmentId"));
                objective.add("objective", text);
                objective.addProperty("achieved", false);
                objective.addProperty("datePlaced", LocalDateTime.now().format(STAMP));
                store.add("objectives", objective);
            }
            return envelope(null, "saved", true);
        });
        backend.register("/rest/objectives/achieved", req -> {
            for (JsonElement id : req.json.getAsJsonObject().getAsJsonArray("achievedObjectives")) {
                JsonObject objective = store.find("objectives", "id", id.getAsString());
                if (objective != null) objective.addProperty("achieved", true);
            }
            return envelope(null, "saved", true);
        });

        // Client reports: the categories of the rep's company (the merchandising actions' "feedbackCategories"), and
        // a report with its photo; the app sends the client's id as clientName.
        backend.register("/client get_clientfeedback_categories", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("salesRepEmail")));
            JsonArray categories = new JsonArray();
            if (customer != null) store.findAll("feedbackCategories", "customerId", text(customer, "id")).forEach(categories::add);
            return Reply.json(categories);
        });
        backend.register("/client client_report", req -> {
            JsonObject client = client(store, req.param("clientName"));
            if (client == null || store.user(req.param("salesRepEmail")) == null) return Reply.text("client not found");
            JsonObject report = new JsonObject();
            report.addProperty("salesRepEmail", req.param("salesRepEmail"));
            report.add("clientId", client.get("Id"));
            report.addProperty("report", req.param("report"));
            report.addProperty("reportCategory", req.param("reportCategory"));
            report.addProperty("datePlaced", LocalDateTime.now().format(STAMP));
            report.add("files", files(store, req));
            store.add("clientReports", report);
            return Reply.text("uploaded");
        });
    }

    /** Stores the files of a multipart request; their records' ids. */
    private static JsonArray files(Store store, Request req) {
        JsonArray ids = new JsonArray();
        for (Request.Part part : req.files) ids.add(store.saveFile(part).get("id"));
        return ids;
    }

    /** The client named by id or name. */
    private static JsonObject client(Store store, String idOrName) {
        JsonObject client = store.find("clients", "Id", idOrName);
        return client != null ? client : store.find("clients", "Name", idOrName);
    }

    /** When an appointment was checked out ("dd MMM yyyy hh:mm a", as the appointment actions keep it). */
    private static LocalDateTime checkedOut(JsonObject appointment) {
        return LocalDateTime.parse(text(appointment, "checkOutTime"), OUT);
    }

    /** The step's record for the client today, or null. */
    private static JsonObject activity(Store store, String activityId, String clientId) {
        for (JsonObject a : store.findAll("guidedCallActivities", "activityId", activityId))
            if (text(a, "clientId").equals(clientId) && text(a, "date").equals(LocalDate.now().toString())) return a;
        return null;
    }

    /** The {data, message, successful} envelope of the guided-call replies. */
    private static Reply envelope(JsonElement data, String message, boolean successful) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.addProperty("message", message);
        reply.addProperty("successful", successful);
        return Reply.json(reply);
    }
}
