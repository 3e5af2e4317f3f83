// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the help-desk actions (help-desk tickets). Tickets are kept in "tickets" as
// the app's TicketsDTO reads them ({ticketId, subject, description, status, category, priority,
// client (id), productSerial, dueOn, assignedTo (e-mail; none or "0" = unassigned), ...});
// "ticketCategories" {customerId, name} and "efideskProducts" {productSerial, assignedTo (client id)}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend.Reply;

class HelpDeskActions {
    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/rest/tickets/get_efidesk_ticket_category", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            if (customer == null) return Reply.notFound("");
            JsonArray names = new JsonArray();
            for (JsonObject category : store.findAll("ticketCategories", "customerId", customer.get("id").getAsString()))
                names.add(category.get("name"));
            return Reply.json(names);
        });

        // The products of one client, or of all the rep's clients for clientId "0".
        backend.register("/rest/tickets/get_efidesk_products", req -> {
            JsonObject rep = store.user(req.param("email"));
            if (rep == null) return Reply.notFound("");
            List<String> clientIds = new ArrayList<>();
            if ("0".equals(req.param("clientId")))
                ClientActions.clientsOf(store, rep).forEach(c -> clientIds.add(c.getAsJsonObject().get("Id").getAsString()));
            else
                clientIds.add(req.param("clientId"));
            JsonArray products = new JsonArray();
            for (JsonObject product : store.records("efideskProducts"))
                if (clientIds.contains(product.get("assignedTo").getAsString())) products.add(product);
            return Reply.json(products);
        });

        backend.register("/rest/tickets/agent_create_tickets", req -> {
            JsonObject ticket = req.json.getAsJsonObject();
            long next = 1;
            for (JsonObject other : store.records("tickets"))
                next = Math.max(next, other.get("ticketId").getAsLong() + 1);
            ticket.addProperty("ticketId", next);
            store.add("tickets", ticket);
            return Reply.text("created");
        });

        // The whole ticket as sent replaces the stored one's members.
        backend.register("/rest/tickets/update/", req -> {
            JsonObject ticket = ticket(store, req);
            if (ticket == null) return Reply.notFound("");
            for (Map.Entry<String, JsonElement> member : req.json.getAsJsonObject().entrySet())
                if (!member.getKey().equals("ticketId")) ticket.add(member.getKey(), member.getValue());
            return Reply.text("Ticket was update Succcesfully: ");
        });

        // The ticket's signature image: stored as a file, its id kept on the ticket.
        backend.register("/rest/tickets/upload/", req -> {
            JsonObject ticket = ticket(store, req);
            if (ticket == null || req.files.isEmpty()) return Reply.notFound("");
            ticket.add("signatureFileId", store.saveFile(req.files.get(0)).get("id"));
            return Reply.text("uploaded");
        });

        // The rep's tickets of one status, a page at a time.
        backend.register("/rest/tickets/getusertickets", req -> {
            List<JsonObject> tickets = new ArrayList<>();
            for (JsonObject ticket : store.findAll("tickets", "assignedTo", req.param("email")))
                if (ticket.get("status").getAsString().equalsIgnoreCase(req.param("status"))) tickets.add(ticket);
            return Reply.json(page(tickets, req));
        });

        // Tickets that no one has taken, of the rep's company's clients (or of one client), a page at a time.
        backend.register("/rest/tickets/unassigned_tickets", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            if (customer == null) return Reply.notFound("");
            String clientId = req.param("clientId");
            List<JsonObject> tickets = new ArrayList<>();
            for (JsonObject ticket : store.records("tickets")) {
                JsonElement assignee = ticket.get("assignedTo");
                if (assignee != null && !assignee.isJsonNull() && !assignee.getAsString().isEmpty() && !assignee.getAsString().equals("0"))
                    continue;
                JsonObject client = store.find("clients", "Id", ticket.get("client").getAsString());
                if (client != null && client.get("CustomerId").equals(customer.get("id"))
                        && ("0".equals(clientId) || ticket.get("client").getAsString().equals(clientId)))
                    tickets.add(ticket);
            }
            return Reply.json(page(tickets, req));
        });
    }

    /** The ticket whose id ends the request's path, or null. */
    private static JsonObject ticket(Store store, Request req) {
        return store.find("tickets", "ticketId", req.path.substring(req.path.lastIndexOf('/') + 1));
    }

    /** {inputModel[], page, totalPages} for the params page (from 1) and pageSize. */
    private static JsonObject page(List<JsonObject> tickets, Request req) {
        int page = Integer.parseInt(req.param("page"));
        int size = Integer.parseInt(req.param("pageSize"));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, tickets.size()); i++)
            shown.add(tickets.get(i));
        JsonObject reply = new JsonObject();
        reply.add("inputModel", shown);
        reply.addProperty("page", page);
        reply.addProperty("totalPages", (tickets.size() + size - 1) / size);
        return reply;
    }
}
