// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 03 (clients and contacts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class ClientActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/client get_sr_clients", req -> {
            JsonObject rep = store.user(req.param("email"));
            return rep == null ? Reply.notFound("") : Reply.json(clientsOf(store, rep));
        });

        backend.register("/client get_clientby_id", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            return client == null ? Reply.notFound("not found") : Reply.json(client);
        });

        // The rep's stockists (isStockist "1", as the app reads it), the suppliers of an order.
        backend.register("/client get_sr_stockists", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonArray stockists = new JsonArray();
            for (JsonElement client : rep == null ? new JsonArray() : clientsOf(store, rep)) {
                JsonElement stockist = client.getAsJsonObject().get("isStockist");
                if (stockist != null && "1".equals(stockist.getAsString())) stockists.add(client);
            }
            return Reply.json(stockists);
        });

        // A client's contacts.
        backend.register("/clientcontact get", req -> {
            JsonArray contacts = new JsonArray();
            store.findAll("clientContacts", "clientId", req.param("clientId")).forEach(contacts::add);
            return Reply.json(contacts);
        });

        // The reps who own the client: {email, firstName, lastName, userID}.
        backend.register("/client get_salesrep_for_a_client", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientid"));
            if (client == null) return Reply.notFound("");
            JsonArray reps = new JsonArray();
            for (JsonObject user : store.findAll("users", "id", client.get("salesRepId").getAsString())) {
                JsonObject rep = new JsonObject();
                rep.add("email", user.get("email"));
                rep.add("firstName", user.get("firstName"));
                rep.add("lastName", user.get("lastName"));
                rep.add("userID", user.get("id"));
                reps.add(rep);
            }
            return Reply.json(reps);
        });

        // The rep (salesRepEmail) takes the client over.
        backend.register("/client own_client", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            if (rep == null || client == null) return Reply.text("not found");
            client.add("salesRepId", rep.get("id"));
            return Reply.text("owned");
        });

        // The rep's routes, each with its clients in full: {routeId, routeName, clients[]}.
        backend.register("/rest/routeplans/srroutes", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            if (rep == null) return Reply.notFound("");
            JsonArray routes = new JsonArray();
            for (JsonObject route : store.findAll("routes", "salesRepId", rep.get("id").getAsString())) {
                JsonObject sent = new JsonObject();
                sent.add("routeId", route.get("routeId"));
                sent.add("routeName", route.get("routeName"));
                JsonArray clients = new JsonArray();
                for (JsonElement id : route.getAsJsonArray("clientIds")) {
                    JsonObject client = store.find("clients", "Id", id.getAsString());
                    if (client != null) clients.add(client);
                }
                sent.add("clients", clients);
                routes.add(sent);
            }
            return Reply.json(routes);
        });
    }

    /** The clients that the rep owns, as stored. */
    static JsonArray clientsOf(Store store, JsonObject rep) {
        JsonArray clients = new JsonArray();
        store.findAll("clients", "salesRepId", rep.get("id").getAsString()).forEach(clients::add);
        return clients;
    }
}
