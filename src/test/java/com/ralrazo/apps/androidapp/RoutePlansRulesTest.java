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
