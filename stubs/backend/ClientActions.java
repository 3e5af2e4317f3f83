// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the client actions (clients and contacts): the rep's clients, clients
// near a point or matching a search, check-in at an outlet, adding, editing and claiming clients,
// one client by name or id, stockists, contacts, industries, categories, routes and the route map.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import backend.Backend.Reply;
import static backend.Store.text;

class ClientActions {
    /** How far from the point sent get_sr_clients_within_radius looks, in metres. */
    private static final double RADIUS = 1000;
    /** The fields of a client that edit_sr_client takes from the clientJson sent (those with a value). */
    private static final String[] EDITABLE = {"Name", "Email", "telephone", "City", "physicalAddress", "Website",
            "Industry", "ClientType", "Category", "Size", "isStockist", "Country", "Designation", "OwnerName"};

    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/client get_sr_clients", req -> Reply.json(clientsOf(store, store.user(req.param("email")))));
        backend.register("/client get_sr_clients_within_radius", req -> {
            JsonObject rep = store.user(req.param("userEmail"));
            double lat = number(req.param("latitude")), lng = number(req.param("longitude"));
            String words = req.param("searchKeywords");
            return Reply.json(clients(store, rep, c -> (lat == 0 && lng == 0 || located(c)
                    && distance(lat, lng, c.get("Latitude").getAsDouble(), c.get("Longitude").getAsDouble()) <= RADIUS)
                    && (words == null || words.trim().isEmpty() || matches(c, words))));
        });
        backend.register("/client get_clients_in_unit_chain", req -> {
            JsonObject rep = store.user(req.param("sremail"));
            return Reply.json(clients(store, rep, c -> owner(c) != id(rep) && text(c, "SalesUnitId").equals(text(rep, "salesUnitId"))));
        });
        backend.register("/client get_clients_without_owners", req ->
                Reply.json(clients(store, store.user(req.param("email")), c -> owner(c) == 0)));
        backend.register("/client search_clients_without_owners", req -> {
            String term = req.param("searchterm") == null ? "" : req.param("searchterm").toLowerCase();
            return Reply.json(clients(store, store.user(req.param("salesRepEmail")),
                    c -> owner(c) == 0 && text(c, "Name").toLowerCase().contains(term)));
        });
        backend.register("/client get_sr_stockists", req -> {
            JsonArray stockists = new JsonArray();
            for (JsonElement c : clients(store, store.user(req.param("salesRepEmail")), c -> owner(c) == id(store.user(req.param("salesRepEmail")))
                    && "1".equals(text(wire(c), "isStockist")))) {
                JsonObject stockist = new JsonObject();
                stockist.add("Name", c.getAsJsonObject().get("Name"));
                stockist.add("Id", c.getAsJsonObject().get("Id"));
                stockists.add(stockist);
            }
            return Reply.json(stockists);
        });
        backend.register("/client get_client", req -> {
            JsonArray found = clients(store, store.user(req.param("salesRepEmail")), c -> text(c, "Name").equalsIgnoreCase(req.param("clientName")));
            return found.isEmpty() ? Reply.notFound("not found") : Reply.json(found.get(0));
        });
        backend.register("/client get_clientby_id", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            return client == null ? Reply.notFound("not found") : Reply.json(wire(client));
        });

        backend.register("/client update_client", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            if (client == null) return Reply.text("not found");
            client.addProperty("Latitude", number(req.param("latitude")));
            client.addProperty("Longitude", number(req.param("longitude")));
            return Reply.text("updated");
        });
        backend.register("/client edit_sr_client", req -> {
            JsonObject sent = JsonParser.parseString(req.param("clientJson")).getAsJsonObject();
            JsonObject client = store.find("clients", "Id", text(sent, "Id"));
            if (client == null) return Reply.text("not found");
            for (String field : EDITABLE)
                if (!text(sent, field).isEmpty())
                    client.add(field, field.equals("isStockist") ? new JsonPrimitive(bool(text(sent, field)) ? "1" : "0") : sent.get(field));
            return Reply.text("updated");
        });
        Backend.Action newClient = req -> newClient(store, req);
        backend.register("/client new", newClient);
        backend.register("/client new_client_with_approval", newClient);

        backend.register("/client own_client", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            if (rep == null || client == null) return Reply.text("not found");
            if (owner(client) == id(rep) || ManagerActions.secondaryOwner(store, client, text(rep, "id")))
                return Reply.text("already owned");
            client.addProperty("salesRepId", id(rep));
            client.add("SalesUnitId", rep.get("salesUnitId"));
            if (!located(client) && req.param("latitude") != null) {
                client.addProperty("Latitude", number(req.param("latitude")));
                client.addProperty("Longitude", number(req.param("longitude")));
            }
            return Reply.text("owned");
        });
        // The client's owner, then its secondary owners (both records carry "salesRepId").
        backend.register("/client get_salesrep_for_a_client", req -> {
            JsonObject client = store.find("clients", "Id", req.param("clientid"));
            JsonArray reps = new JsonArray();
            List<JsonObject> owners = store.findAll("secondaryOwners", "clientId", req.param("clientid"));
            if (client != null) owners.add(0, client);
            for (JsonObject owner : owners) {
                JsonObject rep = store.find("users", "id", text(owner, "salesRepId"));
                if (rep == null) continue;
                JsonObject dto = new JsonObject();
                for (String field : new String[]{"email", "firstName", "lastName"}) dto.add(field, rep.get(field));
                dto.add("userID", rep.get("id"));
                reps.add(dto);
            }
            return Reply.json(reps);
        });

        backend.register("/client outlet_checkin", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonObject client = store.find("clients", "Id", req.param("clientId"));
            if (rep == null || client == null) return Reply.text("not found");
            Date now = new Date();
            JsonObject visit = new JsonObject();
            visit.addProperty("Id", store.nextId("appointments"));
            visit.addProperty("Type", "appointment");
            visit.addProperty("taskCategory", "appointment");
            visit.add("salesRepId", rep.get("id"));
            visit.add("SaleRepId", rep.get("id"));
            visit.addProperty("salesRepEmail", text(rep, "email"));
            visit.addProperty("SalesRep", text(rep, "fullName"));
            visit.addProperty("clientId", text(client, "Id"));
            visit.addProperty("ClientName", text(client, "Name"));
            visit.addProperty("ContactPersonName", text(client, "OwnerName"));
            visit.addProperty("ContactPersonTelephone", text(client, "telephone"));
            visit.addProperty("Agenda", "Outlet visit");
            String time = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(now);
            for (String field : new String[]{"DatePlaced", "StartDate", "EndDate"}) visit.addProperty(field, time);
            visit.addProperty("Status", "in session");
            visit.addProperty("checkinTime", new SimpleDateFormat("HH:mm:ss").format(now));
            for (String field : new String[]{"EstimatedOpportunityValue", "ClientRemarks", "checkOutTime", "timeSpent"}) visit.addProperty(field, "");
            for (String field : new String[]{"locationType", "meetingVenue", "initialLatitude", "initialLongitude"})
                visit.addProperty(field.equals("locationType") ? "appointmentLocation" : field, req.param(field) == null ? "" : req.param(field));
            store.add("appointments", visit);
            return Reply.text("checked in");
        });

        backend.register("/clientcontact get", req -> {
            JsonArray contacts = new JsonArray();
            store.findAll("clientContacts", "clientId", req.param("clientId")).forEach(contacts::add);
            return Reply.json(contacts);
        });
        backend.register("/clientcontact new", req -> {
            for (JsonObject c : store.findAll("clientContacts", "clientId", req.param("clientId")))
                if (text(c, "firstName").equalsIgnoreCase(req.param("firstName")) && text(c, "lastName").equalsIgnoreCase(req.param("lastName")))
                    return Reply.text("exists");
            JsonObject contact = new JsonObject();
            contact.addProperty("clientId", (int) number(req.param("clientId")));
            for (String field : new String[]{"firstName", "lastName", "sex", "designation", "title", "email", "mobileNumber", "officeNumber", "salesRepEmail"})
                contact.addProperty(field, req.param(field) == null ? "" : req.param(field));
            JsonObject key = new JsonObject();
            key.addProperty("clientContactID", store.records("clientContacts").size() + 1);
            contact.add("clientContactPK", key);
            store.add("clientContacts", contact);
            return Reply.text("added");
        });
        backend.register("/clientindustry get", req -> Reply.json(named(store, "clientIndustries", req)));
        backend.register("/clientcategory get", req -> Reply.json(named(store, "clientCategories", req)));

        backend.register("/rest/routeplans/srroutes", req -> {
            JsonObject rep = store.user(req.param("salesRepEmail"));
            JsonArray routes = new JsonArray();
            for (JsonObject route : store.findAll("routes", "salesRepId", text(rep, "id"))) {
                JsonObject sent = new JsonObject();
                sent.add("routeId", route.get("routeId"));
                sent.add("routeName", route.get("routeName"));
                sent.add("clients", clients(store, rep, c -> route.getAsJsonArray("clientIds").contains(c.get("Id"))));
                sent.addProperty("selected", false);
                routes.add(sent);
            }
            return Reply.json(routes);
        });
        backend.register("/salesrep get_salesrep_routemap", req -> {
            JsonArray points = new JsonArray();
            for (JsonObject point : store.findAll("locations", "salesRepEmail", req.param("salesRepEmail")))
                if (text(point, "dateTracked").startsWith(String.valueOf(req.param("date")))) points.add(point);
            return Reply.json(points);
        });
    }

    /**
     * A new client from the rep's form (JSON reply {message, data}) or the manager's form, which
     * names the owner by salesRepId (text reply). A phone number already on file gives "exists".
     */
    private static Reply newClient(Store store, Request req) {
        JsonObject user = store.user(req.param("salesRepEmail"));
        boolean managerForm = req.param("salesRepId") != null;
        if (user == null) return Reply.text("not found");
        JsonObject reply = new JsonObject();
        for (JsonObject c : store.findAll("clients", "CustomerId", text(user, "customerId"))) {
            if (!digits(req.param("telephone")).isEmpty() && digits(text(c, "telephone")).equals(digits(req.param("telephone")))) {
                if (managerForm) return Reply.text("exists");
                reply.addProperty("message", "Client exists");
                reply.addProperty("data", wire(c).toString());
                return Reply.json(reply);
            }
        }
        int id = store.nextId("clients");
        JsonObject client = new JsonObject();
        client.addProperty("Id", id);
        String[][] fields = {{"Name", "name"}, {"Country", "country"}, {"City", "city"}, {"Website", "website"},
                {"Category", "category"}, {"Industry", "industry"}, {"Size", "size"}, {"Email", "email"},
                {"ClientType", "clientType"}, {"physicalAddress", "physicalAddress"}, {"telephone", "telephone"},
                {"OwnerName", "ownerName"}, {"Designation", "designation"}, {"DatePlaced", "datePlaced"},
                {"orderSerial", "orderSerial"}};
        for (String[] field : fields)
            client.addProperty(field[0], req.param(field[1]) == null ? "" : req.param(field[1]));
        client.add("CustomerId", user.get("customerId"));
        client.add("SalesUnitId", user.get("salesUnitId"));
        client.addProperty("Latitude", req.param("latitude") == null || req.param("latitude").isEmpty() ? -1 : number(req.param("latitude")));
        client.addProperty("Longitude", req.param("longitude") == null || req.param("longitude").isEmpty() ? -1 : number(req.param("longitude")));
        client.addProperty("salesRepId", managerForm ? (int) number(req.param("salesRepId")) : id(user));
        client.addProperty("isStockist", "1".equals(req.param("isStockist")) ? "1" : "0");
        client.addProperty("clientCode", req.param("clientCode") != null ? req.param("clientCode") : "C-" + id);
        client.addProperty("approved", !"0".equals(req.param("approved")));
        if (req.param("route") != null)
            for (JsonObject route : store.findAll("routes", "routeId", req.param("route")))
                route.getAsJsonArray("clientIds").add(id);
        for (Request.Part photo : req.files)
            client.add("photoFileId", store.saveFile(photo).get("id"));
        store.add("clients", client);
        if (managerForm) return Reply.text("added");
        reply.addProperty("message", "added");
        reply.addProperty("data", client.toString());
        return Reply.json(reply);
    }

    /** The clients that the rep owns, as the app reads them. */
    static JsonArray clientsOf(Store store, JsonObject rep) {
        return clients(store, rep, c -> owner(c) == id(rep));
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

    /** The records of a lookup list (industries, categories) of the user's company, as [{Name}]. */
    private static JsonArray named(Store store, String collection, Request req) {
        JsonArray names = new JsonArray();
        JsonObject user = store.user(req.param("salesRepEmail"));
        for (JsonObject record : store.findAll(collection, "customerId", text(user == null ? new JsonObject() : user, "customerId"))) {
            JsonObject name = new JsonObject();
            name.add("Name", record.get("Name"));
            names.add(name);
        }
        return names;
    }

    /** Whether the client's name or phone number holds the words (spaces aside). */
    private static boolean matches(JsonObject client, String words) {
        String term = words.trim().toLowerCase();
        return text(client, "Name").toLowerCase().contains(term)
                || !digits(term).isEmpty() && digits(text(client, "telephone")).contains(digits(term));
    }

    private static boolean located(JsonObject client) {
        double lat = number(text(client, "Latitude")), lng = number(text(client, "Longitude"));
        return !(lat == -1 && lng == -1) && !(lat == 0 && lng == 0);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }

    static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
