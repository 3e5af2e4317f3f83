/*
 * Runs a guided client call as an ordered series of server-defined activities, each opened as a
 * fragment inside this screen, and ends with an appointment checkout that checks distance. Startup
 * loads settings, client contacts and the client record on a worker thread. init then fetches the
 * activity list, sorts it, stores it by position in map and picks where to resume. CURRENT and
 * SIZE are the shared cursor through map: the starter panel describes map.get(CURRENT), its button
 * opens that activity's fragment, and completeActivity or the skip button move CURRENT forward
 * through load until the checkout fragment appears. A separate visit dialog keeps one draft visit
 * in the local database and posts finished visits as JSON.
 */
package com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.SessionActivitiesAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.dao.VisitDao;
import com.ralrazo.apps.androidapp.data.models.VisitsModel;
import com.ralrazo.apps.androidapp.data.models.session_activities.ScheduleGuidedActivityModel;
import com.ralrazo.apps.androidapp.data.models.session_activities.ScheduleGuidedActivityModelAssigner;
import com.ralrazo.apps.androidapp.data.models.session_activities.SessionActivityModel;
import com.ralrazo.apps.androidapp.data.networking.GuidedCallsAPIClient;
import com.ralrazo.apps.androidapp.dialogs.VisitsDialog;
import com.ralrazo.apps.androidapp.guided_calls.appointments.AppointmentNotesFragment;
import com.ralrazo.apps.androidapp.guided_calls.appointments.LastAppointmentDetailsFragment;
import com.ralrazo.apps.androidapp.guided_calls.appointments.dtos.VisitDTO;
import com.ralrazo.apps.androidapp.guided_calls.availability_report.ProductCategoriesViewFragment;
import com.ralrazo.apps.androidapp.guided_calls.client_report.ClientReportFragment;
import com.ralrazo.apps.androidapp.guided_calls.competitor_activities_tracker.CompetitorActivityTrackerFragment;
import com.ralrazo.apps.androidapp.guided_calls.guided_call_check_out.GuidedCallsCheckOutFragment;
import com.ralrazo.apps.androidapp.guided_calls.guided_call_not_supported.SessionActivityNotSupportedFragment;
import com.ralrazo.apps.androidapp.guided_calls.msl.SubmitMslFragment;
import com.ralrazo.apps.androidapp.guided_calls.posm_tracker.POSMAllocatorFragment;
import com.ralrazo.apps.androidapp.guided_calls.price_compliance_tracker.PriceComplianceFragment;
import com.ralrazo.apps.androidapp.guided_calls.product_selector.ProductSelectorFragment;
import com.ralrazo.apps.androidapp.guided_calls.products.AllProductsFragment;
import com.ralrazo.apps.androidapp.guided_calls.promotions_tracker.PromotionsTrackerFragment;
import com.ralrazo.apps.androidapp.guided_calls.sales.OrderDetailFragment;
import com.ralrazo.apps.androidapp.guided_calls.sales.SalesFragment;
import com.ralrazo.apps.androidapp.guided_calls.share_of_shelf_tracker.CategorySelectorFragment;
import com.ralrazo.apps.androidapp.guided_calls.short_expiries.AllShortExpiresFragment;
import com.ralrazo.apps.androidapp.guided_calls.surveys.SurveySessionFragment;
import com.ralrazo.apps.androidapp.interfaces.ObjectListener;
import com.ralrazo.apps.androidapp.objectives.AchieveObjectivesFragment;
import com.ralrazo.apps.androidapp.objectives.ObtainObjectivesFragment;
import com.ralrazo.apps.androidapp.repositories.VisitRepository;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.MslViewModel;
import com.google.gson.GsonBuilder;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for every panel and toolbar button registered in onCreate, and
 * receives the end and cancel callbacks from VisitsDialog.
 */
