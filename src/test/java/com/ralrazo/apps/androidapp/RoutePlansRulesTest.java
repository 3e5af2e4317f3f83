package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrazo.apps.androidapp.activities.route_plan.NewRoutePlanActivity;
import com.ralrazo.apps.androidapp.activities.route_plans.EditRoutePlanActivity;
import com.ralrazo.apps.androidapp.activities.route_plans.RoutePlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Area 12: the rules and error paths that the route-plan jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlansRulesTest extends StartBase {

    void openRoutePlans() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Visits");
        driver.click("Route Plans");
        driver.waitFor("the route plans", () -> driver.current() instanceof RoutePlansActivity && driver.texts().contains("CBD Monday"));
    }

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

    /** The new-plan form filled but for its clients, the times as given. */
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
        assertEquals(102, driver.backend.store().find("routePlans", "Id", "5").getAsJsonArray("routeplanOutlets")
                .get(0).getAsJsonObject().get("id").getAsInt());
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
        driver.click("Kisumu Trip");
        driver.click("Edit Route");
        driver.waitFor("the plan's clients", () -> driver.current() instanceof EditRoutePlanActivity
                && driver.texts().contains("Lakeside Wholesalers"));
        driver.click("Select clients");
        driver.click("Lakeside Wholesalers");
        driver.click("Ok");
        driver.click("Update route plan");
        assertTrue(toasted("Select the Client you wish to add to route plan"));
        assertEquals("Kisumu Trip", driver.backend.store().find("routePlans", "Id", "2").get("name").getAsString());
    }
}
