// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 03 (clients and contacts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class ClientActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The rep's clients, in the stored (PascalCase) shape.
        backend.register("/client get_sr_clients", req -> Reply.json(repClients(store, req.param("email"), false)));
        // The rep's stockists (isStockist "1", as the app reads it), the suppliers of an order.
        backend.register("/client get_sr_stockists", req -> Reply.json(repClients(store, req.param("salesRepEmail"), true)));
        // A client's contacts.
        backend.register("/clientcontact get", req -> {
            JsonArray contacts = new JsonArray();
            store.findAll("clientContacts", "clientId", req.param("clientId")).forEach(contacts::add);
            return Reply.json(contacts);
        });
    }

    private static JsonArray repClients(Store store, String email, boolean stockistsOnly) {
        JsonArray clients = new JsonArray();
        JsonObject user = store.user(email);
        if (user == null) return clients;
        for (JsonObject client : store.findAll("clients", "salesRepId", user.get("id").getAsString()))
            if (!stockistsOnly || client.has("isStockist") && "1".equals(client.get("isStockist").getAsString()))
                clients.add(client);
        return clients;
    }
}
