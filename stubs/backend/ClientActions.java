// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 03 (clients and contacts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import backend.Backend.Reply;

class ClientActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/client get_sr_clients", req -> {
            JsonObject rep = store.user(req.param("email"));
            return Reply.json(clients(store, rep, c -> owner(c) == id(rep)));
        });
        backend.register("/client get_clientby_id", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            return client == null ? Reply.notFound("not found") : Reply.json(wire(client));
        });

        backend.register("/clientcontact get", req -> {
            JsonArray contacts = new JsonArray();
            store.findAll("clientContacts", "clientId", req.param("clientId")).forEach(contacts::add);
            return Reply.json(contacts);
        });
    }

    /** The clients of the user's company that pass the test, as the app reads them. */
    private static JsonArray clients(Store store, JsonObject user, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        if (user == null) return found;
        for (JsonObject c : store.findAll("clients", "CustomerId", text(user, "customerId")))
            if (test.test(c)) found.add(wire(c));
        return found;
    }

    /** A client as the replies send it: the stockist flag as "1" or "0". */
    private static JsonObject wire(JsonObject client) {
        JsonObject sent = client.deepCopy();
        sent.addProperty("isStockist", bool(text(client, "isStockist")) ? "1" : "0");
        return sent;
    }

    private static int owner(JsonObject client) {
        return (int) number(text(client, "salesRepId"));
    }

    private static int id(JsonObject user) {
        return user == null ? -1 : user.get("id").getAsInt();
    }

    private static boolean bool(String value) {
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A member as text; "" when absent or null. */
    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
