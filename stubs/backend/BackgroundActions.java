// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 16 (background services).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import backend.Backend.Reply;

class BackgroundActions {
    static void register(Backend backend) {
        Store store = backend.store();

        // The stock analytics that the app queued (predictive-order lines posted without an order).
        backend.register("/order place_stock_analytics", req -> {
            for (JsonElement analytic : JsonParser.parseString(req.param("stockAnalytics")).getAsJsonArray())
                store.add("stockAnalytics", analytic.getAsJsonObject());
            return Reply.text("saved");
        });
    }
}
