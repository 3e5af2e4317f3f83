package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.activities.edit_client.EditClientsActivity;
import com.ralrazo.apps.androidapp.activities.price_compliance.PriceComplianceTrackerActivity;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/** Clients and contacts, one test per job. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest extends ClientBase {

    @Test
    public void myClientsComeFromTheDownloadNearestFirstAndSearchFilters() {
        openMyClients();
        List<String> texts = driver.texts();
        assertTrue(texts.indexOf("Sunrise Kiosk") < texts.indexOf("Mama Wanjiku Shop"));
        assertTrue(texts.contains("0.00 km away"));
        assertEquals(5, cachedNames().size());
        driver.type("searchbox", "green");
        driver.settle();
        assertTrue(driver.texts().contains("Greenleaf Supermarket"));
        assertFalse(driver.texts().contains("Sunrise Kiosk"));
        client(101).addProperty("Name", "Greenleaf Hypermarket");
        client(103).addProperty("salesRepId", 0);
        driver.menu("Refresh");
        driver.type("searchbox", "");
        driver.waitFor("the renamed client", () -> cachedNames().contains("Greenleaf Hypermarket"));
        assertFalse(cachedNames().contains("Lakeside Wholesalers"));
    }

    @Test
    public void aNewClientIsSavedOnTheServerAndInTheList() {
        openMyClients();
        driver.menu("New");
        driver.view("clientName").requestFocus();
        driver.type("clientName", "sun");
        driver.view("clientEmail").requestFocus();
        driver.settle();
        assertTrue(driver.texts().containsAll(List.of("Clients found", "Sunrise Kiosk")));
        driver.back();
        fillNewClient("Upendo Bakery", "+254722123456");
        driver.select("clientType", "Outlet");
        driver.select("clientSize", "Small");
        driver.tick("clientisstockist");
        driver.click("Save Client");
        driver.waitFor("my clients", () -> driver.current() instanceof ClientsActivity && driver.texts().contains("Upendo Bakery"));
        JsonObject saved = driver.backend.store().find("clients", "Name", "Upendo Bakery");
        assertEquals("+254 722 123456", saved.get("telephone").getAsString());
        assertEquals("Outlet", saved.get("ClientType").getAsString());
        assertEquals(-1.2921, saved.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(7, saved.get("salesRepId").getAsInt());
        assertEquals("1", saved.get("isStockist").getAsString());
        assertTrue(cachedNames().contains("Upendo Bakery"));
    }

    @Test
    public void checkingInAtTheOutletStartsTheVisit() {
        openMyClients();
        option("Sunrise Kiosk", "Check Into Outlet");
        driver.waitFor("the visit", () -> driver.current() instanceof GuidedCallsActivity);
        JsonObject visit = driver.backend.store().find("appointments", "Agenda", "Outlet visit");
        assertEquals("in session", visit.get("Status").getAsString());
        assertEquals("On Premise", visit.get("appointmentLocation").getAsString());
        assertEquals(visit.get("Id").getAsString(), driver.current().getIntent().getStringExtra("Ralrazo_Appointment_Id"));
        assertTrue(app.getLocationsPendingPush().stream().anyMatch(l -> l.getDescription().equals("User checked into outlet: Sunrise Kiosk")));
    }

    @Test
    public void geoLocationGivesAClientWithoutCoordinatesMyPosition() {
        openMyClients();
        option("Baraka Hardware", "Geo Location");
        assertTrue(toasted("Client location updated."));
        assertEquals(-1.2921, client(104).get("Latitude").getAsDouble(), 1e-9);
        assertEquals(36.8219, client(104).get("Longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void theMapButtonShowsTheClientOnAMap() {
        openMyClients();
        driver.click("Map");
        driver.waitFor("the client's map", () -> driver.current() instanceof ClientLocationActivity);
        assertTrue(driver.mapItems().containsAll(List.of("You are Here -1.2921,36.8219", "Client -1.2921,36.8219")));
    }

    @Test
    public void anIncompleteClientIsCompletedBeforeItsOptions() {
        openMyClients();
        driver.click("Mama Wanjiku Shop");
        driver.type("ownerName", "Wanjiku Kariuki");
        driver.type("designation", "Owner");
        driver.click("Save");
        assertEquals("Wanjiku Kariuki", client(105).get("OwnerName").getAsString());
        driver.click("Set Appointment");
        driver.waitFor("the appointment form", () -> driver.current() instanceof AppointmentSetup);
        assertEquals("105", driver.current().getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID"));
    }

    @Test
    public void contactsAreListedAndDialed() {
        openMyClients();
        option("Greenleaf Supermarket", "Contacts");
        driver.waitFor("the contacts", () -> driver.texts().containsAll(List.of("Mr Peter Kamau", "Ms Grace Atieno")));
        driver.click("Call");
        Intent dial = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+254722000101", dial.getDataString());
    }

    @Test
    public void aNewContactIsSavedAndListed() {
        openMyClients();
        option("Sunrise Kiosk", "Contacts");
        driver.menu("New Contact");
        driver.type("contactfirstname", "Paul");
        driver.type("contactlastname", "Otieno");
        driver.type("contactmobilenumber", "+254733000102");
        driver.choose("contactsex", "Male");
        driver.click("Save Contact");
        assertTrue(toasted("Contact saved successfully."));
        driver.menu("Refresh");
        driver.waitFor("the new contact", () -> driver.texts().contains("Paul Otieno"));
        JsonObject saved = driver.backend.store().find("clientContacts", "firstName", "Paul");
        assertEquals(102, saved.get("clientId").getAsInt());
        assertEquals("Male", saved.get("sex").getAsString());
    }

    @Test
    public void updatedDetailsAreSavedAndShown() {
        openMyClients();
        option("Sunrise Kiosk", "Update Client Details");
        driver.waitFor("the form", () -> driver.current() instanceof EditClientsActivity);
        assertTrue(driver.texts().containsAll(List.of("Sunrise Kiosk", "Kenya", "Outlet", "Small")));
        driver.type("clientName", "Sunrise Mini Mart");
        driver.type("clientCity", "Thika");
        driver.click("Save Client");
        assertTrue(toasted("Successfully updated"));
        assertEquals("Sunrise Mini Mart", client(102).get("Name").getAsString());
        assertEquals("Thika", client(102).get("City").getAsString());
        assertEquals("Outlet", client(102).get("ClientType").getAsString());
        driver.menu("Refresh");
        driver.waitFor("the new name", () -> driver.texts().contains("Sunrise Mini Mart"));
    }

    @Test
    public void aClientOfTheUnitIsFoundAndOwned() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("Search And Own Clients");
        driver.waitFor("the unit's clients", () -> driver.texts().containsAll(List.of("Hilltop Grocers", "Riverside Pharmacy")));
        assertFalse(driver.texts().contains("Sunrise Kiosk"));
        driver.type("searchbox", "riverx");
        driver.settle();
        assertFalse(driver.texts().contains("Riverside Pharmacy"));
        driver.type("searchbox", "river");
        driver.settle();
        assertFalse(driver.texts().contains("Hilltop Grocers"));
        driver.click("Riverside Pharmacy");
        driver.click("Own");
        driver.waitFor("my clients", () -> driver.current() instanceof ClientsActivity);
        assertTrue(toasted("Successfully owned"));
        assertEquals(7, client(106).get("salesRepId").getAsInt());
    }

    @Test
    public void aTrackerPicksTheClientFromMyClients() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Merchandising");
        driver.click("Damages Tracker");
        driver.waitFor("the clients", () -> driver.current() instanceof OptionClientsActivity && driver.texts().contains("Sunrise Kiosk"));
        driver.type("clients_search", "lake");
        driver.settle();
        driver.click("Lakeside Wholesalers");
        driver.waitFor("the products", () -> driver.current() instanceof ProductSelectionActivity);
        assertEquals("Lakeside Wholesalers", ProductSelectionActivity.selectedClient.name);
    }

    @Test
    public void thePickerListsMyClientsAndHandsThePickOn() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Merchandising");
        driver.click("Price Compliance");
        driver.waitFor("the picker", () -> driver.current() instanceof PickerActivity && driver.texts().contains("Sunrise Kiosk"));
        driver.click("Lakeside Wholesalers");
        driver.waitFor("the tracker", () -> driver.current() instanceof PriceComplianceTrackerActivity);
        assertEquals("Lakeside Wholesalers", ((ClientEntity) driver.current().getIntent().getSerializableExtra("client_extra")).name);
    }

    @Test
    public void theMapsHubOpensItsThreeMaps() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2921, 36.8219, false);
        driver.click("Clients");
        driver.click("Maps");
        driver.click("Clients Locations");
        assertTrue(driver.mapItems().contains("Lakeside Wholesalers -0.0917,34.768"));
        driver.back();
        driver.click("Clients Around");
        assertTrue(driver.mapItems().contains("Sunrise Kiosk (0.00 km) -1.2921,36.8219"));
        driver.back();
        driver.click("Route Plan");
        driver.waitFor("the route map", () -> driver.current() instanceof MyRoutePlanActivity);
        assertTrue(driver.mapItems().contains("You are Here -1.2921,36.8219"));
    }

    @Test
    public void clientsAroundYouMarksTheirDistances() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2921, 36.8219, false);
        driver.click("Clients");
        driver.click("Clients Around You");
        driver.waitFor("the map", () -> driver.current() instanceof VicinityClientsActivity);
        assertTrue(driver.mapItems().containsAll(List.of("You are Here -1.2921,36.8219", "Greenleaf Supermarket (1.14 km) -1.2833,36.8167")));
    }

    @Test
    public void clientsLocationsMarksEveryLocatedClient() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("Clients Locations");
        driver.waitFor("the map", () -> driver.current() instanceof MyClientsLocationsActivity);
        List<String> markers = driver.mapItems();
        assertTrue(markers.contains("Mama Wanjiku Shop -1.286,36.829"));
        assertFalse(markers.stream().anyMatch(m -> m.startsWith("Baraka Hardware")));
    }

    @Test
    public void myLocationShowsTodaysRouteFromWhereIStand() {
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
        driver.backend.store().records("routePlans").add(JsonParser.parseString("{Id: 90, name: 'Today', date: '" + today
                + "', salesRepId: 7, approved: true, routeplanOutlets: [{id: 101, routplanoutletId: 1}, {id: 103, routplanoutletId: 2}]}").getAsJsonObject());
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2921, 36.8219, false);
        driver.click("Clients");
        driver.click("My Location");
        driver.waitFor("today's outlets", () -> driver.current() instanceof MyRoutePlanActivity && driver.mapItems().size() == 4);
        assertTrue(driver.mapItems().containsAll(List.of("You are Here -1.2921,36.8219", "Greenleaf Supermarket -1.2833,36.8167",
                "Lakeside Wholesalers -0.0917,34.768")));
    }

    @Test
    public void oneClientIsFetchedByNameOrId() {
        driver.signIn("jane", "rep-pass-1");
        ClientEntity byName = (ClientEntity) new Client(app).getClient("Lakeside Wholesalers").value;
        assertEquals(103, byName.id);
        assertTrue(byName.isStockist);
        ClientEntity byId = (ClientEntity) new Client(app).getClientById("104").value;
        assertEquals("Baraka Hardware", byId.name);
        assertEquals(-1, byId.latitude, 0);
        assertNull(new Client(app).getClient("Nobody's Shop").value);
    }

    @Test
    public void myClientsAsEntitiesMinimalAndStockists() {
        driver.signIn("jane", "rep-pass-1");
        Client client = new Client(app);
        assertEquals(5, client.getClientEntities().size());
        SalesRepClient minimal = client.getMimnimalSalesRepClients().get(0);
        assertEquals("Greenleaf Supermarket", minimal.name);
        assertEquals("GL-101", minimal.clientCode);
        List<ClientEntity> stockists = client.getSalesRepStockists();
        assertEquals(1, stockists.size());
        assertEquals("Lakeside Wholesalers", stockists.get(0).name);
    }

    @Test
    public void theClientFormsLookupLists() {
        driver.signIn("jane", "rep-pass-1");
        List<?> industries = (List<?>) new Client(app).getClientIndustries().value;
        assertEquals(List.of("Industry", "Retail", "Distribution", "Healthcare", "Hospitality"),
                industries.stream().map(i -> ((ClientIndustryEntity) i).name).collect(Collectors.toList()));
        List<?> categories = (List<?>) new Client(app).getClientCategories().value;
        assertEquals(List.of("Client Category", "Supermarket", "Kiosk", "Wholesaler", "Pharmacy"),
                categories.stream().map(c -> ((ClientCategoryEntity) c).name).collect(Collectors.toList()));
    }

    @Test
    public void theCompanyAndItsFocusBrands() {
        driver.signIn("jane", "rep-pass-1");
        Client client = new Client(app);
        assertEquals("Acme Distributors Ltd", client.getCustomerName());
        assertEquals("Thank you for your business", client.getCompanyDetails().getReceiptFooter());
        List<ProductEntity> brands = client.getFocusBrands();
        assertEquals(3, brands.size());
        assertEquals("BEV-OJ-1L", brands.get(0).productCode);
        assertEquals("150", brands.get(0).originalPrice);
    }

    @Test
    public void checkingOutOfAVisitQueuesTheLocation() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2921, 36.8219, false);
        Client client = new Client(app);
        assertEquals("checked in", client.checkIntoOutlet("102", "On Premise", null, null));
        String id = client.getSalesRepAppointments(Utility.formatDateToDayMonthYear(new Date())).get(0).Id;
        Map<String, String> extras = new HashMap<>();
        extras.put("status", "system checkout");
        ClientEntity sunrise = (ClientEntity) client.getClientById("102").value;
        assertEquals("checkedout", client.checkOutAppointment(id, "appointment", app.getCurrentLocation(), sunrise, extras));
        assertEquals("system checkout", driver.backend.store().find("appointments", "Id", id).get("Status").getAsString());
        assertTrue(app.getLocationsPendingPush().stream().anyMatch(l -> l.getDescription().equals("User checked out of appointment for: Sunrise Kiosk")));
    }

    @Test
    public void aClientsRepsAreListedAndARepAttached() {
        driver.signIn("jane", "rep-pass-1");
        SalesRepApiClient api = new SalesRepApiClient(app);
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_for_a_client");
        params.put("sremail", REP);
        params.put("clientid", "101");
        params.put("requesting_client", "mobileapp");
        JsonObject rep = JsonParser.parseString(api.getSalesRepForClient(params).blockingFirst()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(REP, rep.get("email").getAsString());
        assertEquals(7, rep.get("userID").getAsInt());
        assertEquals("owned", api.attachRepToClient("107", REP).blockingFirst());
        assertEquals(7, client(107).get("salesRepId").getAsInt());
    }
}
