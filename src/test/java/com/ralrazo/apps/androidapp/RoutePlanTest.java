package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrazo.apps.androidapp.activities.route_plan.NewRoutePlanActivity;
import com.ralrazo.apps.androidapp.activities.route_plan.Route;
import com.ralrazo.apps.androidapp.activities.route_plans.EditRoutePlanActivity;
import com.ralrazo.apps.androidapp.activities.route_plans.RoutePlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/**
 * Route plans, one test per job from sign-in against the backend stand-in,
 * then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest extends StartBase {

    void openRoutePlans() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Visits");
        driver.click("Route Plans");
        driver.waitFor("the route plans", () -> driver.current() instanceof RoutePlansActivity && driver.texts().contains("CBD Monday"));
    }

    /** The new-plan form filled but for its clients, from startHour to endHour. */
    void newPlan(int startHour, int endHour) {
        driver.menu("New");
        driver.waitFor("the new plan form", () -> driver.current() instanceof NewRoutePlanActivity);
        driver.type("routename", "Harbour Run");
        driver.type("descriptionedt", "Restock");
        driver.click("@dateTv");
        driver.date(2027, 1, 5);
        driver.click("@starttimetv");
        driver.time(startHour, 0);
        driver.click("@endtimetv");
        driver.time(endHour, 0);
    }

    void editKisumuTrip() {
        driver.click("Kisumu Trip");
        driver.click("Edit Route");
        driver.waitFor("the plan's clients", () -> driver.current() instanceof EditRoutePlanActivity
                && driver.texts().contains("Lakeside Wholesalers"));
    }

    JsonObject plan(int id) {
        return driver.backend.store().find("routePlans", "Id", String.valueOf(id));
    }

    @Test
    public void theRepsPlansShowNewestFirstAndRefreshReloadsThem() {
        openRoutePlans();
        List<String> texts = driver.texts();
        assertTrue(texts.indexOf("Kisumu Trip") < texts.indexOf("CBD Friday"));
        assertTrue(texts.indexOf("CBD Friday") < texts.indexOf("CBD Monday"));
        assertTrue(texts.containsAll(List.of("14 Jan 2025", "09:00 - 16:00", "Non Approved", "Approved")));
        assertFalse("another rep's plan", texts.contains("Team Review"));
        driver.backend.store().records("routePlans").add(JsonParser.parseString("{Id: 9, name: 'Harbour Run', date: '02 Feb 2025',"
                + " startTime: '07:00', endTime: '09:00', description: 'x', salesRepId: 7, approved: false, routeplanOutlets: []}").getAsJsonObject());
        driver.menu("Refresh");
        driver.waitFor("the reloaded list", () -> driver.texts().contains("Harbour Run"));
        assertTrue(driver.texts().indexOf("Harbour Run") < driver.texts().indexOf("Kisumu Trip"));
    }

    @Test
    public void aNewPlanFromARouteIsStoredAndShowsFirst() {
        openRoutePlans();
        newPlan(8, 11);
        driver.click("Select Routes");
        driver.click("Nairobi CBD");
        driver.click("Ok");
        assertTrue(driver.texts().containsAll(List.of("Greenleaf Supermarket", "Sunrise Kiosk")));
        driver.click("Submit");
        assertTrue(toasted("Successfully submitted"));
        driver.waitFor("the list", () -> driver.current() instanceof RoutePlansActivity && driver.texts().contains("Harbour Run"));
        assertTrue(driver.texts().indexOf("Harbour Run") < driver.texts().indexOf("Kisumu Trip"));
        assertTrue(driver.texts().containsAll(List.of("05 Jan 2027", "08:00 - 11:00")));
        assertEquals("[{\"id\":101,\"routplanoutletId\":6},{\"id\":102,\"routplanoutletId\":7}]", plan(5).get("routeplanOutlets").toString());
    }

    @Test
    public void anUnapprovedPlansEditChangesItsNameAndClients() {
        openRoutePlans();
        editKisumuTrip();
        assertTrue(driver.texts().containsAll(List.of("14/01/2025", "09:00", "16:00", "Wholesaler stock count")));
        driver.type("routename", "Kisumu and CBD");
        driver.click("Select clients");
        driver.click("Greenleaf Supermarket");
        driver.click("Ok");
        driver.click("Update route plan");
        assertTrue(toasted("Successfully updated"));
        driver.waitFor("the list", () -> driver.current() instanceof RoutePlansActivity && driver.texts().contains("Kisumu and CBD"));
        assertEquals("[{\"id\":101,\"routplanoutletId\":6},{\"id\":103,\"routplanoutletId\":3}]", plan(2).get("routeplanOutlets").toString());
        assertEquals("14 Jan 2025", plan(2).get("date").getAsString());
    }

    // No caller: called directly.
    @Test
    public void theSampleRoutesAreThirtyWithTenOutletsEach() {
        driver.signIn("jane", "rep-pass-1");
        List<Route> routes = new RoutePlan(app).getRepsRoutesAndClients();
        assertEquals(30, routes.size());
        assertEquals("Route 29", routes.get(29).name);
        assertEquals(10, routes.get(0).clients.size());
        assertEquals("Outlet 9", routes.get(0).clients.get(9).name);
    }

    // Rules and error paths

    @Test
    public void aNewPlanNeedsANameThenADate() {
        openRoutePlans();
        driver.menu("New");
        driver.waitFor("the new plan form", () -> driver.current() instanceof NewRoutePlanActivity);
        driver.click("Submit");
        assertTrue(toasted("Provide a valid route name"));
        driver.type("routename", "Harbour Run");
        driver.click("Submit");
        assertTrue(toasted("Provide a valid route date"));
        assertEquals(4, driver.backend.store().records("routePlans").size());
    }

    @Test
    public void theEndTimeMustComeAfterTheStart() {
        openRoutePlans();
        newPlan(10, 9);
        driver.click("Submit");
        assertTrue(toasted("end time should be higher than start time"));
        driver.click("@endtimetv");
        driver.time(12, 0);
        driver.click("Submit");
        assertTrue("noon is after ten", toasted("Select the Client you wish to add to route plan"));
        assertEquals(4, driver.backend.store().records("routePlans").size());
    }

    @Test
    public void withoutRoutesClientsArePickedOneByOneAndNeeded() {
        driver.backend.store().records("routes").clear();
        openRoutePlans();
        newPlan(8, 12);
        driver.click("Submit");
        assertTrue(toasted("Select the Client you wish to add to route plan"));
        driver.click("Select Client");
        driver.click("Sunrise Kiosk");
        driver.click("Ok");
        driver.click("Submit");
        driver.waitFor("the list", () -> driver.current() instanceof RoutePlansActivity && driver.texts().contains("Harbour Run"));
        assertEquals(102, plan(5).getAsJsonArray("routeplanOutlets")
                .get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void onAFrenchPhoneThePlansStillShowNewestFirstAndTheEditKeepsItsDate() {
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            openRoutePlans();
            assertTrue(driver.texts().indexOf("CBD Friday") < driver.texts().indexOf("CBD Monday"));
            editKisumuTrip();
            assertTrue(driver.texts().contains("14/01/2025"));
        } finally {
            Locale.setDefault(english);
        }
    }

    @Test
    public void anApprovedPlanOffersNoEdit() {
        openRoutePlans();
        driver.click("CBD Monday");
        assertFalse(driver.texts().contains("Edit Route"));
        assertTrue(driver.current() instanceof RoutePlansActivity);
    }

    @Test
    public void anEditLeftWithoutClientsIsRefused() {
        openRoutePlans();
        editKisumuTrip();
        driver.click("Select clients");
        driver.click("Lakeside Wholesalers");
        driver.click("Ok");
        driver.click("Update route plan");
        assertTrue(toasted("Select the Client you wish to add to route plan"));
        assertEquals("Kisumu Trip", plan(2).get("name").getAsString());
    }
}
