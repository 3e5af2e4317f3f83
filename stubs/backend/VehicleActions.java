// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the vehicle actions (vehicle logs and expenses): the rep's vehicle, trip
// mileage logs with odometer scans, fuel logs and expenses with receipts; and the file store that
// the app reads at Settings.azureStorageEndpoint (baseUrl + "/storage/"): uploaded files by name,
// else the seeded files in backend/storage/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.Comparator;
import java.util.List;

import backend.Backend.Reply;

class VehicleActions {
    static final String STORAGE = "/storage/";

    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/salesrep get_sr_vehicles", req -> {
            JsonObject vehicle = store.find("vehicles", "salesRepEmail", req.param("salesRepEmail"));
            return Reply.json(vehicle == null ? new JsonObject() : vehicle);
        });

        backend.register("/salesrep get_salesrep_mileagelogs", req ->
                Reply.json(newestFirst(store.findAll("mileageLogs", "salesRepEmail", req.param("salesRepEmail")))));
        backend.register("/salesrep new_salesrep_mileagelog", req -> {
            JsonObject log = copy(req, "from", "destination", "details", "postAddress", "datePlaced", "numberPlate", "salesRepEmail");
            log.addProperty("firstSpeedometerReading", Double.parseDouble(req.param("firstSpeedometerReading")));
            log.addProperty("finalSpeedometerReading", 0);
            log.addProperty("firstSpeedometerReadingScan", upload(store, req));
            log.addProperty("finalSpeedometerReadingScan", "");
            log.addProperty("speedometerReading1ScanPhonePath", req.param("speedometerScan1PhonePath"));
            log.addProperty("speedometerReading2ScanPhonePath", "");
            log.addProperty("latitude", Double.parseDouble(req.param("latitude")));
            log.addProperty("longitude", Double.parseDouble(req.param("longitude")));
            log.addProperty("roundTrip", req.param("isRoundTrip"));
            store.add("mileageLogs", log);
            return Reply.text("added");
        });
        backend.register("/salesrep complete_trip", req -> {
            JsonObject log = store.find("mileageLogs", "id", req.param("mileageLogId"));
            if (log == null) return Reply.text("Trip not found");
            log.addProperty("finalSpeedometerReading", Double.parseDouble(req.param("finalReading")));
            log.addProperty("finalSpeedometerReadingScan", upload(store, req));
            log.addProperty("speedometerReading2ScanPhonePath", req.param("scan2PhonePath"));
            return Reply.text("updated");
        });

        backend.register("/salesrep get_fuellogs_by_salesrepid_and_numberplate", req -> {
            JsonArray logs = new JsonArray();
            for (JsonElement element : newestFirst(store.findAll("fuelLogs", "salesRepEmail", req.param("userEmail")))) {
                JsonObject log = element.getAsJsonObject();
                if (!log.get("numberPlate").getAsString().equalsIgnoreCase(req.param("numberPlate"))) continue;
                JsonObject sent = log.deepCopy();
                sent.addProperty("fuelReadingScanPath", backend.baseUrl() + STORAGE + log.get("fuelReadingScan").getAsString());
                logs.add(sent);
            }
            return Reply.json(logs);
        });
        backend.register("/salesrep new_salesrep_fuellog", req -> {
            JsonObject log = copy(req, "numberPlate", "datePlaced");
            log.addProperty("salesRepEmail", req.param("userEmail"));
            for (String number : new String[]{"pricePerLitre", "numberOfLitres", "speedometerReading"})
                log.addProperty(number, Double.parseDouble(req.param(number)));
            log.addProperty("fuelReadingScan", upload(store, req));
            store.add("fuelLogs", log);
            return Reply.text("added");
        });

        backend.register("/salesrep get_salesrep_expenses", req ->
                Reply.json(newestFirst(store.findAll("expenses", "salesRepEmail", req.param("salesRepEmail")))));
        backend.register("/salesrep new_salesrep_expense", req -> {
            JsonObject expense = copy(req, "datePlaced", "details", "phonePath", "salesRepEmail");
            expense.addProperty("amount", Double.parseDouble(req.param("amount")));
            expense.addProperty("receipt", upload(store, req));
            store.add("expenses", expense);
            return Reply.text("added");
        });

        backend.register(STORAGE, req -> {
            String name = req.path.substring(STORAGE.length());
            List<JsonObject> uploads = store.findAll("files", "fileName", name);
            byte[] bytes = uploads.isEmpty() ? null : store.fileContent(uploads.get(uploads.size() - 1).get("id").getAsInt());
            if (bytes == null) {
                try (InputStream seeded = VehicleActions.class.getResourceAsStream("/backend/storage/" + name)) {
                    if (seeded == null) return Reply.notFound("no such file: " + name);
                    bytes = seeded.readAllBytes();
                }
            }
            String type = URLConnection.guessContentTypeFromName(name);
            return Reply.file(type != null ? type : "application/octet-stream", bytes);
        });
    }

    /** A new record holding these params as they came. */
    private static JsonObject copy(Request req, String... names) {
        JsonObject record = new JsonObject();
        for (String name : names) record.addProperty(name, req.param(name));
        return record;
    }

    /** Stores the request's uploaded file and gives the name it is served under, or "" without one. */
    private static String upload(Store store, Request req) {
        return req.files.isEmpty() ? "" : store.saveFile(req.files.get(0)).get("fileName").getAsString();
    }

    /** The app takes the first log as the latest one. */
    private static JsonArray newestFirst(List<JsonObject> records) {
        records.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }
}
