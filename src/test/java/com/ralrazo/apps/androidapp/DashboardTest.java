package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.activities.product_sales_analysis.ProductSalesAnalysis;
import com.ralrazo.apps.androidapp.activities.sales_analysis.ProductSalesActivity;
import com.ralrazo.apps.androidapp.data.entities.ClientAgings;
import com.ralrazo.apps.androidapp.data.entities.ClientInvoiceEntity;
import com.ralrazo.apps.androidapp.data.entities.ClientStatementEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dashboards and figures, one test per job from sign-in against the
 * backend stand-in (the seeded July 2025 sales, appointments, opportunities and targets), then
 * the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends StartBase {

    /** From sign-in: the Performance module and one of its features. */
    void feature(String name) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Performance");
        driver.click(name);
    }

    /** The chart's points, each as the label at its x index and its value. */
    String points(String chartId) {
        ChartData<?> data = ((Chart<?>) driver.view(chartId)).getData();
        List<String> points = new ArrayList<>();
        for (Entry e : data.getDataSet().getEntries())
            points.add(data.getXVals().get(e.getXIndex()) + " " + Math.round(e.getVal()));
        return String.join(", ", points);
    }

    /** From sign-in: the Sales tab with the range picked, days of July 2025. */
    void salesTab(int startDay, int endDay) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Sales");
        driver.click("@startDateLayout");
        driver.date(2025, 7, startDay);
        driver.click("@endDateLayout");
        driver.date(2025, 7, endDay);
    }

    /** An order of the rep placed today, as the order actions store one. */
    void orderToday(int quantity) {
        driver.backend.store().add("orders", JsonParser.parseString("{clientId: 102, salesRepEmail: '" + REP + "', datePlaced: '"
                + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "', saleType: 'Cash', clientContactId: 3, clientRef: '', ourRef: 'T-1',"
                + " orderNotes: '', products: [{productId: 202, product: 'Cola 500ml', price: 60, quantity: " + quantity + "}]}").getAsJsonObject());
    }

    @Test
    public void theSalesTabShowsTheLastDayOfTheRangeItsChartsAndCards() {
        salesTab(1, 7);
        assertTrue(driver.texts().containsAll(List.of("Today 100.0%", "Amt 3,720.00", "Orders 2", "Appointments 2", "Yesterday -100.0%")));
        assertEquals("Tue 1800, Wed 8400, Thu 1440, Fri 0, Sat 2600, Sun 0, Mon 3720", points("barChart"));
        assertEquals("Tue 1, Wed 1, Thu 1, Fri 0, Sat 1, Sun 0, Mon 2", points("lineChart"));
        assertTrue(driver.texts().containsAll(List.of("Jane Wanjiru", "17,960.00", "Bought", "Visited")));
        driver.click("Customers");
        driver.waitFor("the clients", () -> driver.current() instanceof ClientsActivity);
    }

    @Test
    public void aDayWithoutAppointmentsShowsNoErrorAndOneInSessionOffersTheSessionButton() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Sales");
        driver.settle();
        assertFalse(driver.screen(), toasted("An error occurred") || driver.texts().contains("An error occurred"));
        driver.backend.store().add("appointments", JsonParser.parseString("{Id: 599, Type: 'appointment', salesRepEmail: '" + REP
                + "', clientId: 101, StartDate: '" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " 09:00 AM', Status: 'in session'}").getAsJsonObject());
        driver.click("Home");
        driver.click("Sales");
        driver.waitFor("the session button", () -> driver.texts().contains("Session"));
        driver.click("Session");
        driver.waitFor("the guided call", () -> driver.current() instanceof GuidedCallsActivity);
        Intent intent = driver.current().getIntent();
        assertEquals("599", intent.getStringExtra("Ralrazo_Appointment_Id"));
        assertEquals("appointment", intent.getStringExtra("Ralrazo_Appointment_Category"));
    }

    @Test
    public void thePipelineTabShowsDealsConversionTargetsAndAnEntrysDetails() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Pipeline");
        driver.click("@start");
        driver.date(2025, 7, 1);
        driver.waitFor("the targets", () -> driver.texts().contains("Bulk Supply"));
        assertTrue(driver.texts().containsAll(List.of("Conversion Rate (50.00%)", "0 Open Deals", "1 Closed Won Deals",
                "1 Closed Lost Deals", "Closed Won (1 deal)", "25,000.00", "50,000.00", "50.0%")));
        driver.click("Went with a competitor (1 deal)");
        assertTrue(driver.texts().containsAll(List.of("Went with a competitor", "0 Open, 0 Closed Won, 1 Closed Lost")));
    }

    @Test
    public void allMySalesListsJustTheSalesOfThePickedRange() {
        feature("All My Sales");
        driver.click("@txt_datefrom");
        driver.date(2025, 7, 2);
        driver.click("@txt_dateto");
        driver.date(2025, 7, 5);
        driver.click("Search");
        assertTrue(driver.texts().contains("As at 05/07/2025 Total Sales: 12440.00. Total Orders: 3"));
        assertTrue(driver.texts().containsAll(List.of("Lakeside Wholesalers", "8,400.00", "02 Jul 2025 12:00 AM", "LW-PO-12")));
    }

    @Test
    public void mySalesShowsTheActiveTargetsSalesAndAchievement() {
        feature("My Sales");
        assertTrue(driver.texts().contains("Current Target: Start Date: 01 Jul 2025, End Date: 31 Jul 2025, Value: 40000,"
                + " Total Sales: 17,960.00, Target Achievement: 44.9%"));
        assertTrue(driver.texts().containsAll(List.of("Greenleaf Supermarket", "1,800.00", "Peter Kamau")));
    }

    @Test
    public void theSalesTrendChartsEachDayOfTheTargetFromMySales() {
        feature("My Sales");
        driver.click("@salesstatus");
        driver.waitFor("the trend", () -> driver.current() instanceof SalesTrendActivity);
        assertTrue(driver.screen().contains("(chart) Sale Value: 01 Jul 2025 1800, 02 Jul 2025 8400, 03 Jul 2025 1440,"
                + " 04 Jul 2025 0, 05 Jul 2025 2600, 06 Jul 2025 0, 07 Jul 2025 3720"));
    }

    @Test
    public void myTargetsListsTheTargetsAndRefreshes() {
        feature("My Targets");
        assertEquals(5, ((android.widget.ListView) driver.view("targetslistview")).getCount());
        assertTrue(driver.texts().containsAll(List.of("40000", "Revenue", "01 Jul 2025", "31 Jul 2025", "25 Jun 2025", "true")));
        driver.backend.store().add("targets", JsonParser.parseString("{salesRepEmail: '" + REP + "', TargetType: 'Calls Per Day',"
                + " TargetValue: '6', StartDate: '01 Aug 2025', EndDate: '31 Aug 2025', DatePlaced: '28 Jul 2025', Active: 'false'}").getAsJsonObject());
        driver.menu("Refresh");
        assertEquals(6, ((android.widget.ListView) driver.view("targetslistview")).getCount());
        driver.setOnline(false);
        driver.menu("Refresh");
        driver.waitFor("the no-connection screen", () -> driver.current() instanceof InternetDisconectionActivity);
    }

    @Test
    public void thePerformanceTrendShowsEachTabsFiguresForThePickedDate() {
        feature("My Performance Trend");
        driver.menu("Select Date");
        driver.date(2025, 7, 7);
        driver.waitFor("the trend", () -> driver.texts().contains("3 of 10 (30.00%)"));
        assertTrue(driver.texts().containsAll(List.of("As at 07/07/2025", "05/07/2025", "14,240.00 of 40,000.00 (35.60%)")));
        driver.click("Leads");
        driver.click("Products");
        assertTrue(driver.texts().containsAll(List.of("2 of 4 (50.00%)", "134 of 150 (89.33%)")));
    }

    // No caller: the matrix as SalesRep gives it.
    @Test
    public void theOpportunityMatrixTotalsEachStage() {
        driver.signIn("jane", "rep-pass-1");
        OpportunityMatrixEntity negotiation = new SalesRep(app).getSalesRepOpportunityMatrix().stream()
                .filter(m -> m.salesStage.equals("Negotiation")).findFirst().get();
        assertEquals("2|2|4|295000.0", negotiation.numberOfClientsInStage + "|" + negotiation.numberOfOpportunities
                + "|" + negotiation.opportunityId + "|" + negotiation.totalValue);
    }

    @Test
    public void myCommissionShowsTheMonthsRemuneration() {
        feature("My Commission");
        driver.click("@date");
        driver.date(2025, 7, 1);
        driver.waitFor("July", () -> driver.texts().contains("July 2025"));
        assertTrue(driver.texts().containsAll(List.of("07/2025", "17,960.00", "15,000.00", "898.00", "1,000.00", "3,000.00", "19,898.00")));
        assertTrue(driver.screen().contains("(chart) Retainer 75.38, Airtime 5.03, Transport 15.08, Commision 4.51"));
    }

    @Test
    public void myPaySlipWritesTheMonthsPdfAndHandsItToAViewer() throws Exception {
        feature("My Pay Slip");
        driver.date(2025, 7, 1);
        assertTrue(driver.texts().contains("Payslip has been generated successfully. Do you want to open it?"));
        driver.click("Open");
        Intent view = driver.outside.get(driver.outside.size() - 1);
        assertEquals("application/pdf", view.getType());
        File pdf = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "Ralrazo/Jane Wanjiru.pdf");
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        assertTrue(text.contains("Payslip for the period of July 2025"));
        assertTrue(text.contains("37,898.00") && text.contains("34,330.50"));
    }

    @Test
    public void productSalesAnalysisTotalsEachProductAndItsClients() {
        feature("Product Sales Analysis");
        driver.waitFor("the analysis", () -> driver.current() instanceof ProductSalesAnalysis);
        if (driver.dialog() != null) driver.back();
        driver.click("@etStartDate");
        driver.date(2025, 7, 1);
        assertTrue(driver.texts().containsAll(List.of("Total Amount: 17,960.00", "Total quantity: 194.0")));
        driver.type("search", "sunrisez");
        driver.type("search", "sunrise");
        assertTrue(driver.texts().contains("Total Amount: 8,960.00"));
        driver.click("Cola 500ml");
        driver.waitFor("the product's clients", () -> driver.current() instanceof ProductSalesActivity);
        assertTrue(driver.texts().containsAll(List.of("Cola 500ml", "Sunrise Kiosk", "Amount: 1,800.00   Quantity: 30.0")));
    }

    @Test
    public void theSalesReportTotalsEachClient() {
        feature("Sales Report");
        driver.click("@etStartDate");
        driver.date(2025, 7, 1);
        assertTrue(driver.texts().containsAll(List.of("Total Amount: 17,960.00, Total quantity: 194.0",
                "Lakeside Wholesalers", "Amount: 11,280.00   Quantity: 118.0")));
    }

    // No caller: the client account calls as ClientRestAPI gives them.
    @Test
    public void aClientsAgingsStatementAndInvoicesComeFromItsCreditOrdersAndPayments() {
        driver.signIn("jane", "rep-pass-1");
        ClientRestAPI api = new ClientRestAPI(app);
        ClientAgings agings = api.getClientAgings("LW-103").blockingFirst().data.get(0);
        assertEquals("6280.0|6280.0|50000.0", agings.BalanceDue + "|" + agings.OneTwentyPlus + "|" + agings.CreditLine);
        List<ClientStatementEntity.StatementLine> lines = api.getClientStatement("LW-103").blockingFirst().data;
        assertEquals("Payment RCT-0103 6280.0", lines.get(2).Description + " " + lines.get(2).Reference + " " + lines.get(2).Balance);
        ClientInvoiceEntity invoices = api.getClientInvoiceHistory("LW-103", "20250701", "20250731", 1).blockingFirst();
        assertEquals("ORD8002 3400.0, ORD8006 2880.0", invoices.data.get(0).InvoiceNo + " " + invoices.data.get(0).Balance
                + ", " + invoices.data.get(1).InvoiceNo + " " + invoices.data.get(1).Balance);
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void anOrderPlacedTodayMovesTheSalesTabOnRefresh() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Sales");
        assertTrue(driver.texts().contains("Amt 0.00"));
        driver.click("Home");
        orderToday(5);
        driver.click("Sales");
        driver.pullDown("refresh");
        driver.waitFor("today's order", () -> driver.texts().containsAll(List.of("Today 100.0%", "Amt 300.00", "Orders 1")));
    }

    @Test
    public void aFromDateAfterTheToDateIsRefused() {
        salesTab(7, 1);
        assertTrue(toasted("Start date must be less than end date"));
        assertTrue(driver.texts().contains("07/07/2025"));
        assertFalse(driver.texts().contains("01/07/2025"));
        driver.click("Home");
        driver.click("Performance");
        driver.click("Product Sales Analysis");
        if (driver.dialog() != null) driver.back();
        driver.click("@etStartDate");
        driver.date(2027, 1, 1);
        assertTrue(toasted("start date is greater than end date"));
        assertTrue(driver.texts().contains("Total Amount: 0.00"));
    }

    @Test
    public void allMySalesOpensOnTheMonthItShows() {
        orderToday(2);
        feature("All My Sales");
        assertTrue(driver.texts().stream().anyMatch(t -> t.endsWith("Total Sales: 120.00. Total Orders: 1")));
    }

    @Test
    public void aMonthWithNoPayslipSaysSoAndWritesNoPdf() {
        feature("My Pay Slip");
        driver.date(2025, 6, 1);
        assertTrue(toasted("You have no payslip for the selected month"));
        assertTrue(driver.outside.isEmpty());
        assertFalse(driver.texts().contains("PDF Generated"));
    }

    @Test
    public void aPipelineTargetOfZeroCountsAsAchievedAndNoActiveTargetIsSaid() {
        driver.backend.store().find("opportunityTypeTargets", "opportunityType", "New Listing").addProperty("targetAmount", 0);
        driver.signIn("jane", "rep-pass-1");
        driver.click("Pipeline");
        driver.click("@start");
        driver.date(2025, 7, 1);
        driver.waitFor("the targets", () -> driver.texts().contains("New Listing"));
        assertTrue(driver.texts().containsAll(List.of("100.0%", "50.0%")));
        JsonObject active = driver.backend.store().find("targets", "id", "2");
        active.addProperty("Active", "false");
        driver.click("Home");
        driver.click("Performance");
        driver.click("My Sales");
        assertTrue(driver.texts().contains("You don't have an active target."));
    }

    @Test
    public void theSalesTrendFillsEachDayBeforeTheFirstSale() {
        driver.backend.store().find("targets", "id", "2").addProperty("StartDate", "28 Jun 2025");
        feature("My Sales");
        driver.click("@salesstatus");
        driver.waitFor("the trend", () -> driver.current() instanceof SalesTrendActivity);
        assertTrue(driver.screen().contains("(chart) Sale Value: 28 Jun 2025 0, 29 Jun 2025 0, 30 Jun 2025 0, 01 Jul 2025 1800,"));
    }

    @Test
    public void mySalesWithoutTheServerOpensTheNoConnectionScreen() {
        feature("My Sales");
        driver.setOnline(false);
        driver.menu("Refresh");
        driver.waitFor("the no-connection screen", () -> driver.current() instanceof InternetDisconectionActivity);
        driver.setOnline(true);
        driver.click("@internetdownicon");
        driver.waitFor("my sales", () -> driver.current() instanceof SalesActivity);
        Settings.baseUrl = "http://127.0.0.1:1"; // nothing answers there
        driver.menu("Refresh");
        driver.waitFor("the no-connection screen", () -> driver.current() instanceof InternetDisconectionActivity);
    }
}