public class GuidedCallsActivity extends BaseActivity implements View.OnClickListener,
        VisitsDialog.VisitDialogListener {

    private final static int REQUEST_ENABLE_GPS = 404;

    /**
     * Key in map of the activity currently described or opened. It starts at 0, and load
     * increments it before checking bounds, so it can equal SIZE once the list is used up.
     */
    int CURRENT = 0;
    /**
     * Number of activities in the last non-empty list; only map keys 0 to SIZE - 1 are read.
     */
    int SIZE = 0;

    // all layouts
    View fragmentView;
    /**
     * empty, loading and done are status panels; most transitions hide all three before showing a
     * layout or the fragment container.
     */
    View empty;
    View loading;
    View done;
    /**
     * Panel that describes one activity with start and skip buttons, unlike allActivitiesLayout,
     * which lists every activity in recyclerView.
     */
    LinearLayout activityStarterLayout;
    LinearLayout allActivitiesLayout;
    RecyclerView recyclerView;

    ImageButton startNewVisitButton;

    FragmentManager fragmentManager;


    /**
     * Raw server reply, written by AppointmentCheckOuter on its background thread and read in its
     * onPostExecute. The value "not connected" marks a caught IllegalStateException.
     */
    String result;

    /**
     * Request parameters for getActivities; the same map is reused, and its email and client keys
     * are overwritten on each load.
     */
    Map<String, String> params;
    /**
     * Activities keyed by their position after sorting by activity order, so key 0 holds the
     * lowest order.
     */
    Map<Integer, SessionActivityModel> map = new HashMap<>();

    /**
     * Retained across configuration changes, so the client, appointment and settings values filled
     * in during onCreate survive recreation.
     */
    public GuidedCallsViewModel activityViewmodel;

    public GuidedCallsAPIClient apiClient;

    public com.ralrazo.apps.androidapp.Client httpClient;

    // Current loaded fragment
    public Fragment currentLoadedFragment;

    /**
     * Metres between the rep's current location and the offsite check-in coordinates, set by
     * doOffsiteCheckout.
     */
    private double offsiteCheckoutDistance;

    /**
     * Allowed checkout radius in metres, computed at the start of each checkOut call.
     */
    private double prox;
    private double distanceToAppointment;

    /**
     * Location captured at the start of checkOut. The distance checks reuse it, and offsite
     * checkouts send it as the final coordinates.
     */
    private Location salesRepLocation;

    /**
     * Contacts of the active client, filled by the startup thread and offered in the visit dialog.
     * The list stays empty when no client is set or the lookup returned no value.
     */
    private List<ClientContactEntity> clientContatsList = new ArrayList<>();

    MslViewModel mslViewModel;

    /**
     * Builds the screen, wires the buttons and restores or reads the call details. It then starts
     * a worker thread that fetches reference data before init runs on the UI thread. The loading
     * panel shows "Setting up..." until init or an error replaces it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session);
        fragmentManager = getSupportFragmentManager();

        LinearLayout layout = findViewById(R.id.layout);
        LinearLayout loader = findViewById(R.id.loading);

        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Later code relies on appContext for location, GPS prompts, the active client id and the
        // Room database.
        appContext = (RalrazoApplication) getApplicationContext();

        findViewById(R.id.back).setOnClickListener(this);

        fragmentView = findViewById(R.id.sessionFragments);
        empty = findViewById(R.id.empty);
        loading = findViewById(R.id.loading);
        done = findViewById(R.id.done);
        activityStarterLayout = findViewById(R.id.sessionActivitiesIntermediateLayout);
        allActivitiesLayout = findViewById(R.id.sessionAllActivitiesLayout);
        // Both activity panels start hidden; loadFragments decides which one to show.
        activityStarterLayout.setVisibility(View.GONE);
        allActivitiesLayout.setVisibility(View.GONE);

        // initialize the views
        recyclerView = findViewById(R.id.sessionActivitiesRecycler);
        findViewById(R.id.sessionActivitiesIntermediateLayoutButton).setOnClickListener(this);
        findViewById(R.id.sessionAllActivitiesLayoutButton).setOnClickListener(this);
        findViewById(R.id.sessionActivitiesSkipButton).setOnClickListener(this);
        findViewById(R.id.printOrder).setOnClickListener(this);
        findViewById(R.id.connectPrinter).setOnClickListener(this);
        findViewById(R.id.completeOrder).setOnClickListener(this);

        // Server API requests helper services
        apiClient = new GuidedCallsAPIClient(this);
        // httpClient serves the blocking startup lookups, while apiClient returns RxJava streams
        // for the later requests.
        httpClient = new Client(this);

        params = new HashMap<>();

        mslViewModel = ViewModelProviders.of(this).get(MslViewModel.class);

        // This holds the data for the life of this Activity
        activityViewmodel = ViewModelProviders.of(GuidedCallsActivity.this).get(GuidedCallsViewModel.class);
        // Each value is copied from the application or intent only while the view model field is
        // still null, so after recreation the retained values win over the intent. If the stored
        // client id is malformed, Integer.valueOf throws; the catch prints the error, and the
        // remaining copies in this block are skipped.
        try {
            if (activityViewmodel.clientId == null) {
                String clientid = appContext.getActiveGuidedCallClientId();

                if (clientid != null) {
                    activityViewmodel.clientId = Integer.valueOf(clientid);
                }
            }
            if (this.activityViewmodel.appointmentCategory == null) {
                this.activityViewmodel.appointmentCategory = this.getIntent()
                        .getStringExtra("Ralrazo_Appointment_Category");
            }
            if (this.activityViewmodel.appointmentId == null) {
                this.activityViewmodel.appointmentId = this.getIntent()
                        .getStringExtra("Ralrazo_Appointment_Id");
            }
            if (this.activityViewmodel.appointmentLocation == null) {
                this.activityViewmodel.appointmentLocation = this.getIntent()
                        .getStringExtra("Ralrazo_Appointment_location");
            }
            if (this.activityViewmodel.initLatitude == null)
                this.activityViewmodel.initLatitude = this.getIntent()
                        .getStringExtra("Ralrazo_Appointment_initLatitude");

            if (this.activityViewmodel.initLongitude == null)
                this.activityViewmodel.initLongitude = this.getIntent()
                        .getStringExtra("Ralrazo_Appointment_initLongitude");
            if (this.activityViewmodel.checkinTime == null)
                this.activityViewmodel.checkinTime = this.getIntent()
                        .getStringExtra("Ralrazo_Appointment_checkinTime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        startNewVisitButton = findViewById(R.id.addVisit);
        // The add-visit button is wired here, but only init makes it visible, and only when
        // settings enable appointment visits.
        startNewVisitButton.setOnClickListener(view -> startVisit());

        loading.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.sessionLoadingTitle);
        title.setText("Setting up...");

        // Settings are loaded first because init reads setting.enableAppointmentVisits even when
        // no client is selected.
        new Thread(() -> {
            try {
                activityViewmodel.setting = new SalesRep(GuidedCallsActivity.this).getCustomerSettings();

                // With no client there is nothing to fetch; init then shows the empty panel and
                // leaves the screen.
                if (activityViewmodel.clientId == null) {
                    runOnUiThread(GuidedCallsActivity.this::init);
                    return;
                }

                // Contacts are fetched through a new Client instance. A null value leaves
                // clientContatsList empty.
                Response response = new Client(GuidedCallsActivity.this).getClientContacts(activityViewmodel.clientId.toString());
                if (response.value != null) {
                    clientContatsList = (List<ClientContactEntity>) response.value;
                }

                // User, customer name and company details are stored on the application object for
                // other screens and fragments to read.
                appContext.setUserEntity(new SalesRep(GuidedCallsActivity.this).getUser());
                appContext.setCustomerName(httpClient.getCustomerName());
                appContext.setCompanyDetailsEntity(httpClient.getCompanyDetails());

                // A missing client record shows the network error, but init still runs, so
                // activities load with no client entity set.
                Response clientResponse = httpClient.getClientById(String.valueOf(activityViewmodel.clientId));
                if (clientResponse.value == null) {
                    showNetworkError(null);
                } else {
                    activityViewmodel.setClientEntity((ClientEntity) clientResponse.value);
                }
                runOnUiThread(GuidedCallsActivity.this::init);
            } catch (Exception e) {
                // Any exception here returns before init, so the loading panel stays behind the
                // error.
                showNetworkError("An error occurred");
            }
        }).start();
    }

    /**
     * Returns the cached settings. If the startup thread has not set them yet, it loads them
     * synchronously through SalesRep.
     */
    public CustomerSetting getSetting() {
        if (activityViewmodel.setting == null)
            activityViewmodel.setting = new SalesRep(this).getCustomerSettings();
        return activityViewmodel.setting;
    }

    /**
     * Runs on the UI thread after startup. With no client it shows the empty panel, warns and
     * backs out; otherwise it loads activities. The add-visit check runs in both cases, so setting
     * must be non-null by then.
     */
    public void init() {
        if (activityViewmodel.clientId == null) {
            loading.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            Toasty.error(this, "Client not selected, please check in and try again!", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            loadFragments();
        }

        if (activityViewmodel.setting.enableAppointmentVisits) {
            startNewVisitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false, which turns off the base activity's up navigation; the back view wired in
     * onCreate closes the screen instead.
     */
    @Override
    public Boolean showNavigationUp() {
        return false;
    }

    /**
     * Sets the header text; setActivityDescription uses it to show the current activity's name.
     */
    public void title(String title) {
        ((TextView) findViewById(R.id.sessionTitle)).setText(title);
    }

    /**
     * Fetches the client's activities and handles the reply on the main thread. An empty list goes
     * straight to checkout. Otherwise the list is sorted and indexed into map, and the resume
     * point from getExpectedPosition chooses between the full list, checkout and the
     * single-activity starter panel.
     */
    private void loadFragments() {
        TextView title = findViewById(R.id.sessionLoadingTitle);
        title.setText("Getting activities...");

        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        done.setVisibility(View.GONE);

        // clientId is non-null here because init only calls this after checking it.
        params.put("email", Utility.getUserEmail(this));
        params.put("client", activityViewmodel.clientId.toString());

        // subscribeOn(Schedulers.newThread()) runs the request on a fresh thread, and observeOn
        // delivers the result on the main thread.
        apiClient.getActivities(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SessionActivityModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SessionActivityModel> models) {
                // An empty list opens checkout at once and leaves SIZE and map untouched.
                if (models.isEmpty()) {
                    Toasty.error(GuidedCallsActivity.this, "You don't have any activities set, Kindly Checkout", Toast.LENGTH_SHORT).show();
                    fragmentView.setVisibility(View.VISIBLE);
                    allActivitiesLayout.setVisibility(View.GONE);
                    activityStarterLayout.setVisibility(View.GONE);

                    loadCurrentFragment(GuidedCallsCheckOutFragment.newInstance("",
                            activityViewmodel.checkinTime));
                } else {
                    // sort activities by the order
                    Collections.sort(models, (sessionActivityModel, t1) -> sessionActivityModel.getActivityOrder() - t1.getActivityOrder());

                    SIZE = models.size();

                    // Keys follow the sorted order: orders 3, 1, 2 end up as keys 0, 1, 2 holding
                    // orders 1, 2, 3. Keys at or above SIZE, left from an earlier longer list, are
                    // never read.
                    int mapSize = 0;

                    for (SessionActivityModel sessionActivityModel : models) {
                        map.put(mapSize, sessionActivityModel);
                        mapSize++;
                    }

                    loading.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                    done.setVisibility(View.GONE);

                    runOnUiThread(() -> {
                        // 0 means the first activity is still pending, 10000 means all activities
                        // have been completed, otherwise it is the index of the next pending activity

                        if (getExpectedPosition() == 0) {
                            // first visit here
                            fragmentView.setVisibility(View.GONE);
                            allActivitiesLayout.setVisibility(View.VISIBLE);
                            activityStarterLayout.setVisibility(View.GONE);
                            // Position 0 also comes back when the first activity allows multiple
                            // submissions, so such a list always opens on the full overview. The
                            // adapter receives the sorted models.
                            recyclerView.setAdapter(new SessionActivitiesAdapter(GuidedCallsActivity.this, models));
                        }
                        // completed all activities here
                        else if (getExpectedPosition() == 10000) {
                            // When every activity is already complete, the call resumes straight
                            // at checkout.
                            fragmentView.setVisibility(View.VISIBLE);
                            loadCurrentFragment(GuidedCallsCheckOutFragment.newInstance("",
                                    activityViewmodel.checkinTime));
                        } else {
                            // Example: statuses complete, complete, pending give position 2, so
                            // the starter panel shows the third activity as "3 of 3".
                            CURRENT = getExpectedPosition();

                            fragmentView.setVisibility(View.GONE);
                            allActivitiesLayout.setVisibility(View.GONE);
                            activityStarterLayout.setVisibility(View.VISIBLE);

                            // Required activities hide the skip button.
                            findViewById(R.id.sessionActivitiesSkipButton).setVisibility(map.get(CURRENT).required ? View.GONE : View.VISIBLE);
                            setActivityDescription();
                        }
                    });
                }
                // The error view is cleared once any reply arrives, empty or not.
                hideNetworkError();
            }

            @Override
            public void onError(Throwable e) {
                showNetworkError("An error occurred");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fills the starter panel for map.get(CURRENT), so CURRENT must be a valid key. The heading
     * uses alias, then title, then activityCode. For example, a null alias and the title "Stock
     * check" give "Stock check".
     */
    public void setActivityDescription() {
        String activityTitle = "";
        if (map.get(CURRENT).alias == null) {
            if (map.get(CURRENT).title == null) {
                activityTitle = map.get(CURRENT).activityCode;
            } else {
                activityTitle = map.get(CURRENT).title;
            }
        } else {
            activityTitle = map.get(CURRENT).alias;
        }

        TextView steps = findViewById(R.id.sessionSteps);
        // Shown one-based: CURRENT 2 with SIZE 5 reads "3 of 5".
        steps.setText((CURRENT + 1) + " of " + SIZE);

        TextView description1 = findViewById(R.id.sessionActivitiesIntermediateLayoutTitle);
        description1.setText(map.get(CURRENT).description);

        TextView description2 = findViewById(R.id.sessionActivitiesIntermediateLayoutSummary);
        description2.setText(activityTitle);

        Button skipButton = findViewById(R.id.sessionActivitiesSkipButton);

        // A null or empty closeText falls back to "Next".
        skipButton.setText(map.get(CURRENT).closeText != null && !map.get(CURRENT).closeText.equals("") ?  map.get(CURRENT).closeText : "Next");

        // The print, printer-connect and complete-order buttons appear only for the sales-orders
        // activity. Their clicks act only while an OrderDetailFragment is loaded.
        findViewById(R.id.completeOrder).setVisibility(map.get(CURRENT).activityCode.equals("sales-orders") ? View.VISIBLE : View.GONE);
        findViewById(R.id.connectPrinter).setVisibility(map.get(CURRENT).activityCode.equals("sales-orders") ? View.VISIBLE : View.GONE);
        findViewById(R.id.printOrder).setVisibility(map.get(CURRENT).activityCode.equals("sales-orders") ? View.VISIBLE : View.GONE);
        // Add and refresh start hidden for each activity; fragments turn them on through
        // setAddButton and setRefreshButton.
        findViewById(R.id.add).setVisibility(View.GONE);
        findViewById(R.id.refresh).setVisibility(View.GONE);
        title(activityTitle);
    }

    /**
     * Hides every panel, shows the fragment container and swaps in the given fragment with slide
     * and fade animations. The fragment is recorded as currentLoadedFragment before the
     * transaction, so the order buttons can reach it even if the commit is skipped or fails.
     */
    public void loadCurrentFragment(Fragment fragment) {
        loading.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        allActivitiesLayout.setVisibility(View.GONE);
        activityStarterLayout.setVisibility(View.GONE);
        fragmentView.setVisibility(View.VISIBLE);

        currentLoadedFragment = fragment;

        // No transaction runs once the activity is finishing, and exceptions from the commit are
        // only logged.
        if (!isFinishing()) {

            try {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                        .replace(GuidedCallsActivity.this.fragmentView.getId(), fragment).commit();
            } catch (Exception e) {
                Log.d("Guided Calls", "", e);
            }

        }
    }

    /**
     * Returns the index of the first activity that either allows multiple submissions or is not
     * complete. If there is none and the last one is complete, it returns 10000. Example: statuses
     * complete, pending, pending return 1; all complete return 10000. It needs SIZE of at least 1
     * and non-null statuses, since it reads key SIZE - 1 and calls equals on status.
     */
    private int getExpectedPosition() {

        int position = 0;
        for (int i = 0; i < SIZE; i++) {
            if (map.get(i).allowMultipleSubmissions) {
                return i;
            } else if (!map.get(i).status.equals("complete")) {
                return i;
            }
        }
        // meaning all the activities have been completed
        if (map.get(SIZE - 1).status.equals("complete")) {
            position = 10000;
        }
        return position;
    }

    /**
     * Maps an activity code to the fragment that runs it, passing the activity id and, for some
     * codes, the current position, the required flag or extra info. Several codes share one
     * fragment, such as the three promotion codes. Any unknown code gets the not-supported
     * fragment.
     */
    public Fragment getFragmentsByType(SessionActivityModel model) {
        switch (model.activityCode) {
            case "all-products":
                return AllProductsFragment.newInstance(model.id);
            case "new-objectives":
                return ObtainObjectivesFragment.newInstance(model.id);
            case "achieve-objectives":

                return AchieveObjectivesFragment.newInstance(model.id);
            case "must-stock-list":

                return SubmitMslFragment.newInstance(model.id);
            case "share-of-shelf":
            case "share of shelf":

                // Both spellings of share of shelf open the category selector.
                return CategorySelectorFragment.getInstance(CURRENT, model.id, model.required);
            case "competitor-activity-tracker":

                return CompetitorActivityTrackerFragment.newInstance(model.id);
            case "promotions-tracker":
            case "promotion":
            case "promotions":

                return PromotionsTrackerFragment.newInstance(model.id, model.activityExtraInfo);
            case "price-compliance-tracker":

                return PriceComplianceFragment.newInstance(model.id);
            case "price-tracker":
            case "short-expiries-new":
            case "damages-tracker":

                // Price, new short-expiry and damage tracking share one product selector, which
                // receives the code to tell them apart.
                return ProductSelectorFragment.getInstance(CURRENT, model.id, model.activityCode, model.required);
            case "short-expiries":

                return AllShortExpiresFragment.newInstance(CURRENT, model.id);
            case "sales-orders":

                return SalesFragment.newInstance(model.id);
            case "availability":
                return ProductCategoriesViewFragment.newInstance(model.id);
            case "survey":
                return SurveySessionFragment.instantiate(model.activityExtraInfo, model.id);
            case "posm-tracker":
                return POSMAllocatorFragment.newInstance(model.id);
            case "client-report":
                return ClientReportFragment.getInstance(model.id);
            case "appointment-notes":
                return AppointmentNotesFragment.newInstance(model.id);
            case "last-appointment-detail":
                return LastAppointmentDetailsFragment.newInstance(model.id);
            default:
                return SessionActivityNotSupportedFragment.newInstance(model.id);
        }
    }

    // Marks the activity as complete on the server, then moves on to the next one

    public void completeActivity(String activityId) {

        // Each call owns its own progress dialog, which both onNext and onError close.
        ProgressDialog pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Completing Activity...", pDialog);

        apiClient.completeActivity(activityId, String.valueOf(activityViewmodel.clientId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean complete) {
                        Utility.hideProgressDialog(pDialog);
                        // A false reply only warns: the flow still advances, and the activity's
                        // status in map is not changed.
                        if (!complete) {
                            toast("Warning: Activity couldn't be completed properly, notify support.");
                        }
                        // load next fragment
                        loadNextFragment();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error, CURRENT is not advanced.
                        Utility.hideProgressDialog(pDialog);
                        showNetworkError("Network error occurred");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Tries to load the next fragment in the list of fragment
    private void loadNextFragment() {
        // Proceed only if the location services are activated on the phone
        if (appContext.isLocationServicesEnabled()) {
            load();
        } else {
            // Without location services, the GPS prompt is shown and CURRENT is not advanced.
            appContext.requestGPSdialog(this);
        }
    }

    /**
     * Moves CURRENT forward by one and shows what comes next. A completed activity that allows
     * only one submission is skipped by recursing through loadNextFragment, which checks location
     * services again. Example: SIZE 3, CURRENT 1 and activity 2 complete with one submission
     * allowed. CURRENT becomes 2 and is skipped, then becomes 3, which equals SIZE, so the
     * checkout fragment loads.
     */
    private void load() {
        loading.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        allActivitiesLayout.setVisibility(View.GONE);
        activityStarterLayout.setVisibility(View.GONE);
        // The fragment container is hidden first; only the checkout branches show it again.
        fragmentView.setVisibility(View.GONE);

        // increment the current activity
        CURRENT += 1;

        if (SIZE > 0) { // there are activities to be done
            // next
            if (CURRENT < SIZE) {
                // this first check will determine whether the next activity is already completed,
                // and if so, whether it can be re-done (allow multiple submissions)
                if (map.get(CURRENT).status.equals("complete")) {
                    // A completed activity that allows repeat submissions is offered again in the
                    // starter panel.
                    if (map.get(CURRENT).allowMultipleSubmissions) {
                        allActivitiesLayout.setVisibility(View.GONE);
                        activityStarterLayout.setVisibility(View.VISIBLE);

                        findViewById(R.id.sessionActivitiesSkipButton).setVisibility(map.get(CURRENT).required ? View.GONE : View.VISIBLE);
                        setActivityDescription();
                    } else {
                        // skip the already completed activity
                        Log.d("TAG", "loadNextFragment: ");
                        loadNextFragment();
                    }
                } else {
                    allActivitiesLayout.setVisibility(View.GONE);
                    activityStarterLayout.setVisibility(View.VISIBLE);

                    findViewById(R.id.sessionActivitiesSkipButton).setVisibility(map.get(CURRENT).required ? View.GONE : View.VISIBLE);
                    setActivityDescription();
                }
            }
            // done
            else {
                fragmentView.setVisibility(View.VISIBLE);
                loadCurrentFragment(GuidedCallsCheckOutFragment.newInstance("",
                        activityViewmodel.checkinTime));
            }
        }
        // no pending activities to do here
        else {
            // SIZE 0 means no activities were loaded, so checkout opens directly.
            loadCurrentFragment(GuidedCallsCheckOutFragment.newInstance("",
                    activityViewmodel.checkinTime));
        }
    }

    /**
     * Dispatches every button registered in onCreate by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three order buttons act only when the loaded fragment is an OrderDetailFragment;
        // otherwise the click does nothing.
        if (id == R.id.printOrder) {
            if (isOrderDetailsFragment()) {
                try {
                    ((OrderDetailFragment) currentLoadedFragment).printOutOrder();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.connectPrinter) {
            if (isOrderDetailsFragment()) {
                ((OrderDetailFragment) currentLoadedFragment).initiateConnectionToBluetoothPrinter();
            }
        } else if (id == R.id.completeOrder) {
            if (isOrderDetailsFragment()) {
                ((OrderDetailFragment) currentLoadedFragment).completeOrder();
            }
        } else if (id == R.id.back) {
            // Closes the screen directly, with no checkout request.
            finish();
        } else if (id == R.id.sessionActivitiesSkipButton) {
            // required activities cannot be skipped until they are complete
            if (map.get(CURRENT).required && !map.get(CURRENT).status.equals("complete")) {
                Toasty.error(GuidedCallsActivity.this, "You cannot skip required activities!", Toast.LENGTH_SHORT).show();
            } else
                loadNextFragment();
        } else if (id == R.id.sessionActivitiesIntermediateLayoutButton) {
            // Opening an activity needs location services, just like advancing to the next one.
            if (appContext.isLocationServicesEnabled()) {
                loadCurrentFragment(getFragmentsByType(map.get(CURRENT)));
            } else {
                appContext.requestGPSdialog(this);
            }
        } else if (id == R.id.sessionAllActivitiesLayoutButton) {
            // Leaving the full list always goes to the starter panel for CURRENT, which is 0 when
            // loadFragments showed that list.
            loading.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            done.setVisibility(View.GONE);
            activityStarterLayout.setVisibility(View.VISIBLE);
            allActivitiesLayout.setVisibility(View.GONE);
            findViewById(R.id.sessionActivitiesSkipButton).setVisibility(map.get(CURRENT).required ? View.GONE : View.VISIBLE);
            fragmentView.setVisibility(View.GONE);
            setActivityDescription();
        }
    }

    // Check if the fragment is an instance of OrderDetailFragment
    private boolean isOrderDetailsFragment() {
        return currentLoadedFragment != null && currentLoadedFragment instanceof OrderDetailFragment;
    }

    /**
     * Starts checkout. It shows a progress dialog, derives the allowed radius, captures the
     * current location and then picks a checkout path. The dialog is kept in the activity's
     * pDialog so the asynchronous paths and AppointmentCheckOuter can close it.
     */
    public void checkOut() {
        // show progress dialog
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Preparing to check out...", pDialog);
        // get the allowed proximity
        if (activityViewmodel.setting != null && activityViewmodel.setting.checkinDistance > 0)
            this.prox = this.activityViewmodel.setting.checkinDistance + 50;
        else
            this.prox = RalrazoUtility.getAllowedProximity();
        // get the current location
        this.salesRepLocation = appContext.getCurrentLocation();
        // The location is read before this check; with services off, the prompt is shown, the
        // dialog closes and nothing is sent.
        if (!appContext.isLocationServicesEnabled()) {
            appContext.requestGPSdialog(this);
            Utility.hideProgressDialog(pDialog);
        } else {
            // checkoutFromAnywhere skips every distance rule and posts the checkout directly.
            if (activityViewmodel.setting != null && activityViewmodel.setting.checkoutFromAnywhere) {
                Utility.showProgressDialog("Checking out...", pDialog);
                new GuidedCallsActivity.AppointmentCheckOuter().execute();
            } else {
                if (this.activityViewmodel.appointmentLocation != null) {
                    // The location text is compared trimmed and in lower case, so " Offsite "
                    // matches "offsite". On premise measures against the client's stored
                    // coordinates, offsite measures against the check-in coordinates passed in the
                    // intent, and online needs no distance. Any other value, or a null location,
                    // starts no checkout and closes the progress dialog.
                    switch (this.activityViewmodel.appointmentLocation.trim().toLowerCase()) {
                        case "on premise":
                            doOnPremiseCheckout(this.prox);
                            break;
                        case "offsite":
                            doOffsiteCheckout(this.prox);
                            break;
                        case "online":
                            new GuidedCallsActivity.AppointmentCheckOuter().execute();
                            break;
                        default:
                            Utility.hideProgressDialog(pDialog);
                    }
                } else Utility.hideProgressDialog(pDialog);
            }
        }
    }

    /**
     * Compares the rep's position with the check-in coordinates taken from the intent, so
     * initLatitude and initLongitude must parse as doubles. Within range, the checkout task
     * starts; otherwise the dialog closes and the distance is shown to two decimals.
     */
    private void doOffsiteCheckout(double allowedDistance) {
        this.offsiteCheckoutDistance = Utility.getDistanceBetweenCordinates(
                this.salesRepLocation.getLatitude(), this.salesRepLocation.getLongitude(),
                Double.parseDouble(this.activityViewmodel.initLatitude), Double.parseDouble(this.activityViewmodel.initLongitude));
        // The limit is inclusive: a rep exactly allowedDistance metres away can still check out.
        if(this.offsiteCheckoutDistance <= allowedDistance) {
            Utility.showProgressDialog("Checking out...", this.pDialog);
            new GuidedCallsActivity.AppointmentCheckOuter().execute();
            // clearSrClients runs right after the task starts, before the server's reply is known.
            this.appContext.clearSrClients();
        }else {
            Utility.hideProgressDialog(this.pDialog);
            Utility.showToasty(this, "You need to be within "+allowedDistance+" metres or less of your offsite check in location. You are currently "
                    +Utility.formatToTwoDecimalPlaces(this.offsiteCheckoutDistance)+ " metres away");
        }
    }

    /**
     * Fetches the client record again for its stored coordinates and measures the rep's distance
     * to them on the main thread. Coordinates count as unset only when both are -1.0, so latitude
     * -1.0 with longitude 36.8 is still measured.
     */
    private void doOnPremiseCheckout(double allowedDistance) {
        this.apiClient.getClientById(String.valueOf(this.activityViewmodel.clientId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ClientEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ClientEntity clientEntity) {
                        try {
                            if (clientEntity.latitude != -1.0 || clientEntity.longitude != -1.0) {
                                GuidedCallsActivity.this.distanceToAppointment = Utility
                                        .getDistanceBetweenCordinates(GuidedCallsActivity.this.salesRepLocation.getLatitude(),
                                                GuidedCallsActivity.this.salesRepLocation.getLongitude(),
                                                clientEntity.latitude, clientEntity.longitude);
                                // Same inclusive limit as the offsite checkout.
                                if(GuidedCallsActivity.this.distanceToAppointment <= allowedDistance) {
                                    Utility.showProgressDialog("Checking out...",
                                            GuidedCallsActivity.this.pDialog);
                                    new GuidedCallsActivity.AppointmentCheckOuter().execute();
                                    GuidedCallsActivity.this.appContext.clearSrClients();
                                }else {
                                    Utility.hideProgressDialog(GuidedCallsActivity.this.pDialog);
                                    Utility.showToasty(GuidedCallsActivity.this,
                                            "You need to be within "+allowedDistance+" metres or less of "+
                                                    Utility.getClientAlias(GuidedCallsActivity.this)+" location. You are currently "+
                                                    Utility.formatToTwoDecimalPlaces(GuidedCallsActivity.this.distanceToAppointment)+ " metres away");
                                }
                            } else {
                                Utility.showToasty(GuidedCallsActivity.this,
                                        "Location details not set for this "+
                                        Utility.getClientAlias(GuidedCallsActivity.this));
                                Utility.hideProgressDialog(GuidedCallsActivity.this.pDialog);
                            }
                        } catch (Exception e) {
                            // Any exception while measuring closes the dialog and shows a retry
                            // message.
                            e.printStackTrace();
                            Utility.hideProgressDialog(GuidedCallsActivity.this.pDialog);
                            Utility.showToasty(GuidedCallsActivity.this, "An error occurred, please try again");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(GuidedCallsActivity.this.pDialog);
                        showNetworkError("Network error occurred");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Posts the checkout_appointment action to the client endpoint on a background thread, then
     * reacts to the text reply on the main thread. Its two methods share the activity's result and
     * pDialog fields instead of passing values between them.
     */
    private class AppointmentCheckOuter extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            Map params = new HashMap();
            params.put("action", "checkout_appointment");
            params.put("appointmentId", GuidedCallsActivity.this.activityViewmodel.appointmentId);
            // dateUpdated is the device's current time, formatted by Utility.
            params.put("dateUpdated", Utility.formatDateTime(new Date()));
            params.put("appointment_category", GuidedCallsActivity.this.activityViewmodel.appointmentCategory);
            // Offsite checkouts also send the rep's final coordinates, taken from the location
            // captured in checkOut.
            if (activityViewmodel.appointmentLocation != null
                    && "offsite".equalsIgnoreCase(activityViewmodel.appointmentLocation.trim())) {
                // add lat and long too
                params.put("finalLatitude",
                        String.valueOf(salesRepLocation.getLatitude()));
                params.put("finalLongitude",
                        String.valueOf(salesRepLocation.getLongitude()));
            }
            HttpClient client = new HttpClient(GuidedCallsActivity.this);

            try {
                // Making a request to url and getting response
                result = client.makeServiceCall(
                        Settings.baseUrl + "/client", HttpClient.POST,
                        params);

            } catch (final IllegalStateException e) {
                // A caught IllegalStateException is recorded as "not connected", so onPostExecute
                // opens the disconnection screen.
                result = "not connected";
                showNetworkError("Network error occurred");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideNetworkError();

            // A null reply does nothing here. "checkedout" deletes the locally stored visit and
            // finishes the screen, and any other reply is shown to the user as it came.
            if (GuidedCallsActivity.this.result != null) {
                if (GuidedCallsActivity.this.result.equals("not connected")) {
                    Utility.hideProgressDialog(pDialog);
                    startActivity(new Intent(GuidedCallsActivity.this, InternetDisconectionActivity.class));
                } else if (GuidedCallsActivity.this.result.equals("checkedout")) {
                    Utility.hideProgressDialog(pDialog);
                    Utility.showToasty(GuidedCallsActivity.this,
                            "Checked out");

                    RalrazoRoomDatabase db = appContext.ralrazoRoomDatabase;
                    new VisitRepository(db).deleteVisit();

                    finish();
                } else {
                    Utility.hideProgressDialog(pDialog);
                    Utility.showToasty(GuidedCallsActivity.this,
                            GuidedCallsActivity.this.result);
                }
            }
        }
    }


    /**
     * Lets the loaded fragment show or hide the refresh button. Each call replaces the click
     * listener, which forwards "refresh" to the given listener when it is non-null.
     */
    public void setRefreshButton(ObjectListener<String> refreshListener, boolean showRefresh) {
        findViewById(R.id.refresh).setVisibility(showRefresh ? View.VISIBLE : View.GONE);
        findViewById(R.id.refresh).setOnClickListener(view -> {
            if (refreshListener != null) {
                refreshListener.onSelected("refresh");
            }
        });
    }

    /**
     * Same pattern for the add button, forwarding "add".
     */
    public void setAddButton(ObjectListener<String> addListener, boolean showAdd) {
        findViewById(R.id.add).setVisibility(showAdd ? View.VISIBLE : View.GONE);
        findViewById(R.id.add).setOnClickListener(view -> {
            if (addListener != null) {
                addListener.onSelected("add");
            }
        });
    }

    /**
     * Opens the activity at the given map key without changing CURRENT, so later advancing still
     * counts from CURRENT.
     */
    public void loadFragmentByIndex(Integer index) {
        loadCurrentFragment(getFragmentsByType(map.get(index)));
    }

    /**
     * Asks the server to schedule the current activity for this rep and client and reports success
     * through the listener. On error, the listener receives false before the dialog closes and the
     * messages appear.
     */
    public void scheduleCall(ObjectListener<Boolean> booleanObjectListener) {
        ProgressDialog pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Submitting, please wait", pDialog);

        apiClient.scheduleGuidedActivity(new ScheduleGuidedActivityModel(Utility.getUserEmail(this),
                map.get(CURRENT).id, activityViewmodel.clientId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScheduleGuidedActivityModelAssigner>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ScheduleGuidedActivityModelAssigner scheduleGuidedActivityModelAssigner) {
                        Utility.hideProgressDialog(pDialog);
                        booleanObjectListener.onSelected(scheduleGuidedActivityModelAssigner.successful);
                    }

                    @Override
                    public void onError(Throwable e) {
                        booleanObjectListener.onSelected(false);
                        showNetworkError("Network error occurred");
                        Utility.hideProgressDialog(pDialog);
                        Toasty.error(GuidedCallsActivity.this, "We couldn't start that call, try again!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Called by VisitsDialog when a visit ends. It adds the appointment and rep details, posts the
     * visit as JSON on a worker thread, with dates as yyyy/MM/dd HH:mm, and shows the outcome.
     * Only the reply "successful" clears the stored draft visits; any other reply text is shown as
     * it came.
     */
    @Override
    public void onEndVisitClick(DialogFragment dialog, VisitDTO visit) {

        visit.appointmetId = activityViewmodel.appointmentId;
        visit.appointmentCategory = activityViewmodel.appointmentCategory;
        visit.salesrepEmail = Utility.getUserEmail(getBaseContext());

        new Thread(() -> {
            String feedback = "";
            HttpClient client = new HttpClient(getBaseContext());
            String url = Settings.baseUrl + "/rest/visit";

            // Without a connection nothing is posted, and the stored draft stays.
            if (!client.isConnectedToInternet()) {
                feedback = "Please connect to the internet";
            } else {

                try {
                    String response = client.postJSON(url, new GsonBuilder()
                            .setDateFormat("yyyy/MM/dd HH:mm").create()
                            .toJson(visit));
                    feedback = response;
                    if (response.equals("successful")) {
                        feedback = "Visit successfully recorded";

                        appContext.ralrazoRoomDatabase.visitDao().deleteAll();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    feedback = "An error occured, please try again";
                }
            }

            // Reached on the no-connection, reply and IOException paths.
            displayFeedbackOnUIThread(feedback, dialog);

        }).start();
    }

    /**
     * Cancelling saves the dialog's agenda, contact, start time and notes as the single stored
     * draft, replacing any earlier one, so startVisit can prefill it next time.
     */
    @Override
    public void onCancelDialogClick(DialogFragment dialog, VisitDTO visit) {
        new Thread(() -> {
            VisitDao visitDao = appContext.ralrazoRoomDatabase.visitDao();
            visitDao.deleteAll();

            VisitsModel visitsModel = new VisitsModel();
            visitsModel.setVisitAgenda(visit.visitAgenda);
            visitsModel.setVisitContactPerson(visit.visitContactPerson);
            visitsModel.setVisitStartTime(visit.visitStartTime);
            visitsModel.setVisitNotes(visit.visitNotes);
            visitDao.insertVisit(visitsModel);

            runOnUiThread(dialog::dismiss);
        }).start();
    }

    /**
     * Reads the stored drafts on a worker thread, since Room queries are kept off the main thread.
     * It then shows a non-cancellable visit dialog, prefilled from the first stored visit or blank
     * when there is none, with the client's contacts as choices.
     */
    private void startVisit() {
        VisitDTO dto = new VisitDTO();
        FragmentManager fragmentManager = getSupportFragmentManager();
        VisitDao visitDao = appContext.ralrazoRoomDatabase.visitDao();

        new Thread(() -> {
            List<VisitsModel> visits = visitDao.getAllVisits();

            if (!visits.isEmpty()) {
                VisitsModel visitsModel = visits.get(0);
                dto.visitStartTime = visitsModel.getVisitStartTime();
                dto.visitAgenda = visitsModel.getVisitAgenda();
                dto.visitNotes = visitsModel.getVisitNotes();
                dto.visitContactPerson = visitsModel.getVisitContactPerson();
            }

            runOnUiThread(() -> {
                VisitsDialog visitsDialog = new VisitsDialog(dto, clientContatsList);
                visitsDialog.show(fragmentManager, "visit_dialog");
                visitsDialog.setCancelable(false);
            });
        }).start();
    }

    /**
     * Dismisses the visit dialog when one is given and shows the feedback text in the
     * success-style alert, whatever the outcome was.
     */
    private void displayFeedbackOnUIThread(String feedback, DialogFragment dialogFragment) {
        runOnUiThread(() -> {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            Utility.showSweetAlertSuccessDialog(feedback, this);
        });
    }
}
