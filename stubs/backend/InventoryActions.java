// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the inventory actions (stock requisition and reconciliation): the rep's
// stores with their products, stock requests (stored with their lines and attachments) and the
// reconciliation of an approved request (amounts, returns and files).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.Backend.Reply;

class InventoryActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/sr-stores get_salesrep_store", req -> {
            JsonArray stores = new JsonArray();
            JsonObject user = store.user(req.param("userEmail"));
            if (user != null) store.findAll("inventoryStores", "salesrepId", user.get("id").getAsString()).forEach(stores::add);
            return Reply.json(stores);
        });
        // A request for products of one of the rep's stores, stored with its lines and attachments.
        backend.register("/sr-stores request_stock", req -> {
            JsonObject sent = JsonParser.parseString(req.param("stockRequest")).getAsJsonObject();
            JsonObject shop = store.find("inventoryStores", "storeId", Store.text(sent, "productStoreId"));
            if (shop == null || sent.getAsJsonArray("stockItems").isEmpty())
                return Reply.json(OrderActions.result(false, "Choose a store and its products", null));
            JsonArray items = new JsonArray();
            for (JsonElement element : sent.getAsJsonArray("stockItems")) {
                JsonObject line = element.getAsJsonObject(), item = new JsonObject();
                JsonObject product = null;
                for (JsonElement stocked : shop.getAsJsonArray("productsViews"))
                    if (stocked.getAsJsonObject().get("productId").equals(line.get("productId"))) product = stocked.getAsJsonObject();
                item.add("productId", line.get("productId"));
                item.addProperty("productName", Store.text(product, "productName"));
                item.addProperty("storeAvailableQuantity", product == null ? 0 : product.get("availableQuantity").getAsInt());
                item.add("quantityRequested", line.get("quantity"));
                item.addProperty("quantityApproved", 0);
                item.addProperty("quantityReturned", 0);
                item.addProperty("quantityCarriedForward", 0);
                item.addProperty("returnBalances", false);
                items.add(item);
            }
            sent.add("stockItems", items);
            sent.addProperty("status", "PENDING");
            sent.addProperty("dateRequested", OrderActions.today());
            sent.add("files", OrderActions.files(store, req));
            store.add("stockRequests", sent).add("stockRequestId", sent.get("id"));
            return Reply.json(OrderActions.result(true, "Stock request " + sent.get("id") + " sent", null));
        });
        // The rep's requests, newest first; with a date (d/M/yyyy), those made that day.
        backend.register("/sr-stores get_salesrep_stock_requests", req -> {
            List<JsonObject> requests = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("d/M/yyyy");
            for (JsonObject request : store.findAll("stockRequests", "salesrepEmail", req.param("userEmail")))
                if (req.param("date") == null || day.parse(req.param("date").trim()).equals(day.parse(request.get("dateRequested").getAsString())))
                    requests.add(request);
            requests.sort(Comparator.comparingInt((JsonObject r) -> r.get("stockRequestId").getAsInt()).reversed());
            JsonArray data = new JsonArray();
            requests.forEach(data::add);
            return Reply.json(OrderActions.result(true, data.size() + " request(s)", data));
        });
        // Settles an approved request: the amounts, files and returned quantities are stored and
        // the request is marked reconciled.
        backend.register("/sr-stores do_stock_reconciliation", req -> {
            JsonObject sent = JsonParser.parseString(req.param("stockRequest")).getAsJsonObject();
            JsonObject request = store.find("stockRequests", "stockRequestId", Store.text(sent, "provisionalStockId"));
            if (request == null || !"APPROVED".equals(Store.text(request, "status")))
                return Reply.json(OrderActions.result(false, "Only an approved stock request can be reconciled", null));
            JsonArray products = new JsonArray();
            for (JsonElement element : sent.has("products") ? sent.getAsJsonArray("products") : new JsonArray()) {
                JsonObject product = element.getAsJsonObject().deepCopy();
                for (JsonElement item : request.getAsJsonArray("stockItems"))
                    if (item.getAsJsonObject().get("productId").equals(product.get("productId"))) {
                        product.add("productName", item.getAsJsonObject().get("productName"));
                        item.getAsJsonObject().add("quantityReturned", product.get("productQuantityReturned"));
                        item.getAsJsonObject().add("returnBalances", product.get("returnBalances"));
                    }
                products.add(product);
            }
            sent.remove("products");
            sent.add("inventoryReconciliations", products);
            sent.addProperty("date", OrderActions.today());
            sent.add("files", OrderActions.files(store, req));
            store.add("reconciliations", sent);
            request.addProperty("status", "RECONCILED");
            return Reply.json(OrderActions.result(true, "Stock request reconciled", null));
        });
        backend.register("/sr-stores get_salesrep_stock_reconciliation_requests", req -> {
            JsonArray data = new JsonArray();
            store.findAll("reconciliations", "salesrepEmail", req.param("userEmail")).forEach(data::add);
            return Reply.json(OrderActions.result(true, data.size() + " reconciliation(s)", data));
        });
    }
}
