// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 03 (clients and contacts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class ClientActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The rep's clients (written for area 16's periodic client download and automatic checkout).
        backend.register("/client get_sr_clients", req -> {
            JsonObject rep = store.user(req.param("email"));
            JsonArray clients = new JsonArray();
            if (rep != null) store.findAll("clients", "salesRepId", rep.get("id").getAsString()).forEach(clients::add);
            return Reply.json(clients);
        });
        backend.register("/client get_clientby_id", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            return client == null ? Reply.notFound("not found") : Reply.json(client);
        });
    }
}
