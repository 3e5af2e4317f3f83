/*
 * Static helpers for the Android app, grouped by the work they do. Session values such as tokens,
 * user id, role and the location-mock flag are read and written through one private
 * SharedPreferences file. Dates are formatted and parsed with a new SimpleDateFormat on each call,
 * or handled with Joda-Time, so no formatter state is shared between calls. startFeature maps a
 * feature code to a screen. For the payslip code it runs a chain: a month picker, then an RxJava
 * request, then generateAndSavePdf, which writes an iText PDF to the Downloads folder, then
 * openPdfWithIntent. Other methods build dialogs, toasts and pickers, check file types, measure
 * distances and normalise phone numbers.
 */
package com.ralrazo.apps.androidapp.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralrazo.apps.androidapp.AllSalesActivity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CostManager;
import com.ralrazo.apps.androidapp.EfficiencyActivity;
import com.ralrazo.apps.androidapp.FollowUpsActivity;
import com.ralrazo.apps.androidapp.GeoFenceActivity;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.Maps;
import com.ralrazo.apps.androidapp.MerchandisingOptionsActivity;
import com.ralrazo.apps.androidapp.NotificationActivity;
import com.ralrazo.apps.androidapp.OptionClientsActivity;
import com.ralrazo.apps.androidapp.PickerActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesActivity;
import com.ralrazo.apps.androidapp.SalesRepExpensesActivity;
import com.ralrazo.apps.androidapp.SearchOwnClientsActivity;
import com.ralrazo.apps.androidapp.SkuExpiriesViewActivity;
import com.ralrazo.apps.androidapp.StockQuery;
import com.ralrazo.apps.androidapp.TargetsActivity;
import com.ralrazo.apps.androidapp.TasksList;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.OrderTrackerOptionsActivity;
import com.ralrazo.apps.androidapp.activities.appointments.AppointmentsActivity;
import com.ralrazo.apps.androidapp.activities.calender.CalendarActivity;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.activities.competitor_activity_tracker.CompetitorTrackerActivity;
import com.ralrazo.apps.androidapp.activities.enumerations.EnumerationsActivity;
import com.ralrazo.apps.androidapp.activities.features.ModuleFeaturesActivity;
import com.ralrazo.apps.androidapp.activities.fuellogs.FuelLogsActivity;
import com.ralrazo.apps.androidapp.activities.inventory.ReconciliationHistoryActivity;
import com.ralrazo.apps.androidapp.activities.inventory.StockRequestHistoryActivity;
import com.ralrazo.apps.androidapp.activities.inventory.StokistInventoryActivity;
import com.ralrazo.apps.androidapp.activities.inventory.WareHouseInventoryActivity;
import com.ralrazo.apps.androidapp.activities.manager.ManagerAppointments;
import com.ralrazo.apps.androidapp.activities.manager.clients.ClientsManagerActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.SalesRepMileageLogs;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;
import com.ralrazo.apps.androidapp.activities.posm_tracker.PosmAllocationActivity;
import com.ralrazo.apps.androidapp.activities.price_compliance.PriceComplianceTrackerActivity;
import com.ralrazo.apps.androidapp.activities.product_sales_analysis.ProductSalesAnalysis;
import com.ralrazo.apps.androidapp.activities.promotions.PromotionsActivity;
import com.ralrazo.apps.androidapp.activities.resources.ResourcesActivity;
import com.ralrazo.apps.androidapp.activities.route_plans.RoutePlansActivity;
import com.ralrazo.apps.androidapp.activities.sales_analysis.SalesAnalysisActivity;
import com.ralrazo.apps.androidapp.activities.survey.ActivationReport;
import com.ralrazo.apps.androidapp.activities.survey.ClientActivationReport;
import com.ralrazo.apps.androidapp.activities.surveys.SurveysActivity;
import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;
import com.ralrazo.apps.androidapp.data.entities.payslip.PayslipData;
import com.ralrazo.apps.androidapp.data.entities.payslip.PayslipResponse;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.dialogs.ClientContactsDialog;
import com.ralrazo.apps.androidapp.dialogs.MonthYearPickerDialog;
import com.ralrazo.apps.androidapp.dialogs.NumberPickerDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;

/**
 * Holds no instance state. The only mutable static is onDateSetListener, and showDatePicker is the
 * only method that writes it.
 */
public class Utility {

    /**
     * showDatePicker replaces this on every call, so it holds only the most recently created
     * listener.
     */
    private static DatePickerDialog.OnDateSetListener onDateSetListener;
    public static final String TESTSTATUS = "TEST_STATUS";

    ///type constants
    public static final String IMAGE = "image/*";
    /**
     * AUDIO and TEXT, like IMAGE, are wildcard MIME patterns that match any subtype. The constants
     * below name exact document types.
     */
    public static final String AUDIO = "audio/*";
    public static final String TEXT = "text/*";
    //MS WORD DOC
    public static final String DOC = "application/msword";
    //MS WORD DOCX
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    //MS EXCEL XLS
    public static final String XLS = "application/vnd.ms-excel";
    //XLSX
    public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    //PDF
    public static final String PDF = "application/pdf";


    /**
     * "HH" is the 0–23 hour, so 2:05 in the afternoon becomes "14:05". It uses the device's
     * default time zone, and unlike formatDateForRepresentation it has no null check.
     */
    public static String formatDateTo24Hour(Date date) {
        SimpleDateFormat rsdf = new SimpleDateFormat(
                "HH:mm");

        return rsdf.format(date);
    }

    /**
     * A null date gives an empty string, not an exception. The single "d" leaves the day unpadded,
     * so the fifth of March prints as "5 Mar" followed by the four-digit year. The month
     * abbreviation follows the default locale.
     */
    public static String formatDateForRepresentation(Date d) {
        if(d == null){return "";}
        SimpleDateFormat sdf = new SimpleDateFormat(
                "d MMM yyyy");
        return sdf.format(d);
    }

    /**
     * Chooses which field getDateComponent reads from the current time.
     */
    public static enum DateComponent {DAY, MONTH, YEAR, HOUR, MINUTE, SECOND, MILLISECOND}

