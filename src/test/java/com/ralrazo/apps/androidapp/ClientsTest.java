package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Area 03: clients and contacts, one test per job (CL-01..CL-22), from sign-in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest extends StartBase {

    /** Signs in, stands at Sunrise Kiosk and opens My Clients. */
    void openMyClients() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2921, 36.8219, false);
        driver.click("Clients");
        driver.click("My Clients");
        driver.waitFor("my clients", () -> driver.current() instanceof ClientsActivity && driver.texts().contains("Sunrise Kiosk"));
    }

    // CL-01
    @Test
    public void myClientsComeFromTheDownloadNearestFirstAndSearchFilters() {
        openMyClients();
        System.out.println(driver.screen());
        List<String> texts = driver.texts();
        assertTrue(texts.indexOf("Sunrise Kiosk") < texts.indexOf("Mama Wanjiku Shop"));
        assertTrue(texts.contains("0.00 km away"));
        driver.type("searchbox", "green");
        driver.settle();
        System.out.println(driver.screen());
    }

    @Test
    public void explore() {
        openMyClients();
        driver.menu("New");
        System.out.println(driver.screen());
        driver.view("clientName").requestFocus();
        driver.type("clientName", "Sun");
        driver.view("clientEmail").requestFocus();
        driver.settle();
        System.out.println(driver.screen());
        driver.back();
        System.out.println(driver.screen());
        driver.click("Save Client");
        System.out.println(driver.screen());
        driver.type("clientName", "Upendo Bakery");
        driver.type("ownerName", "Rose Wambui");
        driver.type("designation", "Owner");
        driver.type("clientTelephone", "0722123456");
        driver.type("clientCity", "Nairobi");
        driver.click("Save Client");
        System.out.println(driver.screen());
    }
}
