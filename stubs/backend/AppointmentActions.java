// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the appointment actions (appointments, follow-ups, tasks and notifications):
// the rep's appointments of a day and the manager's lists, setting, rescheduling, cancelling,
// checking in and out, notes, time off, follow-ups, tasks, notifications and calendar events.
// Appointments and time off share "appointments" (Type "appointment" or "timeout"), in the keys
// that Client, SalesRep and the appointment screens read; dates are "dd/MM/yyyy hh:mm a".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import backend.Backend.Reply;
import static backend.Store.array;
import static backend.Store.text;

class AppointmentActions {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** Check-out times, and check-in times of a system checkout, as the appointment list reads them. */
    private static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);
    /** The keys every appointment reply carries ("" when unset). */
    private static final String[] APPOINTMENT_KEYS = {"Agenda", "ClientName", "ContactPersonName", "ContactPersonTelephone",
            "DatePlaced", "EndDate", "StartDate", "EstimatedOpportunityValue", "Status", "clientId", "ClientRemarks",
            "meetingVenue", "initialLatitude", "initialLongitude", "appointmentLocation", "checkinTime", "checkOutTime",
            "timeSpent", "OpportunityId", "OpportunityDetails", "Comment", "DateUpdated", "salesRepId", "SalesRep"};
    private static final String[] FOLLOWUP_KEYS = {"ClientName", "EstimatedOpportunityValue", "StartDate", "EndDate",
            "DatePlaced", "Status", "OpportunityId", "ContactPersonName", "ContactPersonTelephone", "Agenda"};

    static void register(Backend backend) {
        Store store = backend.store();

        // The rep's appointments and time off of a day (all of them when no date is sent), as a JSON
        // list, empty when there are none: nearly every caller parses it as a JSON array.
        backend.register("/client get_salesrep_appointments", req -> Reply.json(appointments(store,
                reps(store, req.param("salesRepEmail"), false), a -> onDay(a, "StartDate", req.param("date")))));
        // The manager's lists: the appointments of the company's reps today, of a day, of a client.
        backend.register("/client get_daily_userappointments", req -> list(appointments(store,
                reps(store, req.param("userEmail"), true), a -> onDay(a, "StartDate", LocalDate.now().format(DAY)))));
        backend.register("/client appointments_search", req -> list(appointments(store,
                reps(store, req.param("userEmail"), true), a -> onDay(a, "StartDate", req.param("startDate")))));
        backend.register("/client find_client_appointments", req -> list(appointments(store,
                reps(store, req.param("userEmail"), true), a -> text(a, "clientId").equals(req.param("clientId")))));

        backend.register("/client add_appointment", req -> add(store, "appointments", req));
        backend.register("/salesrep new_salesrep_appointment", req -> {
            JsonObject rep = store.find("users", "id", req.param("salesRepId"));
            if (rep == null) return Reply.text("not found");
            newAppointment(store, "appointments", rep, req.param("clientId"), req.param("contactPersonId"),
                    req.param("agenda"), req.param("startDate"), req.param("endDate"));
            return Reply.text("added");
        });
        // Weekly appointments: each one on its weekday, from its start date, for four weeks.
        backend.register("/salesrep new_recurring_appointments", req -> {
            for (JsonElement e : JsonParser.parseString(req.param("appointments")).getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                JsonObject rep = store.find("users", "id", text(w, "salesRepId"));
                if (rep == null) return Reply.text("not found");
                LocalDate first = day(text(w, "startDate")).with(TemporalAdjusters.nextOrSame(
                        DayOfWeek.valueOf(text(w, "day").toUpperCase(Locale.US))));
                for (int week = 0; week < 4; week++) {
                    LocalDate on = first.plusWeeks(week);
                    newAppointment(store, "appointments", rep, text(w, "clientId"), text(w, "contactPersonId"), text(w, "agenda"),
                            on.atTime(LocalTime.parse(text(w, "startTime"))).format(STAMP),
                            on.atTime(LocalTime.parse(text(w, "endTime"))).format(STAMP));
                }
            }
            return Reply.text("added");
        });

        backend.register("/client reschedule_appointment", req -> update(store, req.param("appointmentId"), a -> {
            a.addProperty("StartDate", req.param("startDate"));
            a.addProperty("EndDate", req.param("endDate"));
            a.addProperty("Status", "changed");
            a.addProperty("Comment", req.param("comments"));
            locate(a, req);
        }, "rescheduled"));
        backend.register("/client cancel_appointment", req -> update(store, req.param("appointmentId"), a -> {
            a.addProperty("Status", "cancelled");
            a.addProperty("Comment", req.param("comments"));
        }, "cancelled"));
        backend.register("/client client_remarks", req -> update(store, req.param("appointmentId"),
                a -> a.addProperty("ClientRemarks", req.param("remarks")), "remarks submitted"));
        // A manager's comment; the manager screens send the id as taskViewId.
        backend.register("/client update_appointment", req -> update(store, req.param("appointmentId"), a -> {
            a.addProperty("Status", "addressed");
            a.addProperty("Comment", req.param("comment"));
        }, "updated"));
        backend.register("/client delete_appointment", req -> {
            JsonObject a = appointment(store, req.param("appointmentId"));
            return Reply.text(a != null && store.records("appointments").remove(a) ? "deleted" : "not found");
        });
        backend.register("/client remove_client_appointment", req -> {
            for (JsonElement e : JsonParser.parseString(req.param("appointments")).getAsJsonArray())
                store.records("appointments").remove(appointment(store, text(e.getAsJsonObject(), "id")));
            return Reply.text("removed");
        });

        // Check-in: refused while another appointment of that day is in session. With no location
        // type the rep is at the client's premises.
        backend.register("/client check_into_appointment", req -> {
            JsonObject a = appointment(store, req.param("appointmentId"));
            if (a == null) return Reply.text("appointment not found");
            for (JsonElement other : appointments(store, reps(store, req.param("salesRepEmail"), false),
                    o -> o != a && onDay(o, "StartDate", text(a, "StartDate"))))
                if (text(other.getAsJsonObject(), "Status").equalsIgnoreCase("in session")) return Reply.text("in session");
            a.addProperty("Status", "in session");
            a.addProperty("appointmentLocation", req.param("locationType") == null ? "on premise" : req.param("locationType"));
            a.addProperty("checkinTime", LocalTime.now().format(CLOCK));
            a.addProperty("DateUpdated", req.param("dateUpdated"));
            locate(a, req);
            return Reply.text("checkedin");
        });
        // Check-out: "attended" (or the status sent, e.g. "system checkout" from the background service's
        // automatic checkout), with the time spent.
        backend.register("/client checkout_appointment", req -> update(store, req.param("appointmentId"), a -> {
            a.addProperty("Status", req.param("status") != null ? req.param("status") : "attended");
            a.addProperty("DateUpdated", req.param("dateUpdated"));
            a.addProperty("checkOutTime", LocalDateTime.now().format(LONG));
            a.addProperty("timeSpent", since(text(a, "checkinTime")));
            for (String key : new String[]{"finalLatitude", "finalLongitude"})
                if (req.param(key) != null) a.addProperty(key, req.param(key));
        }, "checkedout"));

        // The notes (remarks) of the rep's appointments with a client between two days.
        backend.register("/client get_salesrep_appointments_notes", req -> {
            LocalDate from = day(req.param("startDate")), to = day(req.param("endDate"));
            JsonArray notes = new JsonArray();
            for (JsonObject a : mine(store, "appointments", req.param("salesRepEmail"))) {
                LocalDate on = day(text(a, "StartDate"));
                if (!text(a, "clientId").equals(req.param("clientId")) || text(a, "ClientRemarks").isEmpty()
                        || on == null || on.isBefore(from) || on.isAfter(to)) continue;
                JsonObject note = new JsonObject();
                note.addProperty("DatePlaced", text(a, "StartDate"));
                note.addProperty("ClientRemarks", text(a, "ClientRemarks"));
                notes.add(note);
            }
            return Reply.json(notes);
        });
        // Where the client is, and where the rep was last tracked (the background actions' "locations").
        backend.register("/client get_appointment_location", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientid"));
            JsonObject rep = store.find("users", "id", req.param("salesrepid"));
            if (client == null || rep == null) return Reply.notFound("not found");
            List<JsonObject> fixes = store.findAll("locations", "salesRepEmail", text(rep, "email"));
            JsonObject fix = fixes.isEmpty() ? new JsonObject() : fixes.get(fixes.size() - 1);
            JsonObject where = new JsonObject();
            where.addProperty("client", text(client, "Name"));
            where.addProperty("salesRep", text(rep, "fullName"));
            where.addProperty("salesRepLocationDetails", text(fix, "physicalAddress"));
            where.addProperty("salesRepTrackingDate", text(fix, "dateTracked"));
            where.add("clientLatitude", client.get("Latitude"));
            where.add("clientLongitude", client.get("Longitude"));
            where.addProperty("salesRepLatitude", fix.has("latitude") ? fix.get("latitude").getAsDouble() : 0);
            where.addProperty("salesRepLongitude", fix.has("longitude") ? fix.get("longitude").getAsDouble() : 0);
            return Reply.json(where);
        });

        // Time off: started from the JSON TimeOff (checkin "yyyy/MM/dd HH:mm"), kept as a "timeout"
        // entry of the rep's day while in progress, finished by its id.
        backend.register("/rest/visit/timeout", req -> {
            JsonObject rep = store.user(req.param("email"));
            if (rep == null) return Reply.notFound("not found");
            if (!appointments(store, List.of(rep), a -> text(a, "Type").equals("timeout")
                    && text(a, "Status").equals("in progress")).isEmpty())
                return Reply.text("You have a time off in progress");
            LocalDateTime start = LocalDateTime.parse(req.param("checkin"), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            JsonObject a = newAppointment(store, "appointments", rep, "0", null, req.param("agenda"), start.format(STAMP), "");
            a.addProperty("Type", "timeout");
            a.addProperty("timeOffId", req.param("id"));
            a.addProperty("ClientName", "Time off");
            a.addProperty("ClientRemarks", req.param("notes"));
            a.addProperty("Status", "in progress");
            a.addProperty("checkinTime", start.toLocalTime().format(CLOCK));
            return Reply.text("successful");
        });
        backend.register("/rest/visit/timeout finish_timeout", req -> {
            JsonObject a = store.find("appointments", "timeOffId", req.param("id"));
            if (a == null) return Reply.text("not found");
            a.addProperty("Status", "completed");
            a.addProperty("EndDate", LocalDateTime.now().format(STAMP));
            a.addProperty("timeSpent", since(text(a, "checkinTime")));
            return Reply.text("updated");
        });
        backend.register("/rest/visit/timeout get_agendas", req -> {
            JsonArray agendas = new JsonArray();
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            if (customer != null)
                store.findAll("timeOffAgendas", "customerId", text(customer, "id")).forEach(r -> agendas.add(r.get("name")));
            return Reply.json(agendas);
        });

        // Follow-ups.
        backend.register("/client get_salesrep_followups", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject f : mine(store, "followups", req.param("salesRepEmail")))
                if (onDay(f, "StartDate", req.param("date"))) found.add(shaped(f, FOLLOWUP_KEYS));
            return list(found);
        });
        backend.register("/client add_followup", req -> add(store, "followups", req));
        backend.register("/client reschedule_followup", req -> change(store, "followups", "Id", req.param("followupId"), f -> {
            f.addProperty("StartDate", req.param("startDate"));
            f.addProperty("EndDate", req.param("endDate"));
            f.addProperty("Status", "rescheduled");
            f.addProperty("Comment", req.param("comments"));
        }, "rescheduled"));
        backend.register("/client complete_followup", req -> change(store, "followups", "Id", req.param("followupId"),
                f -> close(f, "Status", "completed", "Comment", req), "completed"));
        backend.register("/client cancel_followup", req -> change(store, "followups", "Id", req.param("followupId"),
                f -> close(f, "Status", "cancelled", "Comment", req), "cancelled"));

        // Tasks; a task raised by a survey carries that submission's results (see SurveyActions).
        backend.register("/salesrep get_salesrep_tasks", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject t : mine(store, "tasks", req.param("salesRepEmail")))
                if (onDay(t, "startDate", req.param("date"))) {
                    JsonObject sent = shaped(t, "details", "surveyResultToken");
                    if (!sent.has("fromSurvey")) sent.addProperty("fromSurvey", false);
                    if (!text(t, "surveyResultToken").isEmpty())
                        sent.add("surveyResultView", SurveyActions.resultView(store,
                                store.findAll("surveySubmissions", "surveyResultToken", text(t, "surveyResultToken"))));
                    found.add(sent);
                }
            return list(found);
        });
        backend.register("/salesrep new_salesrep_task", req -> {
            JsonObject t = new JsonObject();
            t.addProperty("salesRepEmail", req.param("salesRepEmail"));
            t.addProperty("details", req.param("details"));
            t.addProperty("startDate", req.param("startDate"));
            t.addProperty("endDate", req.param("endDate"));
            t.addProperty("status", "pending");
            t.addProperty("datePlaced", LocalDateTime.now().format(STAMP));
            store.add("tasks", t);
            return Reply.text("added");
        });
        backend.register("/salesrep reschedule_task", req -> change(store, "tasks", "id", req.param("taskId"), t -> {
            t.addProperty("startDate", req.param("startDate"));
            t.addProperty("endDate", req.param("endDate"));
            t.addProperty("status", "rescheduled");
        }, "rescheduled"));
        backend.register("/salesrep cancel_task", req -> change(store, "tasks", "id", req.param("taskId"),
                t -> close(t, "status", "cancelled", "comments", req), "cancelled"));
        backend.register("/salesrep complete_task", req -> change(store, "tasks", "id", req.param("taskId"),
                t -> close(t, "status", "completed", "comments", req), "completed"));

        // Notifications: all of them, or the pending ones, which are then marked sent.
        backend.register("/salesrep get_salesrep_notifications", req ->
                Reply.json(array(store.findAll("notifications", "salesRep", req.param("salesRepEmail")))));
        backend.register("/salesrep find_salesrep_pending_notifications", req -> {
            JsonArray pending = new JsonArray();
            for (JsonObject n : store.findAll("notifications", "salesRep", req.param("salesRepEmail")))
                if (text(n, "status").equals("pending")) {
                    pending.add(n.deepCopy());
                    n.addProperty("status", "sent");
                }
            return Reply.json(pending);
        });

        // The rep's calendar: the appointments and follow-ups of a day, times as "dd/MM/yyyy HH:mm".
        backend.register("/users get_salesrep_calendar_events", req -> {
            JsonArray events = new JsonArray();
            List<JsonObject> entries = new ArrayList<>(mine(store, "appointments", req.param("email")));
            entries.addAll(mine(store, "followups", req.param("email")));
            for (JsonObject a : entries) {
                if (!onDay(a, "StartDate", req.param("startDate"))) continue;
                JsonObject event = new JsonObject();
                event.addProperty("client", text(a, "ClientName"));
                event.addProperty("description", text(a, "Agenda"));
                event.addProperty("startDate", clock(text(a, "StartDate")));
                event.addProperty("endingDate", clock(text(a, "EndDate")));
                events.add(event);
            }
            return Reply.json(events);
        });
    }

    /** Sets an appointment or follow-up as the rep's screens send it ("added"). */
    private static Reply add(Store store, String collection, Request req) {
        JsonObject rep = store.user(req.param("email"));
        if (rep == null) return Reply.text("not found");
        JsonObject a = newAppointment(store, collection, rep, req.param("clientid"), req.param("contactId"),
                req.param("agenda"), req.param("startDate"), req.param("endDate"));
        a.addProperty("OpportunityId", value(req.param("opportunityId")));
        a.addProperty("contactId", value(req.param("contactId")));
        locate(a, req);
        return Reply.text("added");
    }

    /** A new pending appointment (or follow-up) of the rep with a client and one of its contacts. */
    private static JsonObject newAppointment(Store store, String collection, JsonObject rep, String clientId, String contactId,
                                             String agenda, String start, String end) {
        JsonObject client = store.find("clients", "Id", clientId);
        JsonObject contact = new JsonObject();
        for (JsonObject c : store.findAll("clientContacts", "clientId", clientId))
            if (text(c.getAsJsonObject("clientContactPK"), "clientContactID").equals(contactId)) contact = c;
        JsonObject a = new JsonObject();
        a.addProperty("Id", store.nextId(collection));
        a.addProperty("Type", "appointment");
        a.add("salesRepId", rep.get("id"));
        a.addProperty("salesRepEmail", text(rep, "email"));
        a.addProperty("SalesRep", text(rep, "fullName"));
        a.addProperty("clientId", clientId);
        a.addProperty("ClientName", client == null ? "" : text(client, "Name"));
        a.addProperty("ContactPersonName", (text(contact, "firstName") + " " + text(contact, "lastName")).trim());
        a.addProperty("ContactPersonTelephone", text(contact, "mobileNumber"));
        a.addProperty("Agenda", agenda);
        a.addProperty("DatePlaced", LocalDateTime.now().format(STAMP));
        a.addProperty("StartDate", start);
        a.addProperty("EndDate", end);
        a.addProperty("Status", "pending");
        return store.add(collection, a);
    }

    /** Keeps the meeting venue and position sent (offsite meetings). */
    private static void locate(JsonObject a, Request req) {
        for (String key : new String[]{"meetingVenue", "initialLatitude", "initialLongitude"})
            if (req.param(key) != null) a.addProperty(key, req.param(key));
    }

    /** Ends a follow-up or task with a status and the reason given. */
    private static void close(JsonObject record, String statusKey, String status, String commentKey, Request req) {
        record.addProperty(statusKey, status);
        record.addProperty(commentKey, req.param("comments"));
        record.addProperty("DateUpdated", req.param("dateUpdated"));
    }

    private static Reply update(Store store, String id, java.util.function.Consumer<JsonObject> change, String done) {
        JsonObject a = appointment(store, id);
        if (a == null) return Reply.text("appointment not found");
        change.accept(a);
        return Reply.text(done);
    }

    private static Reply change(Store store, String collection, String key, String id,
                                java.util.function.Consumer<JsonObject> change, String done) {
        JsonObject record = store.find(collection, key, id);
        if (record == null) return Reply.text("not found");
        change.accept(record);
        return Reply.text(done);
    }

    /** An appointment by its Id (or taskViewId, which is the same). */
    private static JsonObject appointment(Store store, String id) {
        return store.find("appointments", "Id", id);
    }

    /** The rep with this e-mail, or with a manager's e-mail every user of the same company. */
    private static List<JsonObject> reps(Store store, String email, boolean team) {
        JsonObject user = store.user(email);
        if (user == null) return List.of();
        return team ? store.findAll("users", "customerId", text(user, "customerId")) : List.of(user);
    }

    /** The records of a collection that belong to the rep with this e-mail. */
    private static List<JsonObject> mine(Store store, String collection, String email) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject rep = store.user(email);
        for (JsonObject r : store.records(collection))
            if (rep != null && ofRep(r, rep)) found.add(r);
        return found;
    }

    private static boolean ofRep(JsonObject record, JsonObject rep) {
        String id = text(rep, "id");
        return text(record, "salesRepEmail").equalsIgnoreCase(text(rep, "email"))
                || text(record, "salesRepId").equals(id) || text(record, "SaleRepId").equals(id);
    }

    /** The appointments of these reps that pass the test, as the app reads them. */
    private static JsonArray appointments(Store store, List<JsonObject> reps, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonObject a : store.records("appointments"))
            if (reps.stream().anyMatch(rep -> ofRep(a, rep)) && test.test(a)) found.add(shape(a));
        return found;
    }

    /**
     * An appointment with every key the readers need: the category both as Type and taskCategory,
     * taskViewId, opportunityId only when there is one, and a system checkout's check-in time as a
     * full date like its check-out time.
     */
    private static JsonObject shape(JsonObject a) {
        JsonObject sent = shaped(a, APPOINTMENT_KEYS);
        String type = a.has("Type") ? text(a, "Type") : "appointment";
        sent.addProperty("Type", type);
        sent.addProperty("taskCategory", type);
        sent.addProperty("taskViewId", text(a, "Id"));
        if (!text(a, "OpportunityId").isEmpty()) sent.addProperty("opportunityId", text(a, "OpportunityId"));
        if (text(a, "Status").equalsIgnoreCase("system checkout") && text(a, "checkinTime").length() == 8) {
            LocalDateTime out = LocalDateTime.parse(text(a, "checkOutTime"), LONG);
            sent.addProperty("checkinTime", out.toLocalDate().atTime(LocalTime.parse(text(a, "checkinTime"))).format(LONG));
        }
        return sent;
    }

    /** A copy with the given keys set to "" where absent or null. */
    private static JsonObject shaped(JsonObject record, String... keys) {
        JsonObject sent = record.deepCopy();
        for (String key : keys)
            if (!sent.has(key) || sent.get(key).isJsonNull()) sent.addProperty(key, "");
        return sent;
    }

    /** A list reply: "" when empty, as the list screens read "no items". */
    private static Reply list(JsonArray items) {
        return items.isEmpty() ? Reply.text("") : Reply.json(items);
    }

    /** Whether the record's date key falls on the day given (d/M/yyyy; any day when null). */
    private static boolean onDay(JsonObject record, String key, String date) {
        return date == null || day(date) != null && day(date).equals(day(text(record, key)));
    }

    /** The day at the start of a text like "14/03/2030 09:00 AM", or null. */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim().split("\\s+")[0], DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "dd/MM/yyyy hh:mm a" as "dd/MM/yyyy HH:mm"; other texts stay as they are. */
    private static String clock(String stamp) {
        try {
            return LocalDateTime.parse(stamp, STAMP).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        } catch (RuntimeException e) {
            return stamp;
        }
    }

    /** The time since a check-in time of today (HH:mm:ss), as "H hrs M min". */
    private static String since(String checkin) {
        if (checkin.length() != 8) return "";
        Duration spent = Duration.between(LocalTime.parse(checkin), LocalTime.now());
        if (spent.isNegative()) spent = spent.plusDays(1);
        return spent.toHours() + " hrs " + spent.toMinutesPart() + " min";
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }
}
