package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.ralrazo.apps.androidapp.data.models.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Company resources, one test per job, from sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest extends StartBase {

    /** Signs in as the rep, opens Company Resources and waits until every document is downloaded. */
    void openResources() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Support");
        driver.click("Company Resources");
        driver.waitFor("the downloads", () -> rows().size() == 3 && rows().stream().allMatch(row -> row.downloaded));
    }

    static List<Resource> rows() {
        return new Select().from(Resource.class).execute();
    }

    void search(String text) {
        driver.type("search_src_text", text);
        driver.settle();
    }

    @Test
    public void documentsAreListedSearchedAndRefreshed() {
        openResources();
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Price List", "Product Catalogue", "Merchandising Guidelines")));
        driver.menu("Search");
        search("catalogue");
        assertEquals(driver.screen(), List.of("Product Catalogue"), names());
        search("shelves");
        assertEquals(driver.screen(), List.of("Merchandising Guidelines"), names());
        search("");
        driver.backend.store().find("resources", "id", "1").addProperty("description", "Prices for July 2025");
        driver.pullDown("resources_refresh");
        driver.waitFor("the new description", () -> driver.texts().contains("Prices for July 2025"));
    }

    List<String> names() {
        return driver.texts().stream().filter(t -> List.of("Price List", "Product Catalogue", "Merchandising Guidelines").contains(t)).toList();
    }

    @Test
    public void eachActiveVersionIsDownloadedAndItsLocalPathStored() throws IOException {
        openResources();
        for (Resource row : rows()) {
            File file = new File(row.localPath);
            assertEquals(row.remotePath.substring(row.remotePath.lastIndexOf('/') + 1), file.getName());
            try (InputStream seeded = getClass().getResourceAsStream("/backend/storage/" + row.remotePath)) {
                assertEquals(new String(seeded.readAllBytes(), StandardCharsets.UTF_8), java.nio.file.Files.readString(file.toPath()));
            }
        }
        assertEquals("resources/price-list-june-2025.pdf", new Select().from(Resource.class).where("server_id = ?", 1).<Resource>executeSingle().remotePath);
    }

    @Test
    public void tappingADocumentOpensItInAViewer() throws IOException {
        openResources();
        driver.click("Price List");
        Intent view = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Price List, June 2025"));
        }
    }

    @Test
    public void deleteAllRemovesTheDocumentsUntilTheNextRefresh() {
        openResources();
        List<File> files = rows().stream().map(row -> new File(row.localPath)).toList();
        driver.menu("Delete All");
        assertTrue(toasted("Deleted"));
        assertTrue(rows().isEmpty());
        assertTrue(files.stream().noneMatch(File::exists));
        assertFalse(driver.screen(), driver.texts().contains("Price List"));
        driver.menu("Refresh");
        driver.waitFor("the documents again", () -> driver.texts().contains("Price List") && files.stream().allMatch(File::exists));
    }
}
