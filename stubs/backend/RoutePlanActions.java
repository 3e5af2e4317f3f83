// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the route-plan actions. Plans are kept in "routePlans" as the
// app reads them: {Id, name, date ("dd MMM yyyy"), startTime, endTime, description, salesRepId,
// approved, routeplanOutlets[{id (client), routplanoutletId}]}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import backend.Backend.Reply;

class RoutePlanActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/salesrep get_sr_routeplans", req -> {
            JsonObject rep = store.user(req.param("email"));
            if (rep == null) return Reply.notFound("");
            JsonArray plans = new JsonArray();
            store.findAll("routePlans", "salesRepId", rep.get("id").getAsString()).forEach(plans::add);
            return Reply.json(plans);
        });

        // A new plan {routeName, date (d/M/yyyy), startTime, endingTime, description, salesRepEmail,
        // approved, selectedClients[client id]}.
        backend.register("/rest/routeplans/newsalesreprouteplan", req -> {
            JsonObject model = req.json.getAsJsonObject();
            JsonObject rep = store.user(model.get("salesRepEmail").getAsString());
            if (rep == null) return Reply.text("not found");
            JsonObject plan = new JsonObject();
            plan.addProperty("Id", store.nextId("routePlans"));
            plan.add("salesRepId", rep.get("id"));
            fill(store, plan, model);
            store.add("routePlans", plan);
            return Reply.text("saved");
        });

        // An edited plan in routeJson {Id, routeName, date, startTime, endingTime, description,
        // approved, selectedClients[{id, routplanoutletId, ...}]}; an approved plan stays as it is.
        backend.register("/client edit_route_plan", req -> {
            JsonObject model = JsonParser.parseString(req.param("routeJson")).getAsJsonObject();
            JsonObject plan = store.find("routePlans", "Id", model.get("Id").getAsString());
            if (plan == null || plan.get("approved").getAsBoolean()) return Reply.text("not updated");
            fill(store, plan, model);
            return Reply.text("updated");
        });
    }

    /**
     * Sets the plan from the model sent. Its clients (ids, or outlets {id, routplanoutletId}) become
     * the plan's outlet rows; a client without a row gets the next free routplanoutletId.
     */
    private static void fill(Store store, JsonObject plan, JsonObject model) throws ParseException {
        int next = 1;
        for (JsonObject other : store.records("routePlans"))
            for (JsonElement row : other.getAsJsonArray("routeplanOutlets"))
                next = Math.max(next, row.getAsJsonObject().get("routplanoutletId").getAsInt() + 1);
        JsonArray outlets = new JsonArray();
        for (JsonElement client : model.getAsJsonArray("selectedClients")) {
            JsonElement row = client.isJsonObject() ? client.getAsJsonObject().get("routplanoutletId") : null;
            JsonObject outlet = new JsonObject();
            outlet.add("id", client.isJsonObject() ? client.getAsJsonObject().get("id") : client);
            outlet.add("routplanoutletId", row == null || row.isJsonNull() ? new JsonPrimitive(next++) : row);
            outlets.add(outlet);
        }
        plan.add("name", model.get("routeName"));
        plan.addProperty("date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                .format(new SimpleDateFormat("d/M/yyyy").parse(model.get("date").getAsString().trim())));
        plan.add("startTime", model.get("startTime"));
        plan.add("endTime", model.get("endingTime"));
        plan.add("description", model.get("description"));
        plan.add("approved", model.get("approved"));
        plan.add("routeplanOutlets", outlets);
    }
}
