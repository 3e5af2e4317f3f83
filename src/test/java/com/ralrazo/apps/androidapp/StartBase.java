package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The app run from its launcher against a fresh backend stand-in, for every test class. */
abstract class StartBase {
    static final String REP = "jane.rep@acme.example";
    AppDriver driver;
    RalrazoApplication app;

    @Before
    public void setUp() throws IOException {
        driver = new AppDriver();
        app = (RalrazoApplication) driver.app;
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.s_preferences), Context.MODE_PRIVATE);
    }

    JsonObject rep() {
        return driver.backend.store().user(REP);
    }

    /** A fix as the fused location provider gives it, to the app's own LocationListener. */
    void locationFix(double latitude, double longitude, boolean mock) {
        driver.location(latitude, longitude, mock);
    }

    /** Adds a module (JSON) for the seeded customer to the backend's store. */
    void serverModule(String json) {
        driver.backend.store().records("modules").add(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Taps what reads {@code what}, then leaves or turns the device ({@code meanwhile}) while the backend holds the request. */
    void tapWhileHeld(String what, Runnable meanwhile) {
        synchronized (driver.backend.store()) {
            driver.click(what);
            meanwhile.run();
        }
        driver.settle();
    }

    boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }
}
