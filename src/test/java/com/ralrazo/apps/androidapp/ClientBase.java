package com.ralrazo.apps.androidapp;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.torlarex.common.RalrazoRoomDatabase;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/** The ways into the client screens and the stored clients that the client tests share. */
abstract class ClientBase extends StartBase {

    /** Signs in, stands at Sunrise Kiosk and opens My Clients. */
    void openMyClients() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2921, 36.8219, false);
        driver.click("Clients");
        driver.click("My Clients");
        driver.waitFor("my clients", () -> driver.current() instanceof ClientsActivity && driver.texts().contains("Sunrise Kiosk"));
    }

    /** Taps a client of My Clients and one option of its drawer. */
    void option(String client, String option) {
        driver.click(client);
        driver.click(option);
    }

    JsonObject client(int id) {
        return driver.backend.store().find("clients", "Id", String.valueOf(id));
    }

    /** The names in the app's client cache (read off the main thread, as Room wants). */
    List<String> cachedNames() {
        return CompletableFuture.supplyAsync(() -> RalrazoRoomDatabase.getInstance(app).clientsDao().getClients()
                .stream().map(c -> c.name).collect(Collectors.toList())).join();
    }

    /** The form of New Client filled in full, but for the values given. */
    void fillNewClient(String name, String phone) {
        driver.type("clientName", name);
        driver.type("ownerName", "Rose Wambui");
        driver.type("designation", "Owner");
        driver.type("clientTelephone", phone);
        driver.type("clientCity", "Nairobi");
        driver.choose("countrySpinner", "Kenya");
        driver.choose("industriesSpinner", "Retail");
        driver.choose("categoriesSpinner", "Kiosk");
    }
}
