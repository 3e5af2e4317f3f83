// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the merchandising actions (merchandising trackers): focus brands and their
// availability, share of shelf and shelf sizes, must-stock lists, prices and price compliance,
// SKU expiry registers, damages, competitor activity, POSM allocations and trade promotions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Backend.Reply;
import static backend.Store.text;

class MerchandisingActions {

    static void register(Backend backend) {
        Store store = backend.store();

        // ------------------------------------------------------------ products and focus brands
        backend.register("/products get_focus_brands", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject focusBrand : store.records("focusBrands")) {
                JsonObject product = store.find("products", "id", text(focusBrand, "productId"));
                if (product != null) found.add(product);
            }
            return Reply.json(found);
        });
        backend.register("/products get_product_competitors", req ->
                Reply.json(pick(store, "productCompetitors", "productId", req.param("productId"), "id", "name")));
        backend.register("/products submit_sku_prices_report", req -> {
            for (JsonElement report : JsonParser.parseString(req.param("skuPrices")).getAsJsonArray())
                store.add("skuPriceReports", report.getAsJsonObject());
            return Reply.text("saved");
        });
        backend.register("/products submit_focus_brands_report", req -> {
            JsonObject report = submission(req, "focusBrands");
            store.add("focusBrandReports", report);
            return Reply.text("saved");
        });

        // ------------------------------------------------------------ SKU expiry registers
        backend.register("/products get_salesrep_sku_expiry_registers", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            return Reply.json(rep == null ? new JsonArray()
                    : array(store, "skuExpiryRegisters", "salesRepId", text(rep, "id")));
        });
        backend.register("/products submit_sku_expiry_report", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            if (rep == null || client == null) return Reply.text("not saved");
            JsonObject register = submission(req);
            register.remove("salesRepEmail");
            register.addProperty("salesRepId", rep.get("id").getAsInt());
            register.addProperty("clientName", text(client, "Name"));
            register.addProperty("quantity", Double.valueOf(req.param("quantity")).intValue());
            register.addProperty("DatePlaced", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            store.add("skuExpiryRegisters", register);
            return Reply.text("saved");
        });
        backend.register("/products update_sku_expiry", req -> {
            JsonObject register = store.find("skuExpiryRegisters", "id", req.param("skuExpiryId"));
            if (register == null) return Reply.text("not found");
            if (req.param("newQuantity") != null)
                register.addProperty("quantity", Integer.parseInt(req.param("newQuantity")));
            if (req.param("newComments") != null)
                register.addProperty("comments", req.param("newComments"));
            return Reply.text("updated");
        });

        // ------------------------------------------------------------ share of shelf
        backend.register("/merchandiser get_share_of_shelf_categories", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject category : ofCustomer(store, "feedbackCategories", req.param("salesRepEmail")))
                if (category.get("isShareOfShelf").getAsBoolean()) found.add(category);
            return Reply.json(found);
        });
        backend.register("/merchandiser get_total_share_of_shelf_setting", req -> {
            JsonObject size = shelfSize(store, req);
            if (size == null) return Reply.notFound("not set");
            JsonObject reply = new JsonObject();
            reply.add("totalShareOfShelf", size.get("totalShareOfShelf"));
            return Reply.json(reply);
        });
        backend.register("/merchandiser new_total_share_of_shelf", req -> {
            if (shelfSize(store, req) != null) return Reply.text("already set");
            JsonObject size = new JsonObject();
            size.addProperty("clientId", Integer.parseInt(req.param("clientId")));
            size.addProperty("categoryId", Integer.parseInt(req.param("categoryId")));
            size.addProperty("totalShareOfShelf", Double.parseDouble(req.param("totalShareOfShelf")));
            store.records("shelfSizes").add(size);
            return Reply.text("added");
        });
        backend.register("/merchandiser new_share_of_shelf_submission", req -> {
            store.add("shareOfShelfSubmissions", withFiles(store, req, submission(req, "competitorssubmissions")));
            return Reply.text("added");
        });

        // ------------------------------------------------------------ POSM
        backend.register("/merchandiser get_salesrep_posm_allocations", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonArray found = new JsonArray();
            if (rep != null)
                for (JsonObject allocation : store.findAll("posmAllocations", "salesRepId", text(rep, "id"))) {
                    // What is left of the allocation after the distributions recorded against it.
                    int left = allocation.get("quantity").getAsInt();
                    for (JsonObject d : store.findAll("posmDistributions", "salesRepPosmAllocationId", text(allocation, "id")))
                        left -= Integer.parseInt(text(d, "outletQuantity"));
                    JsonObject view = allocation.deepCopy();
                    view.addProperty("quantity", left);
                    found.add(view);
                }
            return Reply.json(found);
        });
        backend.register("/merchandiser submit_outlet_posm_distribution", req -> {
            store.add("posmDistributions", withFiles(store, req, submission(req)));
            return Reply.text("submitted");
        });

        // ------------------------------------------------------------ must-stock lists
        backend.register("/clientmsls get_msls", req -> {
            JsonArray msls = new JsonArray();
            for (JsonObject msl : store.findAll("clientMsls", "clientId", req.param("client_id"))) {
                JsonObject product = store.find("products", "id", text(msl, "productId"));
                if (product == null) continue;
                JsonObject entity = product.deepCopy();
                entity.addProperty("originalPrice", text(product, "price"));
                entity.add("quantity", msl.get("quantity"));
                msls.add(entity);
            }
            JsonObject reply = new JsonObject();
            reply.add("msls", msls);
            return Reply.json(reply);
        });
        Backend.Action submitMsl = req -> {
            store.add("mslSubmissions", withFiles(store, req, submission(req, "msl")));
            return Reply.text("submitted");
        };
        backend.register("/clientmsls submit_client_msl_with_photo", submitMsl);
        backend.register("/clientmsls submit_client_msl", submitMsl);
        backend.register("/client get_client_msls", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject msl : store.findAll("clientMsls", "clientId", req.param("clientId"))) {
                JsonObject product = store.find("products", "id", text(msl, "productId"));
                if (product == null) continue;
                JsonObject item = new JsonObject();
                item.add("id", product.get("id"));
                item.add("name", product.get("name"));
                item.add("recommendedPrice", product.get("price"));
                JsonObject category = store.find("productCategories", "id", text(product, "categoryId"));
                if (category != null) item.add("productCategory", category);
                found.add(item);
            }
            return Reply.json(found);
        });

        // ------------------------------------------------------------ price compliance
        backend.register("/price-compliance-submissions create", req -> {
            JsonObject submission = submission(req, "data");
            submission.addProperty("salesRepEmail", req.param("email"));
            submission.remove("email");
            store.add("priceComplianceSubmissions", submission);
            return Reply.text("created");
        });

        // ------------------------------------------------------------ damages
        backend.register("/damages get_by_productid", req ->
                Reply.json(pick(store, "damageTypes", "productId", req.param("productid"), "id", "damageType")));
        backend.register("/damages damagessubmissions", req -> {
            store.add("damagesSubmissions", withFiles(store, req, submission(req, "damages")));
            return Reply.text("saved");
        });

        // ------------------------------------------------------------ competitor activity
        backend.register("/product-categories view", req -> {
            JsonObject rep = store.user(req.param("email"));
            return Reply.json(rep == null ? new JsonArray()
                    : array(store, "productCategories", "salesUnitId", text(rep, "salesUnitId")));
        });
        backend.register("/competitor-brands get_product_category_competitors", req ->
                Reply.json(array(store, "competitorBrands", "productCategoryId", req.param("productCategoryId"))));
        backend.register("/competitor-promotions view", req -> {
            JsonArray found = new JsonArray();
            ofCustomer(store, "competitorPromotions", req.param("email")).forEach(found::add);
            return Reply.json(found);
        });
        backend.register("/competitoractivitysubmissions create", req -> {
            JsonObject submission = withFiles(store, req, submission(req));
            submission.remove("email");
            store.add("competitorActivitySubmissions", submission);
            return Reply.text("created");
        });

        // ------------------------------------------------------------ trade promotions
        backend.register("/promotionscontroller get_sr_promotions", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject promotion : ofCustomer(store, "promotions", req.param("salesRepEmail")))
                if (promotion.get("active").getAsBoolean()) {
                    JsonObject view = new JsonObject();
                    view.add("id", promotion.get("id"));
                    view.add("title", promotion.get("title"));
                    found.add(view);
                }
            return Reply.json(found);
        });
        backend.register("/promotionscontroller get_promotion_products", req -> {
            JsonObject promotion = store.find("promotions", "id", req.param("promotion_id"));
            JsonArray found = new JsonArray();
            if (promotion != null)
                for (JsonElement productId : promotion.getAsJsonArray("products")) {
                    JsonObject product = store.find("products", "id", productId.getAsString());
                    JsonObject view = new JsonObject();
                    view.add("id", productId);
                    view.add("productName", product.get("name"));
                    view.add("quantity", lastSubmitted(store, req, "products", "productId", productId.getAsString()));
                    found.add(view);
                }
            return Reply.json(found);
        });
        backend.register("/promotionscontroller get_giveaways", req -> {
            JsonObject promotion = store.find("promotions", "id", req.param("promotion_id"));
            JsonArray found = new JsonArray();
            if (promotion != null)
                for (JsonElement giveAway : promotion.getAsJsonArray("giveAways")) {
                    JsonObject view = giveAway.getAsJsonObject().deepCopy();
                    view.add("value", lastSubmitted(store, req, "giveAways", "giveAwayId", text(view, "id")));
                    found.add(view);
                }
            return Reply.json(found);
        });
        backend.register("/promotionscontroller submit_promotion", req -> {
            store.add("promotionSubmissions", JsonParser.parseString(req.param("promotion_submission")).getAsJsonObject());
            return Reply.text("submitted");
        });
    }

    /** The params of a request as a record, without the action; the named params parsed as JSON. */
    private static JsonObject submission(Request req, String... jsonParams) {
        JsonObject record = new JsonObject();
        req.params.forEach(record::addProperty);
        record.remove("action");
        for (String name : jsonParams)
            if (req.param(name) != null) record.add(name, JsonParser.parseString(req.param(name)));
        return record;
    }

    /** Keeps the uploaded files of a request and lists their ids on the record as "files". */
    private static JsonObject withFiles(Store store, Request req, JsonObject record) {
        JsonArray files = new JsonArray();
        for (Request.Part part : req.files) files.add(store.saveFile(part).get("id"));
        record.add("files", files);
        return record;
    }

    /** The stored total shelf size of the request's client and category, or null. */
    private static JsonObject shelfSize(Store store, Request req) {
        for (JsonObject size : store.findAll("shelfSizes", "clientId", req.param("clientId")))
            if (text(size, "categoryId").equals(req.param("categoryId"))) return size;
        return null;
    }

    /**
     * The quantity last submitted for this promotion and client (param clientid) for the item
     * whose key equals id, in the submissions' list of that name; null when none was.
     */
    private static JsonElement lastSubmitted(Store store, Request req, String list, String key, String id) {
        JsonElement last = null;
        for (JsonObject submission : store.findAll("promotionSubmissions", "promotionId", req.param("promotion_id"))) {
            if (!text(submission, "clientId").equals(req.param("clientid"))) continue;
            for (JsonElement item : submission.getAsJsonArray(list))
                if (text(item.getAsJsonObject(), key).equals(id)) last = item.getAsJsonObject().get("quantity");
        }
        return last;
    }

    /** The records of a collection that belong to the customer of the user with this e-mail. */
    private static List<JsonObject> ofCustomer(Store store, String collection, String email) {
        JsonObject customer = store.customerOf(store.user(email));
        return customer == null ? new ArrayList<>() : store.findAll(collection, "customerId", text(customer, "id"));
    }

    /** The records of a collection whose key equals value, as a JSON array. */
    private static JsonArray array(Store store, String collection, String key, String value) {
        return Store.array(store.findAll(collection, key, value));
    }

    /** As array(), keeping only the named members of each record. */
    private static JsonArray pick(Store store, String collection, String key, String value, String... members) {
        JsonArray found = new JsonArray();
        for (JsonObject record : store.findAll(collection, key, value)) {
            JsonObject item = new JsonObject();
            for (String member : members) item.add(member, record.get(member));
            found.add(item);
        }
        return found;
    }
}
