// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the start actions (start and home): login, the rep, the customer's
// settings, name and company details, device id, logout flag, modules and the app version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend.Reply;
import static backend.Store.text;

class StartActions {
    private static final String[] ROLES = {"ROLE_SALESREP", "ROLE_MANAGER"};

    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/customer login", req -> Reply.json(login(store, req)));

        backend.register("/setting get_user_settings", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("salesRepEmail")));
            return customer == null ? Reply.notFound("") : Reply.json(customer.get("settings"));
        });
        backend.register("/setting get_customer_name", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            return customer == null ? Reply.notFound("") : Reply.text(customer.get("name").getAsString());
        });
        backend.register("/setting get_salesrep_company_details", req -> {
            JsonObject customer = store.customerOf(store.user(req.param("email")));
            return customer == null ? Reply.notFound("") : Reply.json(customer.get("companyDetails"));
        });

        backend.register("/salesrep get_salesrep", req -> {
            JsonObject user = store.user(req.param("email"));
            if (user == null) return Reply.notFound("");
            JsonObject rep = user.deepCopy();
            rep.remove("password");
            return Reply.json(rep);
        });
        backend.register("/salesrep find_salesrep_status", req -> {
            JsonObject user = store.user(req.param("salesRepEmail"));
            return user == null ? Reply.notFound("") : Reply.text(text(user, "trackingStatus"));
        });

        backend.register("/users update_device_id", req -> {
            JsonObject user = store.user(req.param("salesRepEmail"));
            if (user == null) return Reply.text("not found");
            if (req.param("deviceid") == null || req.param("deviceid").isEmpty()) return Reply.text("not updated");
            user.addProperty("deviceId", req.param("deviceid"));
            user.addProperty("deviceName", req.param("devicename"));
            return Reply.text("updated");
        });
        backend.register("/users get_logout_flag", req -> {
            JsonObject user = store.user(req.param("salesRepEmail"));
            if (user == null) return Reply.notFound("");
            return Reply.text(user.has("logoutFlag") && user.get("logoutFlag").getAsBoolean() ? "1" : "0");
        });

        backend.register("/rest/modules/mobilemodules", req -> {
            JsonObject user = store.user(req.param("salesrepemail"));
            JsonObject customer = store.customerOf(user);
            if (customer == null) return Reply.notFound("");
            JsonArray modules = new JsonArray();
            for (JsonObject module : store.findAll("modules", "customerId", customer.get("id").getAsString())) {
                if (module.has("roles") && !module.getAsJsonArray("roles").contains(user.get("role"))) continue;
                JsonObject sent = module.deepCopy();
                sent.remove("customerId");
                sent.remove("roles");
                modules.add(sent);
            }
            return Reply.json(modules);
        });

        backend.register("/utilities get_app_version", req -> Reply.text(store.value("appVersion").getAsString()));
    }

    /**
     * Checks username (or e-mail) and password against the stored users. On success the message is
     * "found;email;mobile;userId" and data carries the role and new tokens; the device id and
     * registration token sent are kept on the user.
     */
    private static JsonObject login(Store store, Request req) {
        JsonObject reply = new JsonObject();
        String username = req.param("username");
        JsonObject user = store.find("users", "username", username);
        if (user == null) user = store.user(username);
        if (user == null || req.param("password") == null || !req.param("password").equals(text(user, "password"))) {
            reply.addProperty("message", "not found");
            return reply;
        }
        if (user.has("active") && !user.get("active").getAsBoolean()) {
            reply.addProperty("message", "Your account is deactivated or suspended");
            return reply;
        }
        boolean allowed = false;
        for (String role : ROLES) allowed |= role.equals(text(user, "role"));
        if (!allowed) {
            reply.addProperty("message", "invalid role");
            return reply;
        }
        String deviceId = req.param("deviceid");
        if (deviceId != null && !deviceId.isEmpty() && !text(user, "deviceId").isEmpty() && !deviceId.equals(text(user, "deviceId"))) {
            reply.addProperty("message", "device change");
            return reply;
        }
        if (req.param("registrationtoken") != null)
            user.addProperty("registrationToken", req.param("registrationtoken"));
        String email = text(user, "email");
        reply.addProperty("message", "found;" + email + ";" + text(user, "mobile") + ";" + text(user, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("role", text(user, "role"));
        data.addProperty("token", store.issueToken(email));
        data.addProperty("refreshToken", store.issueToken(email));
        reply.add("data", data);
        return reply;
    }
}
