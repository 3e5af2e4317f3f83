/*
 * Wraps the server requests behind a signed-in sales rep's screens, plus a few calculations over
 * their results. Each fetch builds a parameter map holding an "action" name and usually the user
 * email from Utility, sends it through a new HttpClient to a path under Settings.baseUrl, and
 * turns the text reply into entities, either by hand with org.json or with Gson. The other methods
 * work only on lists already fetched: getSalesTrend totals sales per day, and
 * getSalesRepEfficiency compares this month's targets with counts from the getDated helpers. The
 * proximity checks combine today's appointments from Client with the current location held by
 * RalrazoApplication, and showNotifications posts one system notification per item. Failure
 * handling differs by method: some throw IllegalStateException when offline, others return null or
 * an empty list.
 */
package com.ralrazo.apps.androidapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.entities.UserEntity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds only the two context references set in the constructor. Every method builds
 * its own HttpClient, Gson and parameter map, so nothing about one request carries over to the
 * next.
 */
public class SalesRep {

    private static final String TAG = "SalesRep";

    /**
     * Passed to each HttpClient, to Utility for the stored user email and device id, and to
     * Client. It also supplies the notification service and resources in showNotifications.
     */
    Context context;

    /**
     * Used only in the proximity checks, where it supplies the device's current Location.
     */
    RalrazoApplication appContext;
    /**
     * Keeps the given context for HttpClient, resources and notifications. The application context
     * is cast to RalrazoApplication, so a context whose application is another class throws
     * ClassCastException here.
     */
    public SalesRep(Context context) {

        this.context = context;
        appContext = (RalrazoApplication)context.getApplicationContext();
    }

