package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.Select;
import com.google.gson.JsonParser;
import com.ralrazo.apps.androidapp.data.models.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searches that match nothing, downloads that fail and refreshes that cannot reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ResourceRulesTest extends StartBase {

    void openResources() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Support");
        driver.click("Company Resources");
        driver.waitFor("the list", () -> driver.texts().contains("Price List"));
    }

    @Test
    public void aSearchThatMatchesNothingListsNothing() {
        openResources();
        driver.menu("Search");
        driver.type("search_src_text", "invoice");
        driver.settle();
        assertFalse(driver.screen(), driver.texts().contains("Price List") || driver.texts().contains("Product Catalogue"));
    }

    @Test
    public void aDocumentWhoseDownloadFailsStaysListedWithoutALocalCopy() {
        driver.backend.store().records("resources").add(JsonParser.parseString("{\"id\": 4, \"customerId\": 1, \"name\": \"Route Map\","
                + " \"description\": \"Nairobi routes\", \"versions\": [{\"id\": 41, \"remotePath\": \"resources/route-map.pdf\", \"active\": true}]}").getAsJsonObject());
        openResources();
        driver.waitFor("the other downloads", () -> new Select().from(Resource.class).where("downloaded = ?", 1).execute().size() == 3);
        driver.settle();
        Resource failed = new Select().from(Resource.class).where("server_id = ?", 4).executeSingle();
        assertFalse(failed.downloaded);
        assertNull(failed.localPath);
        assertTrue(driver.screen(), driver.texts().contains("Route Map"));
        assertFalse(((SwipeRefreshLayout) driver.view("resources_refresh")).isRefreshing());
    }

    @Test
    public void aRefreshThatCannotReachTheServerKeepsTheStoredDocuments() {
        openResources();
        driver.waitFor("the downloads", () -> new Select().from(Resource.class).where("downloaded = ?", 1).execute().size() == 3);
        Settings.baseUrl = "http://127.0.0.1:1"; // nothing answers there
        driver.pullDown("resources_refresh");
        driver.waitFor("the failed refresh", () -> !((SwipeRefreshLayout) driver.view("resources_refresh")).isRefreshing());
        assertEquals(3, new Select().from(Resource.class).where("downloaded = ?", 1).execute().size());
    }
}
