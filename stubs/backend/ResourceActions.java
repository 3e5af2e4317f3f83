// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the resource actions (company resources): the customer's documents, each
// with its active version, whose files the file store of VehicleActions serves.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class ResourceActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/app-resources get_sr_resources", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            if (customer == null) return Reply.notFound("");
            JsonArray resources = new JsonArray();
            for (JsonObject resource : store.findAll("resources", "customerId", customer.get("id").getAsString())) {
                JsonObject sent = new JsonObject();
                for (String key : new String[]{"id", "name", "description"}) sent.add(key, resource.get(key));
                for (JsonElement version : resource.getAsJsonArray("versions")) {
                    if (!version.getAsJsonObject().get("active").getAsBoolean()) continue;
                    JsonObject active = new JsonObject();
                    active.add("id", version.getAsJsonObject().get("id"));
                    active.add("remotePath", version.getAsJsonObject().get("remotePath"));
                    sent.add("activeResourceVersion", active);
                }
                resources.add(sent);
            }
            return Reply.json(resources);
        });
    }
}