    /**
     * For parsing, SimpleDateFormat ignores the width of "dd", so the unpadded "d MMM yyyy" text
     * from formatDateForRepresentation parses back here. The month name must match the default
     * locale, otherwise a ParseException is thrown. Null is rejected with an explicit
     * NullPointerException.
     */
    public static Date formatRepresantationDateToDate(String date) throws java.text.ParseException {
        if (date == null) {
            throw new NullPointerException("Date cannot be null");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd MMM yyyy");
        return sdf.parse(date);
    }

    /**
     * Returns null until setRegistrationToken has stored a value under "registrationToken".
     */
    public static String getRegistrationToken(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("registrationToken", null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getRegistrationToken sees the new value immediately.
     */
    public static void setRegistrationToken(Context context, String registratoTokenUnsecured) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("registrationToken", registratoTokenUnsecured);
        editor.apply();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds Module
     * objects instead of maps. The raw cast to ArrayList works because Gson materialises a List
     * field as an ArrayList by default.
     */
    public static ArrayList<com.ralrazo.apps.androidapp.data.models.Module> jsonArrayToObjectArray(String jsonArray) {
        Type listType = new TypeToken<List<com.ralrazo.apps.androidapp.data.models.Module>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(jsonArray, listType);
    }

    /**
     * Branches are tested in order and the first match wins. The earlier branches use contains(),
     * a substring match, so a code that contains the text of an earlier constant is caught by that
     * earlier branch. From ManagerClients onward the match is exact with equals(). When reordering
     * or adding branches, keep this in mind. Codes that match nothing show an error toast.
     */
    public static void startFeature(Activity activity, Feature feature) {
        if (feature.getCode().contains(FeatureConstants.AllMySales)) {
            activity.startActivity(new Intent(activity, AllSalesActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Appointments)) {
            activity.startActivity(new Intent(activity, AppointmentsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.AvailabilityChecker)) {
            // OptionClientsActivity reads its task from this static field rather than from an
            // Intent extra. The field must be set before startActivity, or the screen opens with
            // whatever task was left there last.
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.FocusBrandsTask;
            activity.startActivity(new Intent(activity, OptionClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Calender)) {
            activity.startActivity(new Intent(activity, CalendarActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.ClientsAroundYou)) {
            // This branch opens no new screen. It asks the host activity to show nearby clients,
            // and only MainActivity and ModuleFeaturesActivity respond. Any other host silently
            // does nothing, with no toast.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showClientsAround();
            }
            if (activity instanceof ModuleFeaturesActivity) {
                ((ModuleFeaturesActivity) activity).showClientsAround(null);
            }
        } else if (feature.getCode().contains(FeatureConstants.ClientsLocations)) {
            // Same host-dependent dispatch as the clients-around branch, here for client
            // locations.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showClientsLocations();
            }
            if (activity instanceof ModuleFeaturesActivity) {
                ((ModuleFeaturesActivity) activity).showClientsLocations(null);
            }
        } else if (feature.getCode().contains(FeatureConstants.CompetitorActivityTracker)) {
            activity.startActivity(new Intent(activity, CompetitorTrackerActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.DamagesTracker)) {
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitProductDamagesReport;
            activity.startActivity(new Intent(activity, OptionClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.ExpensesLogs)) {
            activity.startActivity(new Intent(activity, SalesRepExpensesActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.HelpDesk)) {
            activity.startActivity(new Intent(activity, TicketsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.FollowUps)) {
            activity.startActivity(new Intent(activity, FollowUpsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.MilageLogs)) {
            activity.startActivity(new Intent(activity, SalesRepMileageLogs.class));
        } else if (feature.getCode().contains(FeatureConstants.MyClients)) {
            activity.startActivity(new Intent(activity, ClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.MyLocation)) {

            // MyLocation shows the route plan inside the current host instead of launching a
            // screen. It has no effect for hosts other than the two checked.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showRoutePlan();

            }

            if (activity instanceof ModuleFeaturesActivity) {
                ((ModuleFeaturesActivity) activity).showRoutePlan();
            }

        } else if (feature.getCode().contains(FeatureConstants.MyPerformanceTrend)) {
            activity.startActivity(new Intent(activity, EfficiencyActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.MySales)) {
            activity.startActivity(new Intent(activity, SalesActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.MyTargets)) {
            activity.startActivity(new Intent(activity, TargetsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Notifications)) {
            activity.startActivity(new Intent(activity, NotificationActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.OrderTracker)) {
            activity.startActivity(new Intent(activity, OrderTrackerOptionsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Pipeline)) {
            activity.startActivity(new Intent(activity, OpportunitiesMatrixActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.POSMTracker)) {
            activity.startActivity(new Intent(activity, PosmAllocationActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.PriceComplianceTracker)) {
            // The tracker screen needs a client, so the user picks one first. The activity is
            // started only inside the picker callback, with the client passed as a Serializable
            // extra under "client_extra".
            PickerActivity.pick(PickerActivity.PickerType.CLIENT, activity, client -> {
                Intent intent = new Intent(activity, PriceComplianceTrackerActivity.class);
                intent.putExtra("client_extra", (Serializable) client);
                activity.startActivity(intent);
            });
        } else if (feature.getCode().contains(FeatureConstants.PricesTracker)) {
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitProductPricesReport;
            activity.startActivity(new Intent(activity, OptionClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.PromotionsTracker)) {
            activity.startActivity(new Intent(activity, PromotionsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Resources)) {
            activity.startActivity(new Intent(activity, ResourcesActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.RoutePlans)) {
            activity.startActivity(new Intent(activity, RoutePlansActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.SearchAndOwnClients)) {
            activity.startActivity(new Intent(activity, SearchOwnClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.ShareOfShelfTracker)) {
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitCategoryShareOfShelf;
            activity.startActivity(new Intent(activity, OptionClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.ShortExpiresTracker)) {
            activity.startActivity(new Intent(activity, SkuExpiriesViewActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.AvailabilityTracker)) {
            // AvailabilityTracker sets the same FocusBrandsTask as AvailabilityChecker, so both
            // codes lead to the same client task.
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.FocusBrandsTask;
            activity.startActivity(new Intent(activity, OptionClientsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Surveys)) {
            activity.startActivity(new Intent(activity, SurveysActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Tasks)) {
            activity.startActivity(new Intent(activity, TasksList.class));
        } else if (feature.getCode().contains(FeatureConstants.SalesRepsTargets)) {
            activity.startActivity(new Intent(activity, TargetsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.SalesRepsSales)) {
            activity.startActivity(new Intent(activity, SalesActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.EfficiencyGraph)) {
            activity.startActivity(new Intent(activity, EfficiencyActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.AllSalesActivity)) {
            activity.startActivity(new Intent(activity, AllSalesActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.OpportunityMatrix)) {
            activity.startActivity(new Intent(activity, OpportunitiesMatrixActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.Maps)) {
            activity.startActivity(new Intent(activity, Maps.class));
        } else if (feature.getCode().contains(FeatureConstants.CostManager)) {
            activity.startActivity(new Intent(activity, CostManager.class));
        } else if (feature.getCode().contains(FeatureConstants.ActivationClientReport)) {
            // ActivationClientReport is tested before ActivationReport. If one constant's text
            // contains the other's, the substring match means only the earlier branch can ever be
            // reached for it.
            activity.startActivity(new Intent(activity, ClientActivationReport.class));
        } else if (feature.getCode().contains(FeatureConstants.ActivationReport)) {
            activity.startActivity(new Intent(activity, ActivationReport.class));
        } else if (feature.getCode().contains(FeatureConstants.AppointmentManager)) {
            activity.startActivity(new Intent(activity, ManagerAppointments.class));
        } else if (feature.getCode().contains(FeatureConstants.Merchandising)) {
            activity.startActivity(new Intent(activity, MerchandisingOptionsActivity.class));
        } else if (feature.getCode().contains(FeatureConstants.StockQuery)) {
            activity.startActivity(new Intent(activity, StockQuery.class));
        } else if (feature.getCode().equals(FeatureConstants.ManagerClients)) {
            activity.startActivity(new Intent(activity, ClientsManagerActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.FuelLogs)) {
            activity.startActivity(new Intent(activity, FuelLogsActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.Geofencing)) {
            activity.startActivity(new Intent(activity, GeoFenceActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.SalesReport)) {
            activity.startActivity(new Intent(activity, SalesAnalysisActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.ProductSalesAnalysis)) {
            activity.startActivity(new Intent(activity, ProductSalesAnalysis.class));
        } else if (feature.getCode().equals(FeatureConstants.MyCommission)) {
            activity.startActivity(new Intent(activity, EnumerationsActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.MyPaySlip)) {
            // The payslip feature opens the month picker and download flow instead of a screen.
            downLoadPaySlip(activity);
        } else if (feature.getCode().equals(FeatureConstants.WareHouseStockRequisition)) {
            activity.startActivity(new Intent(activity, WareHouseInventoryActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.StockistStockRequisition)) {
            activity.startActivity(new Intent(activity, StokistInventoryActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.StockRequestHistory)) {
            activity.startActivity(new Intent(activity, StockRequestHistoryActivity.class));
        } else if (feature.getCode().equals(FeatureConstants.ReconciliationHistory)) {
            activity.startActivity(new Intent(activity, ReconciliationHistoryActivity.class));
        } else {
            Toasty.error(activity, "Action not supported, Please contact support!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only exceptions thrown while building and showing the picker are caught here. Errors in the
     * later network and PDF callbacks happen after this method has returned.
     */
    public static void downLoadPaySlip(Context context) {
        try {
            showMonthYearForPayslipPickerDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joda-Time months are 1-based, so month 1 is January, unlike Calendar. The Date returned is
     * the start of that day in the default time zone. An impossible day, such as 31 in month 4,
     * makes Joda-Time throw.
     */
    public static Date getDateFromYYYYMMDD(int year, int month, int day) {
        LocalDate day1 = new LocalDate(year, month, day);
        return day1.toDate();
    }

    /**
     * All three contact fields must be non-null and non-blank after trimming, so a value of only
     * spaces counts as missing.
     */
    public static boolean checkClientDetails(ClientEntity client) {
        return client.ownerName != null && !client.ownerName.trim().isEmpty() && client.designation != null
                && !client.designation.trim().isEmpty() && client.telephone != null && !client.telephone.trim().isEmpty();
    }

    /**
     * The dialog is shown and then made non-cancelable, so the back key and taps outside cannot
     * close it. The user must finish inside ClientContactsDialog.
     */
    public static void promptUserToUpdateClient(FragmentManager manager, ClientEntity client, Context context) {
        ClientContactsDialog dialog = new ClientContactsDialog(client, context);
        dialog.show(manager, "client_contact");
        dialog.setCancelable(false);
        Log.d("ClientUpdateDialog", "Updating client's contact details");

    }


    /**
     * Drops a trailing ".0" from Java's default double text, so 5.0 gives "5" and 5.25 stays
     * "5.25". Large values in exponent form, such as "1.0E7", end in "E7" and are returned
     * unchanged.
     */
    public static String formatDouble(double number) {
        String value = String.valueOf(number);
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }

    /**
     * All preference helpers in this class go through this one private file, named by the
     * s_preferences string resource, so they share keys and values.
     */
    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(context.getString(R.string.s_preferences), Context.MODE_PRIVATE);
    }

    public static String getUserEmail(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("email", null);
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("userId", null);
    }

    /**
     * Falls back to the word "Client" when no alias has been stored.
     */
    public static String getClientAlias(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("clientAlias", "Client");
    }

    public static String getAccessToken(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("access_token", null);
    }

    /**
     * Defaults to false. setLocationMockAttempt sets the flag and unsetIsMockingLocation clears
     * it.
     */
    public static boolean getisLocationMockAttempt(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getBoolean("isMockingLocation", false);
    }

    /**
     * Writes false rather than removing the key, so the getter reads the same result either way.
     */
    public static void unsetIsMockingLocation(Context context) {
        getSharedPreference(context).edit().putBoolean("isMockingLocation", false).apply();
    }

    public static void setLocationMockAttempt(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isMockingLocation", true);
        editor.apply();
    }

    public static String getUserRole(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("role", null);
    }

    /**
     * Only reads the stored "deviceid" value. getDeviceId computes an id but does not store it
     * here.
     */
    public static String getCachedDeviceId(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString("deviceid", null);
    }

    /**
     * Putting null is the same as removing a key in SharedPreferences, so getUserEmail and
     * getUserRole return null afterwards. The user id and access token are left untouched.
     */
    public static void resetEmail(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", null);
        editor.putString("username", null);
        editor.putString("role", null);
        editor.apply();
    }

    /**
     * Does nothing for a null or already-showing dialog. A null message keeps the dialog's
     * previous text. The dialog is always made non-cancelable, so the caller must call
     * hideProgressDialog on every exit path.
     */
    public static void showProgressDialog(String message, ProgressDialog pd) {
        if (pd != null && !pd.isShowing()) {
            if (message != null) {
                pd.setMessage(message);
            }
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Exceptions from dismiss are swallowed, for example when the window that owned the dialog is
     * already gone, so callers can hide it from any callback without extra guards.
     */
    public static void hideProgressDialog(ProgressDialog pd) {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Trims first, then capitalises only the first character and lowercases the rest. For example,
     * "  hELLO wORLD " becomes "Hello world". Case changes use the default locale.
     */
    public static String formatSentenceStyle(String text) {
        if (text != null) text = text.trim();
        if (text == null || text.equals("")) {
            return "";
        }
        if (text.length() == 1) {
            return text.toUpperCase();
        } else {
            return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
        }
    }

    /**
     * Splits on single spaces and skips the empty pieces that repeated spaces produce, so runs of
     * spaces collapse. For example, "  the   BIG dog" becomes "The Big Dog". Tabs are not treated
     * as separators.
     */
    public static String formatTitleStyle(String sentence) {
        if (sentence != null) sentence = sentence.trim();
        String result = "";
        if (sentence == null || sentence.equals("")) {
            return "";
        }
        if (sentence.length() == 1) {
            return sentence.toUpperCase();
        } else {
            String[] words = sentence.split(" ");
            for (String word : words) {
                if (!word.isEmpty()) {
                    result += word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase() + " ";
                }

            }
        }
        return result.trim();
    }

    public static void showToasty(Context context, String message) {
        Toasty.info(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Zero is returned directly because the all-optional integer part of the pattern would
     * otherwise print it as ".00". Other values use grouping and two decimals, rounded half-even,
     * so 1234567.891 becomes "1,234,567.89".
     */
    public static String formatCurrency(double cash) {
        if (cash == 0) {
            return "0.00";
        }
        DecimalFormat formatter = new DecimalFormat("###,###.00");
        return formatter.format(cash);
    }

    /**
     * Pads day and month to two digits but not the year. For example, (5, 3, year) gives "05/03/"
     * followed by the year. The month is printed as given, with no 0-based adjustment.
     */
    public static String formatDateToDayMonthYear(Integer day, Integer month, Integer year) {
        String formattedDay = day > 9 ? day.toString() : ("0" + day);
        String formattedMonth = month > 9 ? month.toString() : ("0" + month);
        return formattedDay + "/" + formattedMonth + "/" + year;
    }

    /**
     * Converts "dd MMM yyyy" text to "dd/MM/yyyy". The month name is English, as the server sends it.
     * null gives "".
     */
    public static String formatDateToDayMonthYear(String date) throws java.text.ParseException {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd MMM yyyy", Locale.US);
        Date myDate = sdf.parse(date);
        // The same formatter, still in the US locale, is reused for output. The output pattern is
        // numeric, so the locale only matters for reading the English month name.
        sdf.applyPattern("dd/MM/yyyy");
        return sdf.format(myDate);
    }

    /**
     * Uses the default locale and has no null check, unlike the String overload above.
     */
    public static String formatDateToDayMonthYear(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy");
        return sdf.format(d);
    }

    /**
     * Year-first with slashes, so string order matches date order.
     */
    public static String formartDateToYearMonthDay(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy/MM/dd");
        return sdf.format(d);
    }

    /**
     * Year-month-day with dashes and no time part.
     */
    public static String formatDateToYearMonthDayDashes(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker. The US locale makes the marker "AM" or "PM"
     * whatever the device language. Null gives null, not "".
     */
    public static String formatDateTime(Date date) {
        if (date == null) return null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy hh:mm a", Locale.US);
        return sdf.format(date);
    }

    /**
     * Uses a 24-hour timestamp with seconds. Null gives null, not "".
     */
    public static String formatDate(Date date) {
        if (date == null) return null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(date);
    }

    /**
     * Drops the time from text like "05 Mar yyyy 02:30 PM", keeping "05 Mar yyyy". Any exception
     * from parsing is caught, and the method then falls through to an empty string.
     */
    public static String formatLongDateToMonthDayYear(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        try {
            Date mydate = formatter.parse(date);
            formatter.applyPattern("dd MMM yyyy");
            return formatter.format(mydate);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Reads the "Mon dd, yyyy hh:mm:ss a" text style used for dates here, with US month names and
     * marker, and returns only "dd MMM yyyy" with the same US month abbreviation.
     */
    public static String formatDateToDayMonthYearFromLongDate(String longDate)
            throws java.text.ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MMM dd, yyyy hh:mm:ss a", Locale.US);
        Date myDate = sdf.parse(longDate);
        sdf.applyPattern("dd MMM yyyy");
        return sdf.format(myDate);
    }

    /**
     * Parses an ISO-style local timestamp in the default time zone. DateFormat.parse need not
     * consume the whole string, so trailing text after the seconds is ignored. The output month
     * name follows the default locale.
     */
    public static String formatDateToDayMonthAndYear(String longDate) throws java.text.ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date mydate = formatter.parse(longDate);
        formatter.applyPattern("dd MMM yyyy");
        return formatter.format(mydate);
    }

    /**
     * Turns "dd/MM/yyyy" into the digits-only "yyyyMMdd", whose string order matches date order.
     * Null gives "". Parsing is lenient, so out-of-range days roll into the next month instead of
     * failing.
     */
    public static String formatDateToYearMonthDate(String date) throws java.text.ParseException {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy");
        Date myDate = sdf.parse(date);
        sdf.applyPattern("yyyyMMdd");
        return sdf.format(myDate);
    }

    /**
     * Removes every space and comma after trimming, so " 1,234 567 " becomes "1234567", ready for
     * numeric parsing. Null gives "".
     */
    public static String formatValues(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replace(" ", "").replace(",", "");
    }

    /**
     * Haversine great-circle distance in metres between (lat, lon) and (dLat, dLon), all in
     * degrees. For example, two points one degree of latitude apart on the same meridian give
     * about 6371000 × π/180 ≈ 111,195 m.
     */
    public static double getDistanceBetweenCordinates(double lat, double lon,
                                                      double dLat, double dLon) {
        double R = 6371000; // radius of the earth in meters
        double dLatArc = Math.toRadians(dLat - lat);
        double dLonArc = Math.toRadians(dLon - lon);
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(dLat);

        double a = Math.sin(dLatArc / 2) * Math.sin(dLatArc / 2)
                + Math.cos(lat1) * Math.cos(lat2)
                * Math.sin(dLonArc / 2) * Math.sin(dLonArc / 2);
        // The atan2 form of the final step keeps the result well-conditioned for both very small
        // and nearly antipodal separations.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return R * c;
    }

    /**
     * A null location gives an empty list. If the Geocoder throws, for example with no network or
     * no backend, the error is logged and the empty list created above is returned. At most 10
     * candidates are requested.
     */
    public static List<Address> getStreetAddress(Location location, Context context) {

        if (location == null) {
            return new ArrayList<>();
        }
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = new ArrayList<>();
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(),
                    10);
        } catch (Exception ex) {
            Log.d("debug", ex.getMessage());
        }
        return addresses;
    }

    /**
     * Returns the first candidate whose feature name is non-empty and does not start with
     * "unnamed" in any case. The sub-locality is appended when present, giving "Name, Area". A
     * null or empty list gives null, while a list with no usable name gives "", so callers can
     * tell the two cases apart.
     */
    public static String getSuitableAddress(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        String address = "";
        for (Address a : addresses) {
            if (a.getFeatureName() != null && !a.getFeatureName().isEmpty()) {
                if (!a.getFeatureName().toLowerCase().startsWith("unnamed")) {
                    if (a.getSubLocality() != null && !a.getSubLocality().isEmpty()) {
                        address = a.getFeatureName() + ", " + a.getSubLocality();
                        return address;
                    } else {
                        address = a.getFeatureName();
                        return address;
                    }
                }
            }
        }
        return address;
    }

    /**
     * When the address has no lines, getMaxAddressLineIndex is -1, the loop does not run, and the
     * result is an empty string.
     */
    public static String getAddress(Address address) {
        if (address == null) {
            return "";
        }
        List<String> addr = new ArrayList<String>();
        // getMaxAddressLineIndex() is the index of the last line, so it is included
        for (int n = 0; n <= address.getMaxAddressLineIndex(); n++) {
            addr.add(address.getAddressLine(n));
        }
        return TextUtils.join(System.getProperty("line.separator"), addr);
    }

    /**
     * FEATURE_CAMERA_ANY is true for a front, back or external camera, not only a rear one.
     */
    public static boolean deviceSupportsCamera(Context context) {
        return context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void launchInterneDownActivity(Context context) {
        Intent intent = new Intent(context, InternetDisconectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extension is whatever follows the last dot, compared case-insensitively, so "IMG.JPG"
     * passes. A path with no dot is checked as a whole, since lastIndexOf gives -1. A blank path
     * throws instead of returning false.
     */
    public static boolean fileIsImage(String path) {
        if (path == null || path.trim().isEmpty()) {
            throw new IllegalArgumentException("path cannot be null or empty");
        }
        path = path.toLowerCase();
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension.equals("jpg")
                || extension.equals("jpeg")
                || extension.equals("gif")
                || extension.equals("png")) {
            return true;
        }
        return false;
    }

    /**
     * Decides by the MIME type the content resolver reports, not by the file name, so a content
     * Uri without an extension still works. An unknown type maps to a null extension and returns
     * false.
     */
    public static boolean fileIsImage(Context ctx, Uri path) {
        if (path == null) {
            Log.e("FILEISIMAGE: ", "NULL");
            throw new IllegalArgumentException("path cannot be null or empty");
        }
        ContentResolver cR = ctx.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = mime.getExtensionFromMimeType(cR.getType(path));
        Log.e("FILEISIMAGE: ", String.valueOf(extension));
        if (extension == null) {
            return false;
        }
        if (extension.equals("jpg")
                || extension.equals("jpeg")
                || extension.equals("gif")
                || extension.equals("png")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts PDF, Word and Excel extensions by name, with the same last-dot and blank-path rules
     * as fileIsImage(String).
     */
    public static boolean fileIsValid(String path) {
        if (path == null || path.trim().isEmpty()) {
            throw new IllegalArgumentException("path cannot be null or empty");
        }
        path = path.toLowerCase();
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension.equals("pdf")
                || extension.equals("doc")
                || extension.equals("docx")
                || extension.equals("doc")
                || extension.equals("xls")
                || extension.equals("xlsx")) {
            return true;
        }
        return false;
    }

    /**
     * Judges by the MIME type the resolver reports, like fileIsImage(Context, Uri). An unknown
     * type returns false.
     */
    public static boolean fileIsValid(Context ctx, Uri path) {
        if (path == null) {
            throw new IllegalArgumentException("path cannot be null or empty");
        }
        ContentResolver cR = ctx.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = mime.getExtensionFromMimeType(cR.getType(path));
        if (extension == null) {
            return false;
        }
        if (extension.equals("pdf")
                || extension.equals("doc")
                || extension.equals("docx")
                || extension.equals("doc")
                || extension.equals("xls")
                || extension.equals("xlsx")) {
            return true;
        }
        return false;
    }

    /**
     * calculates the days between two dates.
     *
     * @param smallDate The start date. The date to be subtracted.
     * @param largeDate The large date aka the end date. the date doing the subtraction.
     */
    public static int getDaysBetweenDates(Date smallDate, Date largeDate) {
        if (smallDate == null || largeDate == null) {
            throw new IllegalArgumentException("Dates cannot be null");
        }
        DateTime s = new DateTime(smallDate);
        DateTime l = new DateTime(largeDate);

        // Joda-Time counts only complete days in local time, so dates 23 hours apart give 0. The
        // result is negative when largeDate is earlier than smallDate.
        return Days.daysBetween(s, l).getDays();
    }

    /**
     * Parsing is lenient by default, so out-of-range fields roll over instead of failing. For
     * example, day 32 of January is read as the first of February.
     */
    public static Date parseDateString(String date) throws java.text.ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.parse(date);
    }

    /**
     * The month name must match the default locale.
     */
    public static Date parseDateInDayMonthYear(String date) throws java.text.ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        return sdf.parse(date);
    }

    /**
     * The inverse of formatDateTime. The US locale is needed so "AM" and "PM" parse on any device
     * language.
     */
    public static Date parseDateInDayMonthYearHourMinute(String date) throws java.text.ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
        return sdf.parse(date);
    }

    /**
     * Uses the same pattern as parseDateInDayMonthYear, so its output parses back there on the
     * same device.
     */
    public static String formatDateToDayLongMonthYear(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        return sdf.format(d);
    }

    /**
     * Joda-Time's plusDays keeps the local time of day across daylight-saving changes, and a
     * negative count moves backwards. Joda-Time reads a null date as the current instant.
     */
    public static Date addDaysToDate(Date date, int daysToAdd) {
        DateTime dt = new DateTime(date);
        return dt.plusDays(daysToAdd).toDate();
    }

    /**
     * "1,234.5" gives 1234.5. Text that is still not a number after removing commas throws
     * NumberFormatException.
     */
    public static Double stripCommasInValue(String value) throws java.lang.NumberFormatException {
        return Double.parseDouble(value.replace(",", ""));
    }

    /**
     * Only the day field changes, so the time of day is kept. Joda-Time reads a null date as now.
     */
    public static Date getFirstDayOfMonth(Date d) {
        MutableDateTime date = new MutableDateTime(d);
        date.setDayOfMonth(1);
        return date.toDate();
    }

    /**
     * Same pattern as formatCurrency, but without its zero shortcut, so zero goes through the
     * pattern itself.
     */
    public static String formatToTwoDecimalPlaces(double value) {
        DecimalFormat formatter = new DecimalFormat("###,###.00");
        return formatter.format(value);
    }

    /**
     * withMaximumValue picks the month's real last day, such as 30, 31 or a leap-year 29, and
     * keeps the time of day.
     */
    public static Date getLastDayOfMonth(Date d) {
        return new DateTime(d).dayOfMonth().withMaximumValue().toDate();
    }

    public static void showLocationUnAvailableToasty(Context context) {
        Toasty.error(context, "We don't have your location yet. Make sure GPS is turned on and try again in a few minutes.",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Locks only when the screen is currently portrait. In landscape the orientation stays free.
     * unLockScreenOrientation releases the lock.
     */
    public static void lockScreenOrientation(Activity activity) {
        int currentOrientation = activity.getResources().getConfiguration().orientation;

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * UNSPECIFIED hands the orientation choice back to the system and the sensor.
     */
    public static void unLockScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }



    /**
     * Reads a field of the current time in the default time zone. MONTH is Calendar's 0-based
     * month, so January is 0, and HOUR is 0–23. The switch covers all seven constants, so -1 is
     * reached only if a new constant is added without a case.
     */
    public static int getDateComponent(DateComponent dateComponent) {
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        switch (dateComponent) {
            case DAY:
                return c.get(Calendar.DAY_OF_MONTH);
            case MONTH:
                return c.get(Calendar.MONTH);
            case YEAR:
                return c.get(Calendar.YEAR);
            case MINUTE:
                return c.get(Calendar.MINUTE);
            case HOUR:
                return c.get(Calendar.HOUR_OF_DAY);
            case SECOND:
                return c.get(Calendar.SECOND);
            case MILLISECOND:
                return c.get(Calendar.MILLISECOND);
        }

        return -1;
    }

    /**
     * Pads to two digits for clock text, so 7 becomes "07" and 12 stays "12".
     */
    public static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * From Android 10 (Q) on, ANDROID_ID is returned directly. On older versions with telephony,
     * null is returned when READ_PHONE_STATE is not granted, even though ANDROID_ID was already
     * read. When it is granted, the telephony id replaces it. Without a TelephonyManager,
     * ANDROID_ID is returned.
     */
    public static String getDeviceId(Context context) {
        // ANDROID ID - use this where possible
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return deviceId;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            // Require READ_PHONE_STATE permission
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return null;
            }

            deviceId = tm.getDeviceId();
        }

        return deviceId;
    }


    /**
     * Brand and model are joined with no separator between them.
     */
    public static String getDeviceName() {
        return Build.BRAND + Build.MODEL;
    }

    /**
     * Returns the numeric versionCode as text, not the versionName. It stays null if the package
     * lookup throws.
     */
    public static String getApkCurrentVersion(Context context) {
        String version = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                version = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception ignored) {
            // unexpected exception
        }
        return version;
    }

    /**
     * Default date pattern for server JSON, such as "Mar 5, yyyy 02:30:00 PM".
     */
    public static Gson getGsonConverter() {
        return getGsonConverter("MMM d, yyyy hh:mm:ss a");
    }

    /**
     * Builds a new Gson on each call. serializeNulls writes null fields as JSON null instead of
     * omitting them, and setLenient accepts slightly malformed JSON when reading.
     */
    public static Gson getGsonConverter(String dateFormat) {
        return new GsonBuilder()
                .setDateFormat(dateFormat)
                .serializeNulls()
                .setPrettyPrinting()
                .setLenient().create();
    }

    /**
     * Returns the builder instead of a Gson so callers can register adapters before calling
     * create().
     */
    public static GsonBuilder getGsonConverterBuilder(String dateFormat) {
        return new GsonBuilder()
                .setDateFormat(dateFormat)
                .serializeNulls()
                .setPrettyPrinting()
                .setLenient();
    }

    /**
     * With no date format set, Gson falls back to its default date handling.
     */
    public static GsonBuilder getGsonConverterBuilder() {
        return new GsonBuilder()
                .serializeNulls()
                .setPrettyPrinting()
                .setLenient();
    }

    /**
     * This pattern has a comma after the year, "MMM d, yyyy, hh:mm:ss a", unlike
     * getGsonConverter's "MMM d, yyyy hh:mm:ss a". Text in one style does not parse with the
     * other.
     */
    public static GsonBuilder getGsonConverterBuilderWithDate() {
        return new GsonBuilder()
                .serializeNulls()
                .setPrettyPrinting()
                .setDateFormat("MMM d, yyyy, hh:mm:ss a")
                .setLenient();
    }

    /**
     * Reads the number between the first ':' and the first ','. For example, "Walking:85,Still:10"
     * gives 85. Text without both characters in that order makes substring or parseInt throw.
     */
    public static Integer getPredictionConfidence(String predictionString) {
        return Integer.parseInt(predictionString.substring(predictionString.indexOf(":") + 1, predictionString.indexOf(",")));

    }

    /**
     * The part before the first ':'. For example, "Walking:85,Still:10" gives "Walking". Without a
     * ':' the substring end is -1 and it throws.
     */
    public static String getPredictionActivityName(String predicitionString) {
        return predicitionString.substring(0, predicitionString.indexOf(":"));
    }

    /**
     * Returns a snapshot in index order. Later changes to the layout do not update the list. A
     * null layout throws IllegalStateException, not IllegalArgumentException.
     */
    public static List<View> getLayoutChildren(LinearLayout layout) {
        if (layout == null) {
            throw new IllegalStateException("layout cannot be null");
        }
        List<View> views = new ArrayList<>();
        for (int n = 0; n < layout.getChildCount(); n++) {
            views.add(layout.getChildAt(n));
        }
        return views;
    }

    /**
     * Each view is detached from its current parent first, because addView throws when a child
     * already has a parent. Views are appended in list order after any children the layout still
     * holds. The list produced by getLayoutChildren for the same layout is re-added in the same
     * order.
     */
    public static void addViewsToLayout(List<View> views, LinearLayout layout) {
        if (layout == null) {
            throw new IllegalArgumentException("layout cannot be null");
        }
        if (views == null) {
            throw new IllegalArgumentException("layout views cannot be null");
        }
        for (View view : views) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
        }

        layout.invalidate();
    }

    /**
     * Returns the dialog already shown, so callers can dismiss it later. canCancle controls
     * whether back and outside taps close it.
     */
    public static AlertDialog showDialog(String title, String message, String positiveButtonText,
                                         String negativeButtonText,
                                         DialogInterface.OnClickListener positiveButtonClick,
                                         DialogInterface.OnClickListener negativeButtonClick,
                                         boolean canCancle,
                                         Context context) {
        AlertDialog alertDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(canCancle);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, positiveButtonClick);
        builder.setNegativeButton(negativeButtonText, negativeButtonClick);

        alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Takes the 0-based month from a date picker and adds 1. Only the month is padded, and only up
     * to September; the day is not padded and a trailing space is added. For example, (year, 2, 5)
     * gives "5/03/year ".
     */
    public static String getDate(int year, int month, int dayOfMonth) {
        String date;
        if (month < 9) {
            date = dayOfMonth + "/" + "0" + String.valueOf(month + 1) + "/" + year + " ";
        } else {
            date = dayOfMonth + "/" + (month + 1) + "/" + year + " ";

        }
        return date;
    }

    /**
     * Whole days from now until d: positive for the future, negative for the past. Integer
     * division truncates toward zero, so 36 hours ahead gives 1 and 36 hours ago gives -1.
     * 1000·60·60·24 is 86,400,000, which fits in an int.
     */
    public static long getDateDiffFromNow(Date d) {
        Date today = new Date();
        long diff = today.getTime();
        diff = d.getTime() - diff;
        long days = diff / (1000 * 60 * 60 * 24);
        return days;

    }


    /**
     * Uses the SweetAlert library's default dialog type with the fixed title "Successful".
     */
    public static void showSweetAlertSuccessDialog(String text, Context context) {
        new SweetAlertDialog(context)
                .setTitleText("Successful")
                .setContentText(text).show();
    }

    public static void showSweetAlertErrorDialog(String text, Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(text).show();
    }

    /**
     * Same error dialog, with a "Okay, exit" confirm button. Whatever the caller passes as
     * clickListener decides what that button does.
     */
    public static void showSweetAlertErrorDialog(String text, Context context, SweetAlertDialog.OnSweetClickListener clickListener) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(text)
                .setConfirmText("Okay, exit").setConfirmClickListener(clickListener).show();
    }

    /**
     * Keeps the last "/" segment and removes ".jpg" from it. For example, "a/b/photo.jpg" gives
     * "photo". Only lowercase ".jpg" is removed, so ".JPG" or ".png" names keep their extension.
     */
    public static String formartImageName(String image) {
        String[] parts = image.split("/");
        image = parts[parts.length - 1];
        image = image.replace(".jpg", "");
        return image;
    }

    /**
     * Returns true for any length other than 13, so true means the length is wrong. A value of
     * exactly 13 characters, such as "+" and 12 digits, returns false.
     */
    public static boolean checkPhoneNumberLength(String phoneNumberValue) {
        if (phoneNumberValue.length() < 13) {
            return true;
        }
        if (phoneNumberValue.length() > 13) return true;
        return false;

    }

    /**
     * "\s" matches spaces, tabs and line breaks, so all of them are removed. The pattern is
     * compiled on each call.
     */
    public static String removeWhiteSpaces(String input) {
        Pattern pattern = Pattern.compile("[\\s]");
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }

    public static DatePickerDialog.OnDateSetListener showDatePicker(TextInputEditText etPickDate) {
        // Writes the same "d/MM/yyyy " text as getDate, including the trailing space and the
        // 0-based month plus one. The listener is also stored in the static field, replacing any
        // earlier one.
        return onDateSetListener = (datePicker, year, month, day) -> {
            if (month < 9) {
                etPickDate.setText(day + "/" + "0" + String.valueOf(month + 1) + "/" + year + " ");
            } else {
                etPickDate.setText(day + "/" + (month + 1) + "/" + year + " ");

            }
        };
    }

    public static void showSpinnerTimePicker(final TextView etDate, Context context) {
        // The Holo spinner theme gives wheel-style pickers. The flag false selects a 12-hour
        // display, but selectedHour is still 0–23, so 2:05 PM is written as "14:05".
        TimePickerDialog tpd = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, (timePicker, selectedHour, selectedMinute) -> {
            etDate.setText(pad(selectedHour) + ":" + pad(selectedMinute));
        }, getDateComponent(Utility.DateComponent.HOUR), getDateComponent(Utility.DateComponent.MINUTE), false);

        //styling

        TextView titleText = new TextView(context);
        titleText.setText("Select Time");
        titleText.setTextColor(Color.RED);
        titleText.setTextSize(24);
        tpd.setCustomTitle(titleText);

        // Showing first lets the dialog build its content views. The window lookup and the
        // findViewById calls below depend on those views.
        tpd.show();
        tpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // TimePickerDialog is itself a click listener. On the positive button it reports the time
        // to the callback above, so passing tpd keeps that path while renaming the buttons.
        tpd.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", tpd);
        tpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", tpd);
        tpd.updateTime(
                getDateComponent(Utility.DateComponent.HOUR),
                getDateComponent(DateComponent.MINUTE));


        // Enlarge the AM/PM label and keep the hour and minute spinners visible

        int timePickerLayoutId = Resources.getSystem().getIdentifier("timePickerLayout",
                "id", "android");

        // The framework view ids are looked up by name at runtime. If a name is missing on this
        // platform build, the lookups find nothing, and the null and type checks skip that
        // styling.
        View timePicker = tpd.findViewById(timePickerLayoutId);

        if (timePicker != null) {
            int pickerAm_PM = Resources.getSystem().getIdentifier("amPm",
                    "id", "android");

            View amPm = timePicker.findViewById(pickerAm_PM);

            if (amPm instanceof TextView) {
                ((TextView) amPm).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                ((TextView) amPm).setTypeface(null, Typeface.BOLD);
            }

            int pickerMinute = Resources.getSystem().getIdentifier("minute",
                    "id", "android");

            View minute = timePicker.findViewById(pickerMinute);

            if (minute != null)
                minute.setVisibility(android.view.View.VISIBLE);

            int pickerHour = Resources.getSystem().getIdentifier("hour",
                    "id", "android");

            View hour = timePicker.findViewById(pickerHour);

            if (hour != null)
                hour.setVisibility(android.view.View.VISIBLE);
        }

    }


    public static void showMonthYearPickerDialog(Context context,  TextInputEditText etPickDate) {

        // to define the calendar instance by using the Calendar get instance method
        final Calendar myCal = Calendar.getInstance();
        int mYear = myCal.get(Calendar.YEAR);
        // the picker works with 1-based months
        int mMonth = myCal.get(Calendar.MONTH) + 1;
        // NumberPickerDialog is given a 1-based month. The callback writes "MM/yyyy" with the
        // month padded, so month 3 gives "03/" followed by the year.
        NumberPickerDialog picker = new NumberPickerDialog(context,mMonth,mYear, (view1, year, month, dayOfMonth) -> etPickDate.setText(String.format(Locale.getDefault(), "%02d", month) +"/"+ year));
        picker.show();




    }

    /**
     * Builds the picker here. The request, PDF generation and user messages all run from its
     * callback after the user picks a month.
     */
    public static void showMonthYearForPayslipPickerDialog(Context context) {

        SalesRepApiClient apiClient = new SalesRepApiClient(context);
        final ProgressDialog pd = new ProgressDialog(context);

        // to define the calendar instance by using the Calendar get instance method
        final Calendar myCal = Calendar.getInstance();
        int mYear = myCal.get(Calendar.YEAR);
        int mMonth = myCal.get(Calendar.MONTH);
        // Unlike NumberPickerDialog, MonthYearPickerDialog is given Calendar's 0-based month. The
        // chosen month is raised by one to build the first-of-month string "01/MM/yyyy" sent to
        // the server.
        MonthYearPickerDialog picker = new MonthYearPickerDialog(context,mMonth,mYear, (view1, year, month, dayOfMonth,dddd) -> {
            // the picked month is 0-based
            String dateToDownload = "01/" + String.format(Locale.getDefault(), "%02d", month + 1) +"/"+ year;
            // Every later path hides this dialog again: the zero-salary and no-data branches,
            // onError, and generateAndSavePdf on success or on its caught failures.
            showProgressDialog("Generating...", pd);
            // subscribeOn runs the request on a new thread, and observeOn delivers the callbacks
            // on the main thread, so the callbacks can update the UI.
            apiClient.downUserPayslipPdf(dateToDownload)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<PayslipResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(PayslipResponse payslipResponse) {
                            // An unsuccessful response or an empty data list hides the dialog with
                            // a message. Otherwise only the first record is used.
                            if (payslipResponse.isSuccessful() && !payslipResponse.getData().isEmpty()) {
                                // Only the first record of the response list is used, cast to
                                // PayslipData.
                                PayslipData payslipData = (PayslipData) payslipResponse.getData().get(0);
                                // intValue truncates, so any gross salary below 1, such as 0.4,
                                // also counts as no payslip.
                                if(payslipData.getGrossSalary().intValue() == 0){
                                    showToasty(context,"You have no payslip for the selected month");
                                    hideProgressDialog(pd);
                                } else {
                                    // Runs on the main thread, as delivered by observeOn. This
                                    // method is responsible for hiding pd.
                                    generateAndSavePdf(context, payslipData, dateToDownload, pd);
                                }

                            } else {
                                hideProgressDialog(pd);
                                showToasty(context, "You have no payslip for the selected month");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideProgressDialog(pd);
                            showToasty(context, "Failed to get the payslip, please try again");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });

        picker.show();

    }

    /**
     * Writes the payslip as a PDF and then offers to open it. The period comes from
     * dateToDownload. Checked iText and file errors are reported in a dialog.
     */
    private static void generateAndSavePdf(Context context, PayslipData payslipData, String dateToDownload, ProgressDialog progressDialog) {
        // Create a new PDF document
        Document document = new Document();
        FileOutputStream outputStream = null;

        try {
            // Get the external storage directory and create a subdirectory for your app
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The target is a folder named after the app under the shared public Downloads
            // directory.
            File directory = new File(downloadsDir, context.getResources().getString(R.string.app_name));

            // Create the directory if it doesn't exist
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // Generate a unique filename
            String baseFileName = payslipData.username + ".pdf";
            // Free-name search: "Name.pdf", then "Name (1).pdf", "Name (2).pdf" and so on, until a
            // name that does not exist yet is found, so earlier payslips are never overwritten.
            String fileName = baseFileName;
            int copyNumber = 1;

            while (new File(directory, fileName).exists()) {
                // If the file already exists, modify the filename by appending a copy number
                fileName = baseFileName.replace(".pdf", " (" + copyNumber + ").pdf");
                copyNumber++;
            }

            // Create a file using the final unique filename
            File file = new File(directory, fileName);
            String path = file.getAbsolutePath();
            outputStream = new FileOutputStream(path);
            // The writer must be bound to the document before open(), so content added afterwards
            // goes into the file stream.
            PdfWriter.getInstance(document, outputStream);
            document.open();

            // Create the heading paragraph
            Paragraph headingParagraph = new Paragraph("Payslip", new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD));
            headingParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(headingParagraph);

            // Create the name paragraph
            Paragraph namePara = new Paragraph(payslipData.username, new Font(Font.FontFamily.HELVETICA, 20, Font.BOLD));
            namePara.setAlignment(Element.ALIGN_CENTER);
            document.add(namePara);

            // Create the sales unit name paragraph
            Paragraph salesNamaPara = new Paragraph(payslipData.getSalesunitname(), new Font(Font.FontFamily.HELVETICA));
            salesNamaPara.setAlignment(Element.ALIGN_CENTER);
            document.add(salesNamaPara);

            // Parse the date from the dateToDownload string
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                // dateToDownload was built by the caller in exactly this pattern. A ParseException
                // here is rethrown unchecked instead of being reported through the catch below.
                Date date = inputDateFormat.parse(dateToDownload);

                salesNamaPara.setAlignment(Element.ALIGN_CENTER);

                // Generate the period text
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                // Indexed by Calendar's 0-based month. For example, "01/03/year" gives index 2,
                // which is "March".
                String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                String monthName = monthNames[month];
                String periodText = "Payslip for the period of " + monthName + " " + year;

                Paragraph periodPara = new Paragraph(periodText, new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD));
                periodPara.setAlignment(Element.ALIGN_CENTER);
                document.add(periodPara);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            // iText fills cells left to right, row by row. Each section title spans both columns
            // with colspan 2, and the other cells come in label/amount pairs, so a missing cell
            // would shift every later row.
            PdfPTable table = new PdfPTable(2); // 2 columns
            table.setWidthPercentage(100); // Full width
            table.setSpacingBefore(10f); // Space before the table
            table.setSpacingAfter(10f); // Space after the table

            // Create the title style
            Font headingFont = new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD);

            // Earnings, and amount
            PdfPCell mainCellEarnings = new PdfPCell(new Paragraph("Earnings and Amount", headingFont));
            mainCellEarnings.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellEarnings.setPadding(5f);
            mainCellEarnings.setColspan(2);
            table.addCell(mainCellEarnings);

            // Headers
            Font headerFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

            PdfPCell headerCell1 = new PdfPCell(new Phrase("Earnings", headerFont));
            PdfPCell headerCell2 = new PdfPCell(new Phrase("Amount", headerFont));

            headerCell1.setPadding(5f);
            headerCell2.setPadding(5f);

            table.addCell(headerCell1);
            table.addCell(headerCell2);

            // Styling
            Font dataFont = new Font(Font.FontFamily.HELVETICA, 10);

            // Basic Salary
            PdfPCell cell11 = new PdfPCell(new Phrase("Basic Salary", dataFont));
            // String.valueOf followed by parseDouble turns the numeric getter value into a double
            // for formatCurrency.
            PdfPCell cell12 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getProratedSalary()))), dataFont));
            cell11.setPadding(5f);
            cell12.setPadding(5f);
            table.addCell(cell11);
            table.addCell(cell12);

            // Internet Allowance
            PdfPCell cell13 = new PdfPCell(new Phrase("Internet Allowance", dataFont));
            PdfPCell cell14 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getInternetAllowance()))), dataFont));
            cell13.setPadding(5f);
            cell14.setPadding(5f);
            table.addCell(cell13);
            table.addCell(cell14);

            // Fuel Allowance
            PdfPCell cell15 = new PdfPCell(new Phrase("Fuel Allowance", dataFont));
            PdfPCell cell16 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getProratedFuelAllowance()))), dataFont));
            cell15.setPadding(5f);
            cell16.setPadding(5f);
            table.addCell(cell15);
            table.addCell(cell16);

            // Fare Allowance
            PdfPCell cell17 = new PdfPCell(new Phrase("Fare Allowance", dataFont));
            PdfPCell cell18 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getFareAllowance()))), dataFont));
            cell17.setPadding(5f);
            cell18.setPadding(5f);
            table.addCell(cell17);
            table.addCell(cell18);

            // Incentives
            PdfPCell cell19 = new PdfPCell(new Phrase("Incentives", dataFont));
            PdfPCell cell20 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getIncentives()))), dataFont));
            cell19.setPadding(5f);
            cell20.setPadding(5f);
            table.addCell(cell19);
            table.addCell(cell20);

            // Gross Salary
            PdfPCell cell21 = new PdfPCell(new Phrase("Gross Salary", headerFont));
            PdfPCell cell22 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getGrossSalary()))), headerFont));
            cell21.setPadding(5f);
            cell22.setPadding(5f);
            table.addCell(cell21);
            table.addCell(cell22);

            // Deductions, and amount
            PdfPCell mainCellDeductions = new PdfPCell(new Paragraph("Deductions and Amount", headingFont));
            mainCellDeductions.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellDeductions.setPadding(5f);
            mainCellDeductions.setColspan(2);
            table.addCell(mainCellDeductions);

            // Headers
            PdfPCell headerCell3 = new PdfPCell(new Phrase("Deduction", headerFont));
            PdfPCell headerCell4 = new PdfPCell(new Phrase("Amount", headerFont));

            headerCell3.setPadding(5f);
            headerCell4.setPadding(5f);

            table.addCell(headerCell3);
            table.addCell(headerCell4);


            // PAYE
            PdfPCell cell23 = new PdfPCell(new Phrase("P.A.Y.E", dataFont));
            PdfPCell cell24 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getPaye()))), dataFont));
            cell23.setPadding(5f);
            cell24.setPadding(5f);
            table.addCell(cell23);
            table.addCell(cell24);

            // Insurance Relief(NHIF)
            PdfPCell cell25 = new PdfPCell(new Phrase("Insurance Relief(NHIF)", dataFont));
            PdfPCell cell26 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getNhifInsuranceRelief()))), dataFont));
            cell25.setPadding(5f);
            cell26.setPadding(5f);
            table.addCell(cell25);
            table.addCell(cell26);


            // Tax Relief
            PdfPCell cell27 = new PdfPCell(new Phrase("Tax Relief", dataFont));
            PdfPCell cell28 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getTaxRelief()))), dataFont));
            cell27.setPadding(5f);
            cell28.setPadding(5f);
            table.addCell(cell27);
            table.addCell(cell28);

            // Net PAYE Deductible
            int netPayeDeductible = payslipData.paye.intValue() - (payslipData.getNhifInsuranceRelief().intValue() + payslipData.getTaxRelief().intValue());
            PdfPCell cell29 = new PdfPCell(new Phrase("Net PAYE Deductible", headerFont));
            PdfPCell cell30 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(netPayeDeductible))), headerFont));
            cell29.setPadding(5f);
            cell30.setPadding(5f);
            table.addCell(cell29);
            table.addCell(cell30);

            // HOUSE LEVY
            PdfPCell cell31 = new PdfPCell(new Phrase("Housing Levy", dataFont));
            PdfPCell cell32 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getHouseLevy()))), dataFont));
            cell31.setPadding(5f);
            cell32.setPadding(5f);
            table.addCell(cell31);
            table.addCell(cell32);


            // NHIF
            PdfPCell cell33 = new PdfPCell(new Phrase("NHIF", dataFont));
            PdfPCell cell34 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getNhif()))), dataFont));
            cell33.setPadding(5f);
            cell34.setPadding(5f);
            table.addCell(cell33);
            table.addCell(cell34);


            // NSSF
            PdfPCell cell35 = new PdfPCell(new Phrase("NSSF", dataFont));
            PdfPCell cell36 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getNssf()))), dataFont));
            cell35.setPadding(5f);
            cell36.setPadding(5f);
            table.addCell(cell35);
            table.addCell(cell36);

            // NITA
            PdfPCell cell37 = new PdfPCell(new Phrase("NITA", dataFont));
            PdfPCell cell38 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getNita()))), dataFont));
            cell37.setPadding(5f);
            cell38.setPadding(5f);
            table.addCell(cell37);
            table.addCell(cell38);

            // Also in whole units. For example, 2345 + levy 100 + NHIF 200 + NSSF 300 + NITA 50 =
            // 2995.
            int totalDeductions = netPayeDeductible + payslipData.getHouseLevy().intValue() +
                    payslipData.getNhif().intValue() + payslipData.getNssf().intValue() + payslipData.getNita().intValue();


            // Total Deductions
            PdfPCell cell39 = new PdfPCell(new Phrase("Total Deductions", headerFont));
            PdfPCell cell40 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(totalDeductions))), headerFont));
            cell39.setPadding(5f);
            cell40.setPadding(5f);
            table.addCell(cell39);
            table.addCell(cell40);


            PdfPCell mainCellTotalPay = new PdfPCell(new Paragraph("Total Pay", headingFont));
            mainCellTotalPay.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellTotalPay.setPadding(5f);
            mainCellTotalPay.setColspan(2);
            table.addCell(mainCellTotalPay);


            // Net Salary
            PdfPCell cell41 = new PdfPCell(new Phrase("Net Salary", headerFont));
            // Net salary is printed as the server sends it. It is not computed from gross pay and
            // the totals above.
            PdfPCell cell42 = new PdfPCell(new Phrase(formatCurrency(Double.parseDouble(String.valueOf(payslipData.getNetSalary()))), headerFont));
            cell41.setPadding(5f);
            cell42.setPadding(5f);
            table.addCell(cell41);
            table.addCell(cell42);


            // Add the table to the document
            document.add(table);


            Font boldFont = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);

            Paragraph othersParagraph = new Paragraph("Others ", boldFont);
            document.add(othersParagraph);

            // These lines use iText's default font, not the Helvetica fonts above.
            document.add(new Paragraph("Days Worked: " + payslipData.getDaysWorked()));
            document.add(new Paragraph("Outlets covered: " + payslipData.getOutletsCovered()));
            document.add(new Paragraph("Average Outlets covered: " + payslipData.getAverageOutletsCovered()));
            document.add(new Paragraph("Achievements: " + payslipData.getAchievements()));
            document.add(new Paragraph("Achievement Percentage: " + payslipData.getPercentageAchievements()));

            // Close the document
            document.close();

            // Hide the progress dialog
            hideProgressDialog(progressDialog);

            // The document is closed before this dialog appears, so the file is complete by the
            // time a viewer opens it.
            final File pdfFile = file;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("PDF Generated");
            builder.setMessage("Payslip has been generated successfully. Do you want to open it?");

            // Add a button to open the PDF
            builder.setPositiveButton("Open", (dialog, which) -> {
                // Call the method to open the PDF file using an intent
                openPdfWithIntent(context, pdfFile);
            });

            // Add a cancel button
            builder.setNegativeButton("Cancel", (dialog, which) -> {

            });

            // Show the dialog
            builder.show();
        } catch (DocumentException | FileNotFoundException e) {
            // Checked iText and file errors hide the progress dialog and are reported to the user.
            e.printStackTrace();
            // On a checked failure the progress dialog is hidden and an error dialog replaces the
            // open-file prompt.
            hideProgressDialog(progressDialog);
            showSweetAlertErrorDialog("Failed to save the payslip", context);
        } finally {
            // Releases resources on any exit. After a normal run the document is already closed,
            // so isOpen() is false and only the stream is closed here.
            if (document.isOpen()) {
                document.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void openPdfWithIntent(Context context, File pdfFile) {
        // The authority, package name plus ".provider", must match a FileProvider declared in the
        // manifest. The provider turns the Downloads file into a content Uri another app can read.
        Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        // The read grant lets the chosen viewer open the content Uri without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // resolveActivity checks for a PDF handler first, because startActivity would throw when
        // none exists.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // Handle the case when no app is available to open the PDF
            Toast.makeText(context, "No PDF viewer app found.", Toast.LENGTH_SHORT).show();
        }
    }


    public static void showTimePicker(final TextView etDate, Context context) {
        // Uses the default theme, but writes the same zero-padded 24-hour "HH:mm" text as
        // showSpinnerTimePicker.
        TimePickerDialog tpd = new TimePickerDialog(context, (timePicker, selectedHour, selectedMinute) -> {
            etDate.setText(pad(selectedHour) + ":" + pad(selectedMinute));
        }, getDateComponent(Utility.DateComponent.HOUR), getDateComponent(Utility.DateComponent.MINUTE), false);

        tpd.show();


    }


    /**
     * Compares two "H:mm" (24-hour) clock strings. Equal times return false.
     */
    public static boolean isEndTimeGreaterThanStartTime(String startTimeString, String endTimeString) {

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        // Use a SimpleDateFormat to parse the time strings into Date objects
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm", Locale.US);

        // Parse the start and end time strings into Date objects
        try {
            // Time-only strings parse to that time on the epoch day, so only the clock times are
            // compared. For example, "9:30" vs "17:05" gives true, while "23:00" vs "1:00" gives
            // false, with no wrap past midnight. A string that does not parse also gives false.
            startTime.setTime(sdf.parse(startTimeString));
            endTime.setTime(sdf.parse(endTimeString));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }


        // Compare the start and end times
        if (startTime.before(endTime)) {
            return true;
        } else if (startTime.after(endTime)) {
            return false;
        } else {
            return false; // Start time is equal to end time
        }
    }


    /**
     * Gives all four boxes the same colorForeground resource colour.
     */
    public static void setCheckBoxTextColor(Context context, CheckBox general, CheckBox alcohol, CheckBox smoking, CheckBox transport) {
        general.setTextColor(context.getResources().getColor(R.color.colorForeground));
        alcohol.setTextColor(context.getResources().getColor(R.color.colorForeground));
        smoking.setTextColor(context.getResources().getColor(R.color.colorForeground));
        transport.setTextColor(context.getResources().getColor(R.color.colorForeground));
    }


    public static String formatPhoneNumber(String phoneNumber, String isoCode) {
        // Remove any non-digit characters from the phone number
        String cleanedPhoneNumber = phoneNumber.replaceAll("[^\\d]", "");

        // Ensure the cleaned phone number contains only digits
        if (!cleanedPhoneNumber.matches("\\d+")) {
            // Not a valid number, return "not a number"
            return "not a number";
        }

        // Get the dialing code corresponding to the provided ISO country code
        String dialingCode = getDialingCodeFromIso(isoCode);

        // If the cleaned phone number starts with "0", drop it
        if (cleanedPhoneNumber.startsWith("0")) {
            // The leading trunk "0" is dropped before the dialing-code check. For example, with
            // code 44, "0123 456" becomes "123456" and then "+44123456".
            cleanedPhoneNumber = cleanedPhoneNumber.substring(1); // Remove the leading "0"
        }

        // Check if the cleaned phone number already starts with the dialing code
        if (cleanedPhoneNumber.startsWith(dialingCode)) {
            // Numbers already carrying the code get only a "+". For example, with code 44, "44 123
            // 456" becomes "+44123456".
            return "+" + cleanedPhoneNumber;
        }

        // Otherwise, prepend the dialing code
        return "+" + dialingCode + cleanedPhoneNumber;
    }

    public static String getDialingCodeFromIso(String iso) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // The ISO code is uppercased before the lookup. libphonenumber returns 0 for an unknown
        // region, so the dialing code becomes "0" in that case.
        return String.valueOf(phoneNumberUtil.getCountryCodeForRegion(iso.toUpperCase()));
    }


    public static String getInSessionTimeDifference(String startTimeString) {
        // Get the current time as the end time
        Date endTime = Calendar.getInstance().getTime();

        // Define the date format for parsing the startTimeString
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The "HH:mm:ss" start is parsed as UTC on the epoch day, which makes its milliseconds
        // equal to the plain clock time since midnight.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Parse the startTimeString to get the startTime
        Date startTime = null;
        try {
            // Now plus the local offset is the local wall-clock time counted from the epoch.
            // Subtracting the start leaves whole days plus the elapsed clock time. The modulo
            // below drops the whole days. For example, start "23:00:00" and now 01:30 local gives
            // 2 hrs 30 min.
            startTime = sdf.parse(startTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Failed to parse start time.";
        }

        // Calculate the time difference in milliseconds, comparing now as local clock time
        long timeDif = endTime.getTime() + TimeZone.getDefault().getOffset(endTime.getTime()) - startTime.getTime();

        // Adjust the time difference if it's negative (e.g., if endTime is before startTime)
        if (timeDif < 0) {
            timeDif += 24 * 60 * 60 * 1000; // Add 24 hours in milliseconds
        }

        // Convert milliseconds to hours and minutes
        long minutes = (timeDif / 60000) % 60;
        // % 60 and % 24 discard whole hours and days. For example, start "08:15:00" and now 10:45
        // gives "2 hrs 30 min". Seconds are truncated.
        long hours = (timeDif / 3600000) % 24;

        // Return the time difference as a formatted string
        return hours + " hrs " + minutes + " min";
    }



    /**
     * Both strings use "dd MMM yyyy hh:mm a" with default-locale month names and markers. A parse
     * failure returns a message string instead of throwing.
     */
    public static String getInSystemCheckoutTimeDifference(String timeInString, String timeOutString) {
        // Define the date-time format
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a");

        // Parse the timeInString to get the startTime
        Date startTime = null;
        try {
            startTime = sdf.parse(timeInString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Failed to parse start time.";
        }

        // Parse the timeOutString to get the endTime
        Date endTime = null;
        try {
            endTime = sdf.parse(timeOutString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Failed to parse end time.";
        }

        // Calculate the time difference in milliseconds
        long timeDif = endTime.getTime() - startTime.getTime();

        // Adjust the time difference if it's negative (e.g., if endTime is before startTime)
        if (timeDif < 0) {
            // An end before the start is read as crossing midnight. For example, 11:00 PM to 1:30
            // AM on the same date string gives −21.5 h + 24 h = 2 hrs 30 min.
            timeDif += 24 * 60 * 60 * 1000; // Add 24 hours in milliseconds
        }

        // Convert milliseconds to hours and minutes
        long minutes = (timeDif / 60000) % 60;
        // % 24 drops whole days, so a gap of 26 hours shows as "2 hrs 0 min". For example, 9:15 AM
        // to 5:40 PM gives "8 hrs 25 min".
        long hours = (timeDif / 3600000) % 24;

        // Return the time difference as a formatted string
        return hours + " hrs " + minutes + " min";
    }


    public static boolean isDarkModeEnabled(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Masks uiMode down to its night bits and compares them with NIGHT_YES, using the
        // context's current configuration.
        int currentNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
