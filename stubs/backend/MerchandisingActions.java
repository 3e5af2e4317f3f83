// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 07 (merchandising trackers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class MerchandisingActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The focus-brand products of the rep's company (every product not marked focusBrand false).
        backend.register("/products get_focus_brands", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonArray products = new JsonArray();
            if (rep != null)
                for (JsonObject product : store.findAll("products", "customerId", rep.get("customerId").getAsString()))
                    if (!product.has("focusBrand") || product.get("focusBrand").getAsBoolean()) products.add(product);
            return Reply.json(products);
        });
    }
}