    /**
     * Gets Opportunity Matrix for this sales rep
     *
     * @return a list of OpportunityMatrixEntity
     */
    public ArrayList<OpportunityMatrixEntity> getSalesRepOpportunityMatrix() {
        String serviceUrl;
        HttpClient httpClient = new HttpClient(context);
        // The connectivity check runs before any parameters are built, and the exception is not
        // caught here, so an offline caller must handle IllegalStateException itself.
        boolean isConnectedToInternet = httpClient.isConnectedToInternet();
        if (!isConnectedToInternet) {//we don't have internet connection
            throw new IllegalStateException("Not connected to the internet");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_salesrep_opportunitymatrix");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        // The matrix comes from the /client endpoint, not /salesrep.
        serviceUrl = Settings.baseUrl + "/client";
        ArrayList<OpportunityMatrixEntity> opportunityMatrixList = new ArrayList<>();
        try {
            String response = httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                    parameters);
            // A null reply skips parsing and returns the empty list. A reply that fails to parse
            // returns null instead, so callers see two different results for these two cases.
            if (response != null) {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    OpportunityMatrixEntity opportunityMatrixEntity = new OpportunityMatrixEntity();
                    JSONObject matrixObject = jsonArray.getJSONObject(i);
                    // ClientsInStage, OpportunityId, SalesStage and numberOfOpportunities are kept
                    // as text. Only TotalValue is turned into a number.
                    opportunityMatrixEntity.numberOfClientsInStage = matrixObject.getString
                            ("ClientsInStage");
                    opportunityMatrixEntity.opportunityId = matrixObject.getString("OpportunityId");
                    opportunityMatrixEntity.salesStage = matrixObject.getString("SalesStage");
                    // TotalValue arrives as text that may contain thousands separators. Removing
                    // the commas turns "12,500.75" into 12500.75 before parsing. Text that is not
                    // a number makes parseDouble throw, and the whole result becomes null.
                    opportunityMatrixEntity.totalValue = Double.parseDouble(matrixObject.getString
                            ("TotalValue").replace(",", ""));
                    opportunityMatrixEntity.numberOfOpportunities = matrixObject.getString
                            ("numberOfOpportunities");

                    opportunityMatrixList.add(opportunityMatrixEntity);
                }
            }
        } catch (final Exception e) {
            Log.d("Debug", e.getMessage());
            // Any exception in the loop, including a missing key in a single element, throws away
            // the rows already parsed and gives null rather than a partial list.
            opportunityMatrixList = null;
        }
        return opportunityMatrixList;
    }

    /**
     * Gets route map for this sales rep
     *
     * @return a list of SalesRepLocationEntity
     */
    public List<SalesRepLocationEntity> getRouteMap() {
        String serviceUrl = Settings.baseUrl + "/salesrep";
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "get_salesrep_routemap");
        parameter.put("salesRepEmail", Utility.getUserEmail(context));
        // Only today's route is requested. The date is today's date formatted by Utility in its
        // day-month-year form.
        parameter.put("date", Utility.formatDateToDayMonthYear(new Date()));

        try {
            HttpClient httpClient = new HttpClient(context);
            boolean isConnectedToInternet = httpClient.isConnectedToInternet();
            // This is thrown inside the try, so the catch below turns being offline into a null
            // return. The opportunity matrix call, by contrast, lets the same exception reach the
            // caller.
            if (!isConnectedToInternet) {
                throw new IllegalStateException("not connected");
            }
            String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                    parameter);
            // Gson maps the JSON array straight onto a list of entities through the TypeToken.
            // Field names in the reply must match the entity's fields to be filled.
            return new Gson().fromJson(serverResponse,
                    new TypeToken<List<SalesRepLocationEntity>>() {
                    }.getType());
        } catch (Exception ex) {
            Log.d("debug", ex.getMessage());
            return null;
        }

    }

    /**
     * Gets sales rep targets
     *
     * @return a list of SalesRepTargetPojo
     * @throws IllegalStateException
     */
    public List<SalesRepTargetPojo> getSalesRepTargets() throws IllegalStateException {
        String serviceUrl = Settings.baseUrl + "/target";
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_salesrep_targets");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        // This method has no connectivity check, and the request is sent before the try, so an
        // exception from makeServiceCall is not caught here.
        HttpClient httpClient = new HttpClient(context);
        String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                parameters);

        try {
            // Parsing is all or nothing. A missing key in any element ends the loop and the method
            // returns null, never a partial list.
            JSONArray jsonArray = new JSONArray(serverResponse);
            List<SalesRepTargetPojo> salesRepTargetList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                SalesRepTargetPojo salesRepTarget = new SalesRepTargetPojo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every field is kept as a string. StartDate and TargetValue are only parsed
                // later, in getSalesRepEfficiency, through Utility.
                salesRepTarget.Active = jsonObject.getString("Active");
                salesRepTarget.DatePlaced = jsonObject.getString("DatePlaced");
                salesRepTarget.EndDate = jsonObject.getString("EndDate");
                salesRepTarget.StartDate = jsonObject.getString("StartDate");
                salesRepTarget.TargetType = jsonObject.getString("TargetType");
                salesRepTarget.TargetValue = jsonObject.getString("TargetValue");
                salesRepTargetList.add(salesRepTarget);
            }
            return salesRepTargetList;
        } catch (Exception ex) {
            Log.d("error", ex.getMessage());
        }
        return null;
    }

    /**
     * Gets sales rep sales
     *
     * @return a list of SalesRepSaleEntity
     * @throws IllegalStateException
     */
    public List<SalesRepSaleEntity> getSalesRepSales() throws IllegalStateException {
        String serviceUrl = Settings.baseUrl + "/salesrep";
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_salesrep_sales");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        HttpClient httpClient = new HttpClient(context);
        // The request is sent outside the try, as in getSalesRepTargets, so only parsing failures
        // become the null return.
        String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                parameters);

        try {
            JSONArray jsonArray = new JSONArray(serverResponse);
            List<SalesRepSaleEntity> salesRepSales = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepSaleEntity salesRepSale = new SalesRepSaleEntity();
                // The JSON double is narrowed to float, so very large or very precise amounts lose
                // digits.
                salesRepSale.amount = (float) jsonObject.getDouble("amount");
                // getString is called twice on the same key, once to test for empty text and once
                // to read it. Empty text becomes "Unavailable", so this field is never left empty.
                salesRepSale.clientContact = jsonObject.getString("clientContact").isEmpty() ?
                        "Unavailable" : jsonObject.getString("clientContact");
                salesRepSale.clientName = jsonObject.getString("clientName");
                // An empty date is replaced by "Unavailable". getSalesTrend later formats whatever
                // text ends up here.
                salesRepSale.datePlaced = jsonObject.getString("datePlaced").isEmpty() ?
                        "Unavailable" : jsonObject.getString("datePlaced");
                salesRepSale.orderNo = jsonObject.getString("orderNo");
                salesRepSale.orderNotes = jsonObject.getString("orderNotes");
                // This is the same empty check as the others, written the other way round:
                // non-empty text is kept and empty text becomes "Unavailable".
                salesRepSale.saleType = (!jsonObject.getString("saleType").isEmpty()) ?
                        jsonObject.getString("saleType") : "Unavailable";
                // products is an integer count per sale. getDatedSoldProducts sums it to get a
                // day's sold products.
                salesRepSale.products = jsonObject.getInt("products");
                salesRepSale.volume = (float) jsonObject.getDouble("volume");
                salesRepSale.unitOfMeasure = jsonObject.getString("unitOfMeasure");
                salesRepSales.add(salesRepSale);
            }
            return salesRepSales;
        } catch (Exception ex) {
            Log.d("error", ex.getMessage());
        }
        return null;
    }

    /**
     * Gets all sales rep sales for a time range
     *
     * @param startDate start time
     * @param endDate   end time
     * @return a list of SalesRepSaleEntity
     * @throws IllegalStateException
     */
    public List<SalesRepSaleEntity> getAllSalesRepSales(String startDate, String endDate) throws IllegalStateException {
        String serviceUrl = Settings.baseUrl + "/salesrep";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_all_salesrep_sales");
        // The range is sent only when both bounds are given. If either one is null, neither is
        // sent, so the request has no date range at all.
        if (endDate != null && startDate != null) {
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        }
        params.put("salesRepEmail", Utility.getUserEmail(context));
        HttpClient httpClient = new HttpClient(context);
        // No connectivity check is made, and the request is sent before the try, as in the other
        // sales fetch.
        String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET, params);
        try {
            JSONArray jsonArray = new JSONArray(serverResponse);
            List<SalesRepSaleEntity> salesRepSales = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepSaleEntity salesRepSale = new SalesRepSaleEntity();
                salesRepSale.amount = (float) jsonObject.getDouble("amount");
                salesRepSale.clientContact = jsonObject.getString("clientContact").isEmpty() ?
                        "Unavailable" : jsonObject.getString("clientContact");
                salesRepSale.clientName = jsonObject.getString("clientName");
                salesRepSale.datePlaced = jsonObject.getString("datePlaced").isEmpty() ?
                        "Unavailable" : jsonObject.getString("datePlaced");
                salesRepSale.orderNo = jsonObject.getString("orderNo");
                salesRepSale.orderNotes = jsonObject.getString("orderNotes");
                // Unlike getSalesRepSales, this parser also reads clientRef. A reply element
                // without it fails the whole parse and the method returns null.
                salesRepSale.clientRef = jsonObject.getString("clientRef");
                salesRepSale.saleType = (!jsonObject.getString("saleType").isEmpty()) ?
                        jsonObject.getString("saleType") : "Unavailable";
                salesRepSale.products = jsonObject.getInt("products");
                salesRepSale.unitOfMeasure = jsonObject.getString("unitOfMeasure");
                salesRepSale.volume = (float) jsonObject.getDouble("volume");
                salesRepSales.add(salesRepSale);
            }
            return salesRepSales;

        } catch (Exception ex) {
            Log.d("error", ex.getMessage());
        }
        return null;

    }

    /**
     * @param sales a list of SalesRepSaleEntity
     * @return a SalesTrendEntity
     */
    public SalesTrendEntity getSalesTrend(List<SalesRepSaleEntity> sales) {
        // An empty input list gives an entity with no trend values and an unchanged totalSales.
        SalesTrendEntity trend = new SalesTrendEntity();

        // Holds the formatted days already totalled, so each calendar day is summed only once.
        List<String> addedDates = new ArrayList<>();
        for (SalesRepSaleEntity sale : sales) {
            // Grouping uses the formatted date text, so two sales at different times on the same
            // day fall into one group.
            String date = Utility.formatLongDateToMonthDayYear(sale.datePlaced);
            // The isEmpty branch gives the same result as the contains check below. The first
            // sale's day is always added.
            if (addedDates.isEmpty()) {
                addedDates.add(date);
            } else {
                if (addedDates.contains(date))
                    continue;
                else
                    addedDates.add(date);
            }
            // Each new day triggers a second pass over all sales that adds up the amounts for that
            // day, so the work grows with the square of the number of sales. Example: sales of 100
            // and 50 on one day and 30 on the next give trend values 150 and 30, and 180 is added
            // to totalSales.
            Float totalSales = 0f;
            for (SalesRepSaleEntity s : sales) {
                String formatedDate = Utility.formatLongDateToMonthDayYear(s.datePlaced);
                if (date.equals(formatedDate)) {
                    totalSales += s.amount;
                }
            }
            trend.totalSales += totalSales;
            // Trend values appear in the order each day first occurs in the input. They are not
            // sorted by date.
            trend.trendValues.add(new SalesTrendValueEntity(date, totalSales));
        }
        return trend;
    }

    /**
     * Gets active revenue targets for this sales rep
     *
     * @return a SalesRepTargetPojo
     * @throws IllegalStateException
     */
    public SalesRepTargetPojo getSalesRepActiveRevenueTarget() throws IllegalStateException {
        String serviceUrl = Settings.baseUrl + "/salesrep";
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_salesrep_active_revenue_target");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        HttpClient httpClient = new HttpClient(context);
        String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                parameters);

        // A null reply gives null, which is a different outcome from the no-target case below.
        if (serverResponse == null) {
            return null;
        }
        // The literal text "null" from the server means there is no active target. It is reported
        // with IllegalArgumentException rather than a return value, so callers must catch it
        // separately.
        if (serverResponse.equals("null")) {
            throw new IllegalArgumentException("no active target found");
        }

        // TargetValue is read first. If it is missing, the method returns null before either date
        // is looked at.
        SalesRepTargetPojo target = new SalesRepTargetPojo();
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            target.TargetValue = jsonObject.getString("TargetValue");
        } catch (JSONException jex) {
            return null;
        }

        // The reply is parsed again for the dates. Both StartDate and EndDate must be present, or
        // null is returned instead of a target holding only a value.
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            target.StartDate = jsonObject.getString("StartDate");
            target.EndDate = jsonObject.getString("EndDate");
        } catch (JSONException jex) {
            return null;
        }
        return target;
    }

    /**
     * Gets efficiencies for this sale rep
     *
     * @param salesRepTargetList     a list of SalesRepTargetPojo
     * @param salesRepSalesList      a list of SalesRepSaleEntity
     * @param salesRepCallsList      a list of ClientEntity
     * @param salesRepAppointmentList a list of AppointmentEntity
     * @return a map
     */
    public Map<String, List<EfficiencyEntity>> getSalesRepEfficiency(List<SalesRepTargetPojo>
                                                                       salesRepTargetList,
                                                                   List<SalesRepSaleEntity> salesRepSalesList,
                                                                   List<ClientEntity> salesRepCallsList,
                                                                   List<AppointmentEntity> salesRepAppointmentList) {
        //a temporal collection to check if we have entries added already
        List<String> targetTypeIdentifier = new ArrayList<>();

        // Each list collects one EfficiencyEntity per matching target, keyed by the target's
        // StartDate text. They are returned under the three type names below.
        List<EfficiencyEntity> productEfficiencies = new ArrayList<>();
        List<EfficiencyEntity> callEfficiencies = new ArrayList<>();
        List<EfficiencyEntity> appointmentEfficiencies = new ArrayList<>();

        // Both month bounds are computed once from the current date and used for every target.
        Date firstDayOfMonth = Utility.getFirstDayOfMonth(new Date());
        Date lastDayOfMonth = Utility.getLastDayOfMonth(new Date());

        //iterate all available targets
        for (SalesRepTargetPojo salesRepTarget : salesRepTargetList) {
            // Lower-casing makes type matching case-insensitive, so "Products" and "products" form
            // one group.
            String targetType = salesRepTarget.TargetType.toLowerCase();
            //skip if we have it added already
            if (targetTypeIdentifier.isEmpty() || !targetTypeIdentifier.contains(targetType)) {
                targetTypeIdentifier.add(targetType);
            } else
                continue;

            for (SalesRepTargetPojo salesRepTargetPojo : salesRepTargetList) {
                String targetType2 = salesRepTargetPojo.TargetType.toLowerCase();
                if (targetType2.equals(targetType)) {

                    Date startDate;
                    Double targetValue;
                    try {
                        // A ParseException from either call skips just this target through the
                        // empty catch below. The other targets are still counted.
                        startDate = Utility.parseDateInDayMonthYear(salesRepTargetPojo.StartDate);
                        targetValue = Utility.stripCommasInValue(salesRepTargetPojo.TargetValue);
                        //only targets starting within the current month
                        if (startDate.before(lastDayOfMonth)) {
                            if (startDate.after(firstDayOfMonth) || startDate.equals(firstDayOfMonth)) {
                                // Only the exact lower-case names "calls per day", "products" and
                                // "appointments" produce entries. Any other type, such as revenue,
                                // is ignored.
                                if (targetType2.equals("calls per day")) {
                                    Float totalClientsPerDate = getDatedCallsPerDay(salesRepCallsList,
                                            startDate);
                                    // Efficiency is the day's count as a percentage of the target.
                                    // For example, 6 calls against a target of 8 gives 6 / 8 * 100
                                    // = 75. A zero count or a target of zero or less gives 0,
                                    // which also avoids dividing by zero.
                                    if (totalClientsPerDate > 0 && targetValue > 0) {
                                        double efficiencyF = (float) (totalClientsPerDate/targetValue) * 100;
                                        callEfficiencies.add(new EfficiencyEntity(salesRepTargetPojo.StartDate, ((float) efficiencyF)));

                                    } else {
                                        callEfficiencies.add(new EfficiencyEntity(salesRepTargetPojo.StartDate, (float) 0));
                                    }
                                } else if (targetType2.equals("products")) {
                                    // This uses the sum of the products field on that day's sales.
                                    // For example, 12 products against a target of 20 gives 60.
                                    Float totalSoldProducts = getDatedSoldProducts(salesRepSalesList, startDate);
                                    if (totalSoldProducts > 0 && targetValue > 0) {
                                        double efficiencyP = (float) (totalSoldProducts/targetValue) * 100;
                                        productEfficiencies.add(new EfficiencyEntity
                                                (salesRepTargetPojo.StartDate, (float) efficiencyP));
                                    } else {
                                        productEfficiencies.add(new EfficiencyEntity
                                                (salesRepTargetPojo.StartDate, (float) 0));

                                    }

                                } else if (targetType2.equals("appointments")) {
                                    // Appointments are matched against the target's StartDate
                                    // text, not the parsed Date. An appointment's date must
                                    // therefore format to exactly that string to count.
                                    Float totalAppointments = getDatedAppointments(salesRepAppointmentList,
                                            salesRepTargetPojo.StartDate);
                                    if (totalAppointments > 0 && targetValue > 0) {
                                        double efficiencyA = (float) (totalAppointments/targetValue) * 100;
                                        appointmentEfficiencies.add(new EfficiencyEntity
                                                (salesRepTargetPojo.StartDate, (float) efficiencyA));
                                    } else {
                                        appointmentEfficiencies.add(new EfficiencyEntity
                                                (salesRepTargetPojo.StartDate, (float) 0));
                                    }
                                }
                            }
                        }
                    } catch (ParseException ex) {
                        //ignore
                    }
                }
            }
        }
        // All three keys are always put, with empty lists where nothing matched, so callers can
        // read each key without a null check.
        Map<String, List<EfficiencyEntity>> efficiencies = new HashMap<>();
        efficiencies.put("calls per day", callEfficiencies);
        efficiencies.put("products", productEfficiencies);
        efficiencies.put("appointments", appointmentEfficiencies);
        return efficiencies;
    }

    /**
     * Gets arbitrary targets for this sales rep
     *
     * @param salesRepTargetList
     * @return a list of SalesRepTargetPojo
     */
    public List<SalesRepTargetPojo> getArbitraryTargets(List<SalesRepTargetPojo> salesRepTargetList) {
        List<SalesRepTargetPojo> arbitraryTargets = new ArrayList<>();
        for (SalesRepTargetPojo target : salesRepTargetList) {
            // The comparison ignores case, so "Revenue" and "REVENUE" are dropped too. Every other
            // target is kept in input order.
            if (!target.TargetType.toLowerCase().equals("revenue")) {
                arbitraryTargets.add(target);
            }
        }
        return arbitraryTargets;
    }

    /**
     * Gets total sold inventory for a particular day
     *
     * @param salesRepSales
     * @param date
     * @return a float
     */
    public Float getDatedSoldProducts(List<SalesRepSaleEntity> salesRepSales, Date date) {
        // The total starts at 0, so an empty list or a day with no sales returns 0.
        Float totalProducts = 0f;
        // The target day is formatted once. Each sale's date is then compared with it as text, and
        // only an exact string match counts.
        String formattedDate = Utility.formatDateToDayLongMonthYear(date);
        for (SalesRepSaleEntity salesRepSale : salesRepSales) {
            String date2 = Utility.formatLongDateToMonthDayYear(salesRepSale.datePlaced);
            if (date2.equals(formattedDate)) {
                // The int products count of each matching sale is added into the Float total.
                totalProducts += salesRepSale.products;
            }
        }

        return totalProducts;
    }

    /**
     * Gets total calls for a particular day
     *
     * @param salesRepCalls
     * @param date
     * @return a float
     */
    public Float getDatedCallsPerDay(List<ClientEntity> salesRepCalls, Date date) {
        Float totalClients = 0f;
        // The requested day is formatted once. Each client's DatePlaced is then converted by
        // Utility and compared as text.
        String formattedDate = Utility.formatDateToDayLongMonthYear(date);
        for (ClientEntity client : salesRepCalls) {
            try {
                // A DatePlaced that Utility cannot parse skips only that client. The empty catch
                // keeps the count going.
                String date2 = Utility.formatDateToDayMonthYearFromLongDate(client.DatePlaced);
                if (formattedDate.equals(date2)) {
                    // Each matching client counts as one call, so the result is the number of
                    // clients placed on that day.
                    totalClients += 1;
                }

            } catch (ParseException ex) {
                //ignore;
            }

        }

        return totalClients;
    }

    /**
     * Gets total appointments for a particular day
     *
     * @param salesRepAppointments
     * @param attendedDate
     * @return a float
     */
    public Float getDatedAppointments(List<AppointmentEntity> salesRepAppointments,
                                      String attendedDate) {
        Float totalAppointments = 0f;
        for (AppointmentEntity salesRepAppointment : salesRepAppointments) {

            try {
                String date2 = Utility.formatDateToDayMonthYearFromLongDate(salesRepAppointment
                        .startDate);

                // Both the date text and the status must match. "attended" is compared
                // case-sensitively, unlike the in-session checks further down, which ignore case.
                if (date2.equals(attendedDate) && salesRepAppointment.status.equals("attended")) {
                    totalAppointments += 1;
                }
            } catch (ParseException ex) {
                //ignore
            }

        }
        return totalAppointments;
    }


    /**
     * service call
     *
     * @param fromDate
     * @return list of Appointment
     * @throws IllegalStateException
     */
    public List<AppointmentEntity> getSalesRepAppointments(Date fromDate)
            throws IllegalStateException {
        String serviceUrl = Settings.baseUrl + "/client";
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "get_salesrep_appointments");
        parameter.put("salesRepEmail", Utility.getUserEmail(context));
        // With no fromDate, the date parameter is left out entirely rather than sent empty.
        if (fromDate != null) {
            parameter.put("date", Utility.formatDateToDayMonthYear(fromDate));
        }
        HttpClient httpClient = new HttpClient(context);
        String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                parameter);
        try {
            // Any exception while parsing prints a stack trace and returns null. A missing key in
            // any one appointment discards them all.
            JSONArray jsonArray = new JSONArray(serverResponse);
            List<AppointmentEntity> salesRepAppointments = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appointmentObject = jsonArray.getJSONObject(i);
                AppointmentEntity appointment = new AppointmentEntity();
                // Every appointment field is kept as the string the server sent, including the
                // dates and the estimated value.
                appointment.id = appointmentObject.getString("Id");
                appointment.clientName = appointmentObject.getString("ClientName");
                appointment.opportunityDetails = appointmentObject.getString("OpportunityDetails");
                appointment.estimatedOpportunityValue = appointmentObject.getString("EstimatedOpportunityValue");
                appointment.startDate = appointmentObject.getString("StartDate");
                appointment.endDate = appointmentObject.getString("EndDate");
                appointment.datePlaced = appointmentObject.getString("DatePlaced");
                appointment.status = appointmentObject.getString("Status");
                appointment.agenda = appointmentObject.getString("Agenda");
                appointment.opportunityId = appointmentObject.getString("OpportunityId");
                appointment.contactPerson = appointmentObject.getString("ContactPersonName");
                appointment.contactPersonTelephone = appointmentObject.getString
                        ("ContactPersonTelephone");
                appointment.comment = appointmentObject.getString("Comment");
                appointment.dateUpdated = appointmentObject.getString("DateUpdated");

                salesRepAppointments.add(appointment);
            }
            return salesRepAppointments;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the tracking status of this sales rep
     *
     * @return the server response
     */
    public String findUserTrackingStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "find_salesrep_status");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String serviceUrl = Settings.baseUrl + "/salesrep";
        HttpClient httpClient = new HttpClient(context);
        // The reply text is returned unparsed, and no connectivity check is made first.
        return httpClient.makeServiceCall(serviceUrl, HttpClient.GET, params);

    }

    /**
     * Gets notifications for this sales rep
     *
     * @param flag "all" for all notifications, anything else for pending ones
     * @return a list of NotificationView
     */
    public List<NotificationView> findNotifications(String flag) {
        String serviceUrl;
        HttpClient httpClient = new HttpClient(context);
        List<NotificationView> notifications = new ArrayList<>();
        boolean isConnectedToInternet = httpClient.isConnectedToInternet();
        // Being offline gives an empty list rather than an exception, so callers cannot tell it
        // apart from having no notifications.
        if (!isConnectedToInternet) {//we don't have internet connection
            return notifications;
        }

        serviceUrl = Settings.baseUrl + "/salesrep";
        Map<String, String> params = new HashMap<>();
        // Only the exact, case-sensitive flag "all" asks for every notification. Any other value
        // asks for pending ones, and a null flag throws NullPointerException.
        if (flag.equals("all"))
            params.put("action", "get_salesrep_notifications");
        else
            params.put("action", "find_salesrep_pending_notifications");
        // Without a stored user email, no request is sent and an empty list comes back.
        if (Utility.getUserEmail(context) == null)
            return new ArrayList<>();
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String response = httpClient.makeServiceCall(serviceUrl, HttpClient.GET, params);
        // A null reply is logged and gives the empty list.
        if (response == null) {
            Log.d("d", "Response is null check server side");
            return notifications;
        }
        // A parse failure is only logged. Notifications added before the failing element are kept,
        // so the result can be partial, unlike the sales parsers, which return null.
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                NotificationView notification = new NotificationView();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Id is read as a long. The other fields stay text.
                notification.Id = jsonObject.getLong("Id");
                notification.datePlaced = jsonObject.getString("datePlaced");
                notification.description = jsonObject.getString("description");
                notification.title = jsonObject.getString("title");
                notification.salesRep = jsonObject.getString("salesRep");
                notification.status = jsonObject.getString("status");
                notifications.add(notification);
            }
        } catch (final Exception e) {
            Log.d("debug", e.getMessage());
        }
        return notifications;
    }

    /**
     * Shows a system notification for each of the given notifications
     *
     * @param notificationsList
     */
    public void showNotifications(List<NotificationView> notificationsList) {
        // With an empty list, the method returns before the notification service is looked up.
        if (notificationsList.isEmpty())
            return;
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Every notification in the batch uses the device's default notification sound.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // One Random serves the whole batch, supplying both the request codes and the notification
        // ids below.
        Random random = new Random();
        for (NotificationView n : notificationsList) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(n.title)
                            .setContentText(n.description)
                            .setSound(notificationSound)
                            .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory
                            .decodeResource(context.getResources(),R.mipmap.ic_launcher));
            // High priority is set on each notification separately, after the builder chain.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            //create intent
            Intent resultIntent = new Intent(context, NotificationViewActivity.class);
            // Opening the activity clears the existing task and any activity above it, so the
            // tapped notification starts a fresh stack.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //put some information into the intent
            resultIntent.putExtra("ralrazo.NotificationTitle", n.title);
            // The title, text and date go into extras under these key strings. Whatever reads them
            // must use the same keys.
            resultIntent.putExtra("ralrazo.NotificationContent", n.description);
            resultIntent.putExtra("ralrazo.NotificationDate", n.datePlaced);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The back stack is built from the activity's declared parent, so pressing back from
            // the opened notification leads to that parent instead of leaving the app.
            stackBuilder.addParentStack(NotificationViewActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            // A random request code keeps each PendingIntent distinct. With a shared request
            // code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
            // FLAG_IMMUTABLE is required by newer Android versions, which reject pending intents
            // without a mutability flag.
            PendingIntent resultPendingIntent = stackBuilder.
                    getPendingIntent(random.nextInt(),
                            PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(resultPendingIntent);
            // The id comes from a Random shared across this call, and the sign of a negative
            // id is flipped. Notifications with different ids are shown side by side rather than
            // replacing one another.
            int mNotificationId = random.nextInt();
            if(mNotificationId <= 0)
                mNotificationId = mNotificationId * -1;
            notificationManager.notify(mNotificationId, mBuilder.build());
        }
    }

    /**
     * a service call
     *
     * @return a list of SalesRepPosmAllocationView
     */
    public List<SalesRepPosmAllocationView> getSalesRepPosmAllocations() {
        String serviceUrl = Settings.baseUrl + "/merchandiser";
        HttpClient httpClient = new HttpClient(context);
        boolean isConnectedToInternet = httpClient.isConnectedToInternet();
        // Being offline throws, and nothing here catches it.
        if (!isConnectedToInternet) {//we don't have internet connection
            throw new IllegalStateException("not connected");
        }
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "get_salesrep_posm_allocations");
        parameter.put("salesRepEmail", Utility.getUserEmail(context));
        String serverResponse = httpClient.makeServiceCall(serviceUrl, HttpClient.GET, parameter);

        // There is no try here, so a reply that Gson cannot parse throws its exception to the
        // caller. A null reply goes straight to Gson as well.
        return new Gson().fromJson(serverResponse, new
                TypeToken<List<SalesRepPosmAllocationView>>() {
                }.getType());
    }

    /**
     * Sends this device's id to the server and stores it locally once updated
     */
    public void updateDeviceId() {
        HttpClient httpClient = new HttpClient(context);
        boolean isConnectedToInternet = httpClient.isConnectedToInternet();
        if (!isConnectedToInternet) {//we don't have internet connection
            // Being offline returns silently, so the stored device id stays as it was until a
            // later call succeeds.
            return;
        }

        Map<String, String> parameters = new HashMap<>();
        // The device id and device name both come from Utility. The server keys them under the
        // sales rep's email.
        parameters.put("deviceid", Utility.getDeviceId(context));
        parameters.put("devicename", Utility.getDeviceName());
        parameters.put("action", "update_device_id");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        String serviceURL = Settings.baseUrl + "/users";
        // This call posts where most reads in this class use GET.
        String serverResponse = httpClient.makeServiceCall(serviceURL, HttpClient.POST,
                parameters);

        if (serverResponse != null) {
            // Only the exact reply "updated" stores the id. Any other reply, or null, leaves the
            // stored preference unchanged, so the local value only changes on a confirmed update.
            if (serverResponse.equals("updated")) {
                SharedPreferences master = Utility.getSharedPreference(context);
                SharedPreferences.Editor editor = master.edit();
                // The id is read again from Utility rather than reusing the value that was sent.
                editor.putString("deviceid", Utility.getDeviceId(context));
                // apply() writes the preference in the background without blocking this call.
                editor.apply();
            }

        }
    }

    /**
     * Gets the customer settings for this user
     *
     * @return a CustomerSetting
     * @throws IllegalStateException
     */

    public CustomerSetting getCustomerSettings() throws IllegalStateException {
        HttpClient httpClient = new HttpClient(context);
        boolean isConnectedToInternet = httpClient.isConnectedToInternet();
        // Being offline is reported as an exception, which is not caught here.
        if (!isConnectedToInternet) {//we don't have internet connection
            throw new IllegalStateException("Not connected to the internet");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_user_settings");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        String serviceURL = Settings.baseUrl + "/setting";
        String serverResponse = httpClient.makeServiceCall(serviceURL, HttpClient.GET,
                parameters);
        // The TypeToken here wraps a non-generic class, so it works the same as passing
        // CustomerSetting.class. A reply Gson cannot parse throws to the caller.
        return new Gson().fromJson(serverResponse, new TypeToken<CustomerSetting>() {
        }.getType());
    }

    /**
     * Gets the current app version from the server
     *
     * @return the server response
     * @throws IllegalStateException
     */
    public String getAppVersionFromService() throws IllegalStateException {
        String serviceUrl = Settings.baseUrl + "/utilities";
        Map<String, String> parameter = new HashMap<>();
        // This is the only request in the class sent without the user's email. It names just the
        // action.
        parameter.put("action", "get_app_version");
        HttpClient httpClient = new HttpClient(context);
        // The check comes after the parameters are built but before any request, and being offline
        // throws.
        if (!httpClient.isConnectedToInternet())
            throw new IllegalStateException("not connected");
        return httpClient.makeServiceCall(serviceUrl, HttpClient.GET,
                parameter);
    }

/**
     * Gets the logout flag for this user
     *
     * @return the server response
     * @throws IllegalStateException
     */
    public String getLogoutFlag() {
        HttpClient httpClient = new HttpClient(context);
        boolean isConnectedToInternet = httpClient.isConnectedToInternet();
        if (!isConnectedToInternet) {//we don't have internet connection
            // IllegalStateException is unchecked, so it can escape this method without a throws
            // clause.
            throw new IllegalStateException("Not connected to the internet");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_logout_flag");
        parameters.put("salesRepEmail", Utility.getUserEmail(context));
        String serviceURL = Settings.baseUrl + "/users";
        // The flag is returned as the raw reply text. Callers compare it themselves.
        return httpClient.makeServiceCall(serviceURL, HttpClient.GET,
                parameters);
    }


/**
     * Checks whether the sales rep has an appointment in session with the client
     *
     * @param currentDate
     * @param clientId
     * @return true if in session
     */
    public boolean isInSession(String currentDate,String clientId){
        // The appointments for the given date come from Client, not from the sales rep endpoints
        // above.
        Client clientModule = new Client(context);
        List<SalesRepAppointmentEntity> repAppointmentOfDays =
                clientModule.getSalesRepAppointments(currentDate);
        // A null list is treated as having no appointments, so the method returns false.
        if (repAppointmentOfDays != null){
            for (SalesRepAppointmentEntity a: repAppointmentOfDays){
                // ClientId is compared as text and the status ignores case. The first appointment
                // that matches returns true.
                if (a.ClientId.equals(clientId) && a.Status.equalsIgnoreCase(
                        "in session")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the sales rep is close enough to the client
     *
     * @param client
     * @return a ComplexResponse with the result and a message on failure
     */
    public ComplexResponse<Boolean> proximitySuitable(ClientEntity client){
        Client clientModule = new Client(context);
        String currentDate = Utility.formatDateToDayMonthYear(new Date());
        // Today's appointments are fetched once and checked before any location work.
        List<SalesRepAppointmentEntity> appointments = clientModule.getSalesRepAppointments(currentDate);
        ComplexResponse<Boolean> response =  new ComplexResponse<>();
        //check if this client is in session
        for (SalesRepAppointmentEntity appointment: appointments){
            // The numeric client id is turned into text to compare with the appointment's string
            // ClientId.
            if (appointment.ClientId.equals(String.valueOf(client.id))){
                if (appointment.Status.equalsIgnoreCase("in session") ||
                        appointment.Status.equalsIgnoreCase("offline"))
                {
                    response.value = true;
                    return response;
                }
            }
        }

        //check location availability
        Location location = appContext.getCurrentLocation();
        // Without a current location fix, the check fails with a message instead of measuring
        // distance.
        if (location == null){
            response.message = "Location not available";
            response.value = false;
            return response;
        }

        // A client at (-1, -1) or (0, 0) counts as not geolocated. A client at (-1, 5) or (0, 7)
        // passes this test and is measured.
        if ((client.longitude == -1d &&
                client.latitude == -1d) || (client.latitude == 0 && client.longitude == 0)){
            response.message = "Client not geolocated";
            response.value = false;
            return response;
        }

        //calculate allowed distance
        double actualDistance = Utility.getDistanceBetweenCordinates(
                location.getLatitude(), location.getLongitude(),client.latitude,
                client.longitude);

        // Only a distance greater than the allowed proximity fails, so a distance exactly equal to
        // it is accepted. The message reports both the limit and the actual distance, formatted by
        // Utility.
        if(actualDistance > RalrazoUtility.getAllowedProximity()){
            response.message = "You need to be within "+ RalrazoUtility.getAllowedProximity() + " meters" +
                    " of client site. You are " + Utility.formatToTwoDecimalPlaces(actualDistance)+
                    " metres away";
            response.value = false;
            return response;
        }

        // Reaching this point means a location fix exists, the client has usable coordinates and
        // the distance is within the limit.
        response.value = true;
        return response;
    }


    /**
     * Runs the same appointment and location checks as proximitySuitable, but takes only the
     * client id. With no client coordinates, it stops once a location fix exists and never
     * measures distance.
     */
    public ComplexResponse<Boolean> proximitySuitableWithId(int client){
        Client clientModule = new Client(context);
        String currentDate = Utility.formatDateToDayMonthYear(new Date());
        List<SalesRepAppointmentEntity> appointments = clientModule.getSalesRepAppointments(currentDate);
        ComplexResponse<Boolean> response =  new ComplexResponse<>();
        //check if this client is in session
        for (SalesRepAppointmentEntity appointment: appointments){
            if (appointment.ClientId.equals(String.valueOf(client))){
                if (appointment.Status.equalsIgnoreCase("in session") ||
                        appointment.Status.equalsIgnoreCase("offline"))
                {
                    response.value = true;
                    return response;
                }
            }
        }

        //check location availability
        Location location = appContext.getCurrentLocation();
        if (location == null){
            response.message = "Location not available";
            response.value = false;
            return response;
        }

        // Any available location gives true here, however far the device is from the client.
        response.value = true;
        return response;
    }


    /**
     * Gets calendar events for this sales rep
     *
     * @param pdate
     * @return a list of CalendarEvent
     */
    public List<CalendarEvent> getSalesRepCalendarEvents(String pdate){
        try{
            Map<String,String> parameters = new HashMap<>();
            String service_url = Settings.baseUrl + "/users";
            parameters.put("action","get_salesrep_calendar_events");
            // This request sends the email under "email", not under salesRepEmail as most others
            // do.
            parameters.put("email",Utility.getUserEmail(context));
            parameters.put("startDate",pdate);

            HttpClient client = new HttpClient(context);
            // Being offline throws inside the try. The catch below is what lets it reach the
            // caller.
            if(!client.isConnectedToInternet())
                throw new IllegalStateException("not connected to the internet");

            String response = client.makeServiceCall(service_url,HttpClient.GET,parameters);

            return new Gson().fromJson(response,new TypeToken<List<CalendarEvent>>() {
            }.getType());

        }catch (Exception ex){
            // Any IllegalStateException is rethrown as a new one with the offline message. Every
            // other failure, such as bad JSON, becomes an empty list.
            if (ex instanceof IllegalStateException)
                throw new IllegalStateException("not connected to the internet");
            else
                return new ArrayList<>();
        }

    }

    /**
     * Gets promotions for this sales rep
     *
     * @return a list of PromotionView
     */
    public List<PromotionView> getPromotions() {
        String serviceUrl = Settings.baseUrl + "/promotionscontroller";
        // There is no connectivity check. Being offline or getting an unreadable reply both end in
        // the catch and give an empty list.
        try {
            HttpClient client = new HttpClient(context);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("action", "get_sr_promotions");
            parameters.put("salesRepEmail", Utility.getUserEmail(context));
            String response = client.makeServiceCall(serviceUrl,
                    HttpClient.GET, parameters);
            return new Gson().fromJson(response,
                    new TypeToken<List<PromotionView>>() {
                    }.getType());

        } catch (Exception ex) {
            // Callers cannot tell a failure from a promotion-free reply, since both come back as
            // an empty list.
            return new ArrayList<>();
        }
    }

    /**
     * Fetches the products of one promotion for one client, using lower-case parameter keys.
     * clientId.toString() runs before the try, so a null clientId throws instead of giving the
     * empty list.
     */
    public List<PromotionProductView> getPromotionProducts(String promotionId, Integer clientId){
        String serviceUrl = Settings.baseUrl + "/promotionscontroller";
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action","get_promotion_products");
        parameters.put("promotion_id", promotionId);
        parameters.put("clientid", clientId.toString());
        parameters.put("salesrepemail", Utility.getUserEmail(context));
        try{
            HttpClient client = new HttpClient(context);
            String response = client.makeServiceCall(serviceUrl, HttpClient.GET,
                    parameters);
            return new Gson().fromJson(response,
                    new TypeToken<List<PromotionProductView>>() {
                    }.getType());
        }catch (Exception ex){
            return new ArrayList<>();
        }
    }

    /**
     * Same request shape as getPromotionProducts, but with the get_giveaways action. A null
     * clientId also throws here before the try.
     */
    public List<PromotionGiveAwayView> getPromotionGiveAways(String promotionId,
                                                             Integer clientId){
        String serviceUrl =Settings.baseUrl +  "/promotionscontroller";
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", "get_giveaways" );
        parameters.put("clientid", clientId.toString());
        parameters.put("salesrepemail", Utility.getUserEmail(context));
        parameters.put("promotion_id", promotionId);
        try{
            HttpClient client = new HttpClient(context);
            String response = client.makeServiceCall(serviceUrl, HttpClient.GET,
                    parameters);
            return new Gson().fromJson(response,
                    new TypeToken<List<PromotionGiveAwayView>>() {
                    }.getType());
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * Serializes the whole submission model to JSON with Gson and sends it as a single POST
     * parameter. The server's reply text is returned, or a fixed error sentence if the call
     * throws, so both outcomes arrive as plain strings.
     */
    public String submitPromotion(PromotionSubmissionInputModel submissionInputModel){
        String serviceUrl =Settings.baseUrl +  "/promotionscontroller";
        Map<String,String> parameters = new HashMap<>();
        parameters.put("action","submit_promotion");
        parameters.put("promotion_submission",new Gson().toJson(submissionInputModel));
        try{
            HttpClient client = new HttpClient(context);
            return client.makeServiceCall(serviceUrl, HttpClient.POST,
                    parameters);
        }catch (Exception e){
            return "An error occured submitting. Please try again";
        }
    }

    /**
     * Being offline gives null. Otherwise Gson maps the reply straight into one UserEntity, and a
     * reply it cannot parse throws to the caller.
     */
    public UserEntity getUser(){
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
            return null;
        String serviceUrl = Settings.baseUrl + "/salesrep";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep");
        // The email is sent under "email" for this action, as in the calendar request.
        params.put("email", Utility.getUserEmail(context));
        String response = client.makeServiceCall(serviceUrl, HttpClient.GET,
                params);
        return new Gson().fromJson(response, UserEntity.class);
    }
}
