// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the order actions (orders, cart and order tracking): products with their
// price tiers, the rep's van stock, placing orders and listing a client's orders, the order PDF
// (written with OpenPDF into the file store), predictive ordering, order references, payment modes,
// and the order tracker, whose trackings move through the customer's order stages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import backend.Backend.Reply;
import static backend.Store.text;

class OrderActions {
    private static final int OPEN = 0, CLOSED = 1, ORDER_STAGE = 0;

    static void register(Backend backend) {
        Store store = backend.store();

        // ---------------------------------------------------------------- products and stock

        backend.register("/products get_products", req -> {
            JsonArray products = new JsonArray();
            JsonObject customer = store.customerOf(store.user(req.param("salesRepEmail")));
            if (customer != null)
                for (JsonObject product : store.findAll("products", "customerId", customer.get("id").getAsString())) {
                    JsonObject sent = product.deepCopy();
                    sent.add("prices", prices(store, product.get("id").getAsString()));
                    products.add(sent);
                }
            return Reply.json(products);
        });
        backend.register("/products get_product_prices", req -> Reply.json(prices(store, req.param("productId"))));
        // The rep's stock of a product: what the rep's van stocks hold of it.
        backend.register("/products get_product_stock", req -> {
            double quantity = 0;
            for (JsonObject item : vanStockItems(store, req.param("salesRepEmail")))
                if (item.get("productId").getAsString().equals(req.param("productId")))
                    quantity += item.get("quantity").getAsDouble();
            return Reply.text(String.valueOf(quantity));
        });
        backend.register("/sr-stores get_salesrep_inventory", req -> {
            JsonArray vanStocks = new JsonArray();
            store.findAll("vanStocks", "salesRepEmail", req.param("userEmail")).forEach(vanStocks::add);
            return Reply.json(result(true, vanStocks.size() + " van stock(s)", vanStocks));
        });

        // ---------------------------------------------------------------- orders

        backend.register("/order get_payment_modes", req -> {
            JsonArray modes = new JsonArray();
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            if (customer != null)
                store.findAll("paymentModes", "customerId", customer.get("id").getAsString()).forEach(modes::add);
            return Reply.json(modes);
        });
        backend.register("/order get_salesrep_order_references", req -> {
            JsonArray references = new JsonArray();
            String term = req.param("searchTerm") == null ? "" : req.param("searchTerm").toLowerCase();
            for (JsonObject reference : store.findAll("orderReferences", "salesRepEmail", req.param("salesRepEmail")))
                if (reference.get("serialNumber").getAsString().toLowerCase().contains(term))
                    references.add(reference);
            return Reply.json(references);
        });
        // An order as the app sends it (OrderEntity, whose clientName carries the client's id),
        // stored with its lines and attachment; "added;<order number>".
        backend.register("/order place_order", req -> {
            JsonObject user = store.user(req.param("salesRepEmail"));
            if (user == null || req.param("order") == null) return Reply.text("not found");
            JsonObject sent = JsonParser.parseString(req.param("order")).getAsJsonObject();
            JsonObject order = new JsonObject();
            order.addProperty("clientId", sent.get("clientName").getAsInt());
            order.addProperty("salesRepEmail", user.get("email").getAsString());
            order.addProperty("datePlaced", today());
            for (String key : new String[]{"orderType", "clientContactId", "clientRef", "ourRef", "orderNotes", "stockistId", "predictedOrderProducts"})
                if (sent.has(key)) order.add(key, sent.get(key));
            order.add("saleType", sent.get("saleMode"));
            order.addProperty("orderStatus", "PENDING");
            boolean deduct = store.customerOf(user).getAsJsonObject("settings").get("deductOrderQuantitiesFromInventory").getAsBoolean();
            JsonArray lines = new JsonArray();
            for (JsonElement element : sent.getAsJsonArray("products")) {
                JsonObject item = element.getAsJsonObject(), product = item.getAsJsonObject("product");
                JsonObject line = new JsonObject();
                line.add("productId", product.get("id"));
                line.add("product", product.get("name"));
                line.add("price", item.get("sellingPrice"));
                line.add("quantity", item.get("quantity"));
                line.addProperty("quantityIssued", 0);
                line.add("productIntroduction", item.get("isProductIntroduction"));
                lines.add(line);
                for (JsonObject stocked : deduct ? vanStockItems(store, user.get("email").getAsString()) : List.<JsonObject>of())
                    if (stocked.get("productId").getAsString().equals(product.get("id").getAsString()))
                        stocked.addProperty("quantity", stocked.get("quantity").getAsDouble() - item.get("quantity").getAsDouble());
            }
            order.add("products", lines);
            order.add("attachments", files(store, req));
            if (req.param("orderTrackingId") != null) {
                order.addProperty("orderTrackingId", Integer.parseInt(req.param("orderTrackingId")));
                JsonObject tracking = store.find("orderTrackings", "id", req.param("orderTrackingId"));
                for (JsonObject stage : tracking == null ? List.<JsonObject>of() : stages(store, tracking))
                    if (stage.getAsJsonObject("orderStage").get("type").getAsInt() == ORDER_STAGE)
                        record(tracking, stage).addProperty("status", CLOSED);
            }
            JsonObject reference = store.find("orderReferences", "serialNumber", text(order, "ourRef"));
            if (reference != null) {
                reference.addProperty("status", 1);
                reference.addProperty("usageStatus", "USED");
            }
            for (JsonElement predicted : sent.has("predictedOrderProducts") ? sent.getAsJsonArray("predictedOrderProducts") : new JsonArray())
                store.add("predictedOrderProducts", predicted.getAsJsonObject());
            store.add("orders", order);
            return Reply.text("added;" + order.get("id").getAsString());
        });
        // A client's orders, newest first, as OrderView {id, datePlaced, products[{product, price,
        // quantity, quantityIssued}]} (the stored record carries these).
        backend.register("/order get_client_orders", req -> {
            List<JsonObject> orders = new ArrayList<>(store.findAll("orders", "clientId", req.param("clientId")));
            orders.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
            JsonArray sent = new JsonArray();
            orders.forEach(sent::add);
            return Reply.json(sent);
        });
        // Writes the order's PDF into the file store and answers its address there.
        backend.register("/order order_pdf_download", req -> {
            JsonObject order = store.find("orders", "id", req.param("orderId"));
            if (order == null) return Reply.text("not found");
            JsonObject client = store.find("clients", "Id", order.get("clientId").getAsString());
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            Document document = new Document();
            com.lowagie.text.pdf.PdfWriter.getInstance(document, pdf);
            document.open();
            document.add(new Paragraph("Order " + order.get("id").getAsString() + " - " + (client == null ? "" : text(client, "Name"))));
            document.add(new Paragraph("Placed " + text(order, "datePlaced") + ", " + text(order, "saleType") + ", ref " + text(order, "ourRef")));
            double total = 0;
            for (JsonElement element : order.getAsJsonArray("products")) {
                JsonObject line = element.getAsJsonObject();
                double amount = line.get("price").getAsDouble() * line.get("quantity").getAsDouble();
                total += amount;
                document.add(new Paragraph(text(line, "product") + ": " + text(line, "quantity") + " x " + text(line, "price") + " = " + amount));
            }
            document.add(new Paragraph("Total: " + total));
            document.close();
            String name = "order_" + order.get("id").getAsString() + ".pdf";
            store.saveFile(new Request.Part("order", name, "application/pdf", pdf.toByteArray()));
            return Reply.text(backend.baseUrl() + "/storage/" + name);
        });
        backend.register("/order get_predicted_order_details", req -> {
            JsonObject details = store.find("predictedOrderDetails", "clientId", req.param("clientId"));
            return Reply.json(details == null ? JsonNull.INSTANCE : details);
        });
        // The rep's latest predictive-order line for the product.
        backend.register("/order get_previous_predicted_order_product", req -> {
            JsonElement latest = JsonNull.INSTANCE;
            for (JsonObject line : store.findAll("predictedOrderProducts", "salesRepEmail", req.param("salesRepEmail")))
                if (line.getAsJsonObject("product").get("id").getAsString().equals(req.param("productId")))
                    latest = line;
            return Reply.json(latest);
        });

        // ---------------------------------------------------------------- order tracker

        backend.register("/order-tracker order_matrix_data", req -> {
            JsonArray matrix = new JsonArray();
            List<JsonObject> trackings = repTrackings(store, req.param("email"));
            for (JsonObject orderStage : orderStages(store, store.user(req.param("email")))) {
                int count = 0;
                double value = 0;
                for (JsonObject tracking : trackings)
                    if (current(store, tracking).getAsJsonObject("orderStage").equals(orderStage)) {
                        count++;
                        value += tracking.get("estimatedOrderValue").getAsDouble();
                    }
                JsonObject row = new JsonObject();
                row.add("orderStage", orderStage);
                row.addProperty("ordersCount", count);
                row.addProperty("estimatedOrdersValue", value);
                matrix.add(row);
            }
            return Reply.json(matrix);
        });
        backend.register("/order-tracker search_orders_data", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject tracking : repTrackings(store, req.param("email"))) {
                JsonObject view = view(store, tracking);
                if (req.param("clientId") != null && !req.param("clientId").equals(text(tracking, "clientId"))) continue;
                if (req.param("orderStageId") != null && !req.param("orderStageId").equals(text(view.getAsJsonObject("currentOrderStage"), "id"))) continue;
                if (req.param("startDate") != null && day(text(tracking, "createdAt")).before(day(req.param("startDate")))) continue;
                if (req.param("endDate") != null && day(text(tracking, "createdAt")).after(day(req.param("endDate")))) continue;
                found.add(view);
            }
            return Reply.json(found);
        });
        backend.register("/order-tracker fetch_order_tracking", req -> {
            JsonObject tracking = store.find("orderTrackings", "id", req.param("orderTrackingId"));
            return tracking == null ? Reply.notFound("no such order tracking") : Reply.json(view(store, tracking));
        });
        // A new tracking of the rep's client, at the first of the customer's order stages.
        backend.register("/order-tracker save_order_tracking", req -> {
            JsonObject user = store.user(req.param("email"));
            JsonObject data = JsonParser.parseString(req.param("data")).getAsJsonObject();
            if (user == null || !data.has("clientId")) return Reply.notFound("no client");
            JsonObject tracking = new JsonObject();
            tracking.add("clientId", data.get("clientId"));
            tracking.add("salesRepId", user.get("id"));
            tracking.add("estimatedOrderValue", data.get("estimatedOrderValue"));
            tracking.add("estimatedClosingDate", data.get("estimatedClosingDate"));
            tracking.addProperty("createdAt", today());
            JsonArray stages = new JsonArray();
            for (JsonObject orderStage : orderStages(store, user)) {
                JsonObject stage = new JsonObject();
                stage.add("entry", orderStage.get("entry"));
                stage.addProperty("status", OPEN);
                stages.add(stage);
            }
            tracking.add("orderTrackingStages", stages);
            tracking.add("files", files(store, req));
            store.add("orderTrackings", tracking);
            return Reply.json(view(store, tracking));
        });
        // Closes the submitted stage with its notes, metadata and photo, so the tracking moves to
        // its next stage; a rejected approval keeps the stage open.
        backend.register("/order-tracker save_order_tracking_stage", req -> {
            JsonObject data = JsonParser.parseString(req.param("data")).getAsJsonObject();
            JsonObject tracking = store.find("orderTrackings", "id", text(data, "orderTrackingId"));
            if (tracking == null) return Reply.notFound("no such order tracking");
            JsonObject stage = null;
            for (JsonElement element : tracking.getAsJsonArray("orderTrackingStages"))
                if (element.getAsJsonObject().get("entry").getAsInt() == data.get("entry").getAsInt())
                    stage = element.getAsJsonObject();
            JsonObject metadata = data.has("metadata") ? data.getAsJsonObject("metadata") : new JsonObject();
            stage.add("notes", data.get("notes"));
            stage.add("metadata", metadata);
            stage.add("files", files(store, req));
            stage.addProperty("updatedAt", today());
            if (metadata.has("estimated_order_value"))
                tracking.add("estimatedOrderValue", metadata.get("estimated_order_value"));
            if (!metadata.has("approved") || metadata.get("approved").getAsBoolean())
                stage.addProperty("status", CLOSED);
            return Reply.json(view(store, tracking));
        });
    }

    private static JsonArray prices(Store store, String productId) {
        JsonArray prices = new JsonArray();
        store.findAll("productPrices", "productId", productId).forEach(prices::add);
        return prices;
    }

    /** The items of the rep's van stocks (live records). */
    private static List<JsonObject> vanStockItems(Store store, String email) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject vanStock : store.findAll("vanStocks", "salesRepEmail", email))
            vanStock.getAsJsonArray("stockItems").forEach(item -> items.add(item.getAsJsonObject()));
        return items;
    }

    static JsonObject result(boolean successful, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("successful", successful);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    /** Stores the request's uploaded files; their ids. */
    static JsonArray files(Store store, Request req) {
        JsonArray ids = new JsonArray();
        req.files.forEach(file -> ids.add(store.saveFile(file).get("id")));
        return ids;
    }

    /** The order stages of the user's customer, in entry order. */
    private static List<JsonObject> orderStages(Store store, JsonObject user) {
        JsonObject customer = store.customerOf(user);
        List<JsonObject> stages = new ArrayList<>(customer == null ? List.of()
                : store.findAll("orderStages", "customerId", customer.get("id").getAsString()));
        stages.sort(Comparator.comparingInt(s -> s.get("entry").getAsInt()));
        return stages;
    }

    private static List<JsonObject> repTrackings(Store store, String email) {
        JsonObject user = store.user(email);
        return user == null ? List.of() : store.findAll("orderTrackings", "salesRepId", user.get("id").getAsString());
    }

    /** The tracking's stages in entry order, each with its order stage (copies). */
    private static List<JsonObject> stages(Store store, JsonObject tracking) {
        JsonObject rep = store.find("users", "id", text(tracking, "salesRepId"));
        List<JsonObject> stages = new ArrayList<>();
        for (JsonObject orderStage : orderStages(store, rep))
            for (JsonElement element : tracking.getAsJsonArray("orderTrackingStages"))
                if (element.getAsJsonObject().get("entry").equals(orderStage.get("entry"))) {
                    JsonObject stage = element.getAsJsonObject().deepCopy();
                    stage.addProperty("orderTrackingId", tracking.get("id").getAsInt());
                    stage.add("orderStage", orderStage);
                    stages.add(stage);
                }
        return stages;
    }

    /** The stored stage record that a copy from stages() stands for. */
    private static JsonObject record(JsonObject tracking, JsonObject stage) {
        for (JsonElement element : tracking.getAsJsonArray("orderTrackingStages"))
            if (element.getAsJsonObject().get("entry").equals(stage.get("entry"))) return element.getAsJsonObject();
        return null;
    }

    /** The first open stage; once every stage is closed, the last one. */
    private static JsonObject current(Store store, JsonObject tracking) {
        List<JsonObject> stages = stages(store, tracking);
        for (JsonObject stage : stages)
            if (stage.get("status").getAsInt() == OPEN) return stage;
        return stages.get(stages.size() - 1);
    }

    /**
     * A tracking as the app reads it (OrderTracking): the stored record with its client, its
     * stages with their order stages, the current stage and its status, and the order captured
     * for it (ProductOrder).
     */
    private static JsonObject view(Store store, JsonObject tracking) {
        JsonObject view = tracking.deepCopy();
        view.add("client", store.find("clients", "Id", text(tracking, "clientId")));
        JsonArray stages = new JsonArray();
        stages(store, tracking).forEach(stages::add);
        view.add("orderTrackingStages", stages);
        JsonObject current = current(store, tracking);
        view.add("currentOrderTrackingStage", current);
        view.add("currentOrderStage", current.get("orderStage"));
        view.add("currentOrderStageStatus", current.get("status"));
        JsonObject order = store.find("orders", "orderTrackingId", text(tracking, "id"));
        if (order != null) {
            JsonObject productOrder = new JsonObject();
            productOrder.add("orderId", order.get("id"));
            for (String key : new String[]{"datePlaced", "orderStatus", "ourRef", "saleType", "clientRef", "orderNotes"})
                productOrder.add(key, order.get(key));
            JsonArray details = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("products")) {
                JsonObject line = element.getAsJsonObject(), detail = new JsonObject(), product = new JsonObject();
                product.add("id", line.get("productId"));
                product.add("name", line.get("product"));
                detail.add("product", product);
                detail.add("price", line.get("price"));
                detail.addProperty("quantity", line.get("quantity").getAsInt());
                details.add(detail);
            }
            productOrder.add("orderDetails", details);
            view.add("productOrder", productOrder);
        }
        return view;
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static Date day(String ddMMyyyy) throws java.text.ParseException {
        return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
    }
}
