// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 03 (clients and contacts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class ClientActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The clients that the rep (email) owns, as stored.
        backend.register("/client get_sr_clients", req -> {
            JsonObject user = store.user(req.param("email"));
            JsonArray clients = new JsonArray();
            if (user != null)
                store.findAll("clients", "salesRepId", user.get("id").getAsString()).forEach(c -> clients.add(c.deepCopy()));
            return Reply.json(clients);
        });
    }
}
