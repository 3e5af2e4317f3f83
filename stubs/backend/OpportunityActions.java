// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the opportunity actions (opportunities and pipeline): the opportunity types
// with their sales stages, the lost reasons, adding an opportunity with its files, a client's and
// the rep's opportunities, those at one stage, updating the status and the edit history.
// "opportunities" keep the keys that Client.getClientOpportunities and Opportunity read (Id, Status,
// ClosureDate, DatePlaced, Details, EstimatedValue, SalesStage, OpportunityType, target,
// clientContactName, clientContactId, resources, ClientId, ClientName) and the rep's e-mail, the
// assignee's id ("0" = the rep), the stage and type ids and the lost reason's id;
// "opportunityHistory" keeps one entry per edit: opportunityId, DateEdited, the edit's note as
// Details and the opportunity's values then. Uploads are kept in the file store (VehicleActions).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;

import backend.Backend.Reply;
import static backend.Store.text;

class OpportunityActions {
    /** The values of an opportunity that a history entry records. */
    private static final String[] RECORDED = {"Status", "ClosureDate", "DatePlaced", "EstimatedValue",
            "SalesStage", "OpportunityType", "target", "clientContactName", "clientContactId"};

    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/client get_opportunity_categories", req ->
                Reply.json(ofCustomer(store, "opportunityTypes", req.param("salesRepEmail"))));
        backend.register("/client get_opportunity_lost_reasons", req ->
                Reply.json(ofCustomer(store, "opportunityLostReasons", req.param("email"))));

        backend.register("/client add_opportunity_with_opportunitytype_salesstage", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            JsonObject type = store.find("opportunityTypes", "id", req.param("opportunityType"));
            if (store.user(req.param("salesRepEmail")) == null || client == null || type == null) return Reply.text("not found");
            JsonObject contact = new JsonObject();
            for (JsonObject c : store.findAll("clientContacts", "clientId", req.param("clientId")))
                if (c.getAsJsonObject("clientContactPK").get("clientContactID").getAsString().equals(req.param("clientContact"))) contact = c;
            JsonObject opportunity = new JsonObject();
            opportunity.addProperty("Id", store.nextId("opportunities"));
            opportunity.add("ClientId", client.get("Id"));
            opportunity.add("ClientName", client.get("Name"));
            opportunity.addProperty("salesRepEmail", req.param("salesRepEmail"));
            opportunity.addProperty("assignedTo", req.param("assignedTo"));
            opportunity.addProperty("Status", req.param("status"));
            opportunity.addProperty("ClosureDate", req.param("estimatedClosureDate"));
            opportunity.addProperty("DatePlaced", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
            opportunity.addProperty("Details", req.param("details"));
            opportunity.addProperty("EstimatedValue", req.param("estimatedValue"));
            opportunity.addProperty("target", req.param("target"));
            opportunity.addProperty("SalesStage", req.param("salesStage"));
            opportunity.addProperty("salesStageId", req.param("salesstageid"));
            opportunity.add("OpportunityType", type.get("name"));
            opportunity.addProperty("opportunityTypeId", req.param("opportunityType"));
            opportunity.addProperty("lostReason", req.param("lostReason") == null ? "" : req.param("lostReason"));
            opportunity.addProperty("clientContactName", (text(contact, "firstName") + " " + text(contact, "lastName")).trim());
            opportunity.addProperty("clientContactId", req.param("clientContact"));
            JsonArray resources = new JsonArray();
            req.files.forEach(file -> resources.add(store.saveFile(file).get("fileName")));
            opportunity.add("resources", resources);
            store.add("opportunities", opportunity);
            record(store, opportunity, text(opportunity, "DatePlaced"), req.param("details"));
            return Reply.text("added");
        });

        backend.register("/client get_client_opportunities", req ->
                Reply.json(sent(backend, store, o -> text(o, "ClientId").equals(req.param("clientId")))));
        backend.register("/client get_salesrep_opportunities", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            return rep == null ? Reply.notFound("") : Reply.json(sent(backend, store, o -> mine(o, rep)));
        });
        backend.register("/client get_opportunities_at_stage", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            return rep == null ? Reply.notFound("") : Reply.json(sent(backend, store,
                    o -> mine(o, rep) && text(o, "SalesStage").equalsIgnoreCase(req.param("salesStage"))));
        });

        backend.register("/client update_opportunity_status", req -> {
            JsonObject opportunity = store.find("opportunities", "Id", req.param("opportunityId"));
            if (opportunity == null) return Reply.text("opportunity not found");
            opportunity.addProperty("Status", req.param("status"));
            record(store, opportunity, req.param("dateUpdated"), req.param("comments"));
            return Reply.text("updated");
        });
        backend.register("/client get_opportunity_history", req -> {
            JsonArray history = new JsonArray();
            store.findAll("opportunityHistory", "opportunityId", req.param("opportunityId")).forEach(history::add);
            return Reply.json(history);
        });
    }

    /** The records of a collection that belong to the user's customer, without the customer id. */
    private static JsonArray ofCustomer(Store store, String collection, String email) {
        JsonArray found = new JsonArray();
        JsonObject customer = store.customerOf(store.user(email));
        if (customer == null) return found;
        for (JsonObject record : store.findAll(collection, "customerId", text(customer, "id"))) {
            JsonObject sent = record.deepCopy();
            sent.remove("customerId");
            found.add(sent);
        }
        return found;
    }

    /** Whether the rep placed the opportunity for themselves or it is assigned to them. */
    private static boolean mine(JsonObject opportunity, JsonObject rep) {
        String assignee = text(opportunity, "assignedTo");
        return assignee.equals(text(rep, "id")) || (assignee.equals("0") && text(opportunity, "salesRepEmail").equalsIgnoreCase(text(rep, "email")));
    }

    /** The matching opportunities as the app reads them, each upload as the URL that it is served at. */
    private static JsonArray sent(Backend backend, Store store, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonObject opportunity : store.records("opportunities")) {
            if (!test.test(opportunity)) continue;
            JsonObject sent = opportunity.deepCopy();
            JsonArray urls = new JsonArray();
            for (JsonElement name : opportunity.getAsJsonArray("resources")) urls.add(backend.baseUrl() + VehicleActions.STORAGE + name.getAsString());
            sent.add("resources", urls);
            found.add(sent);
        }
        return found;
    }

    /** Adds an entry to the opportunity's edit history: its values now, the edit's date and note. */
    private static void record(Store store, JsonObject opportunity, String dateEdited, String details) {
        JsonObject entry = new JsonObject();
        entry.add("opportunityId", opportunity.get("Id"));
        for (String key : RECORDED) entry.add(key, opportunity.get(key));
        entry.addProperty("DateEdited", dateEdited);
        entry.addProperty("Details", details);
        store.add("opportunityHistory", entry);
    }
}
