// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the manager actions (manager screens): the clients and reps of the
// manager's sales unit, one user, a client's secondary owners and attaching a rep to a client.
// A client's extra reps are kept in "secondaryOwners" ({clientId, salesRepId}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;
import static backend.Store.text;

class ManagerActions {
    /** The keys of a client as the manager's list reads them (all as text but "approved"). */
    private static final String[] CLIENT_KEYS = {"clientCode", "Category", "City", "ClientType", "Country",
            "CreationDate", "CustomerId", "DatePlaced", "DateUpdated", "Designation", "Email", "Id", "Industry",
            "Latitude", "Longitude", "Name", "OwnerName", "PlaceId", "SalesUnitId", "Size", "Status", "Website",
            "clientMarkerUrl", "isStockist", "physicalAddress", "salesRepId", "telephone"};

    static void register(Backend backend) {
        Store store = backend.store();

        // The clients of the manager's sales unit, from startIndex on.
        backend.register("/client get", req -> {
            JsonObject manager = store.user(req.param("userEmail"));
            JsonArray clients = new JsonArray();
            if (manager == null) return Reply.json(clients);
            int skip = (int) number(req.param("startIndex"));
            for (JsonObject c : store.findAll("clients", "CustomerId", text(manager, "customerId")))
                if (text(c, "SalesUnitId").equals(text(manager, "salesUnitId")) && skip-- <= 0)
                    clients.add(client(store, c));
            return Reply.json(clients);
        });
        // The reps of the manager's sales unit.
        backend.register("/users get_sales_reps", req -> {
            JsonObject manager = store.user(req.param("userEmail"));
            JsonArray reps = new JsonArray();
            if (manager != null)
                for (JsonObject u : store.findAll("users", "salesUnitId", text(manager, "salesUnitId")))
                    if (text(u, "role").equals("ROLE_SALESREP") && text(u, "customerId").equals(text(manager, "customerId")))
                        reps.add(rep(u));
            return Reply.json(reps);
        });
        backend.register("/users get_user", req -> {
            JsonObject user = store.find("users", "id", req.param("user_id"));
            return user == null ? Reply.notFound("not found") : Reply.json(rep(user));
        });
        backend.register("/client get_secondary_owners", req -> {
            JsonArray reps = new JsonArray();
            for (JsonObject owner : store.findAll("secondaryOwners", "clientId", req.param("clientId")))
                reps.add(rep(store.find("users", "id", text(owner, "salesRepId"))));
            return Reply.json(reps);
        });
        // The rep becomes the client's owner when it has none, else one of its secondary owners.
        backend.register("/client attach_client_to_salesrep", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            JsonObject rep = store.find("users", "id", req.param("salesRepId"));
            if (client == null || rep == null) return Reply.text("not found");
            String repId = text(rep, "id");
            if (secondaryOwner(store, client, repId)) return Reply.text("already attached");
            if (text(client, "salesRepId").equals(repId)) return Reply.text("already attached");
            if (number(text(client, "salesRepId")) == 0) {
                client.add("salesRepId", rep.get("id"));
            } else {
                JsonObject owner = new JsonObject();
                owner.add("clientId", client.get("Id"));
                owner.add("salesRepId", rep.get("id"));
                store.add("secondaryOwners", owner);
            }
            return Reply.text("attached");
        });
    }

    /** Whether the rep is one of the client's secondary owners. */
    static boolean secondaryOwner(Store store, JsonObject client, String repId) {
        for (JsonObject owner : store.findAll("secondaryOwners", "clientId", text(client, "Id")))
            if (text(owner, "salesRepId").equals(repId)) return true;
        return false;
    }

    /** A client with every key the manager's list reads, its rep's name and its unit's name. */
    private static JsonObject client(Store store, JsonObject c) {
        JsonObject sent = new JsonObject();
        for (String key : CLIENT_KEYS) sent.addProperty(key, text(c, key));
        if (text(c, "isStockist").equals("true")) sent.addProperty("isStockist", "1");
        sent.addProperty("approved", !c.has("approved") || c.get("approved").getAsBoolean());
        JsonObject owner = store.find("users", "id", text(c, "salesRepId"));
        sent.addProperty("SalesRep", owner == null ? "" : text(owner, "fullName"));
        JsonObject unitMember = store.find("users", "salesUnitId", text(c, "SalesUnitId"));
        sent.addProperty("SalesUnitName", unitMember == null ? "" : text(unitMember, "salesUnitName"));
        return sent;
    }

    /** A user as the manager's screens read a rep. */
    private static JsonObject rep(JsonObject user) {
        JsonObject rep = new JsonObject();
        boolean active = !user.has("active") || user.get("active").getAsBoolean();
        rep.addProperty("Active", String.valueOf(active));
        rep.addProperty("active", active);
        rep.addProperty("FirstName", text(user, "firstName"));
        rep.addProperty("FullName", text(user, "fullName"));
        rep.addProperty("Email", text(user, "email"));
        rep.addProperty("Id", text(user, "id"));
        rep.addProperty("SalesUnitId", text(user, "salesUnitId"));
        rep.addProperty("SalesUnitName", text(user, "salesUnitName"));
        return rep;
    }

    private static double number(String value) {
        return ClientActions.number(value);
    }
}
