// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 04 (appointments, follow-ups, tasks and notifications).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class AppointmentActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The rep's appointments of one day (date dd/MM/yyyy, the start of StartDate), as stored in "appointments".
        backend.register("/client get_salesrep_appointments", req -> {
            JsonArray day = new JsonArray();
            for (JsonObject appointment : store.findAll("appointments", "salesRepEmail", req.param("salesRepEmail")))
                if (appointment.has("StartDate") && appointment.get("StartDate").getAsString().startsWith(String.valueOf(req.param("date"))))
                    day.add(appointment);
            return Reply.json(day);
        });
        // Ends an appointment: the status sent (e.g. "system checkout"), else "attended".
        backend.register("/client checkout_appointment", req -> {
            JsonObject appointment = store.find("appointments", "Id", req.param("appointmentId"));
            if (appointment == null) return Reply.text("not found");
            appointment.addProperty("Status", req.param("status") != null ? req.param("status") : "attended");
            appointment.addProperty("checkOutTime", req.param("dateUpdated"));
            return Reply.text("checkedout");
        });
    }
}
