/*
 * Provides the form for registering a new client. It copies the form fields into a
 * NewClientViewModel, validates them in saveClient and then starts ClientsPersistenceWorker;
 * saveClientData turns a JSON client response into a stored ClientEntity through the inner
 * SaveToSqliteWorker. Customer settings held by the view model decide which optional fields, the
 * order-reference picker, the outlet photo button and the stockist checkbox appear, and which
 * extra checks saveClient runs. Before saving, the user can look for existing clients near the
 * current location by name or phone number, and typed names are matched against a client list
 * passed in the intent; either way, matches appear in a BottomClientsDrawer.
 */
package com.ralrazo.apps.androidapp.activities.new_client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.LocationFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientCategoryEntity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientIndustryEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.OrderReferenceSearchActivity;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.activities.route_plan.SalesRepRoutesEntity;
import com.ralrazo.apps.androidapp.asyncs.ClientsPersistenceWorker;
import com.ralrazo.apps.androidapp.asyncs.CustomerSettingsFetcher;
import com.ralrazo.apps.androidapp.asyncs.IndustriesWorker;
import com.ralrazo.apps.androidapp.asyncs.SearchClientLocation;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.RalrazoClientEntity;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.dialogs.bottom_clients_drawer.BottomClientsDrawer;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewClientActivity extends BaseActivity {
    /**
     * Request code for OrderReferenceSearchActivity; onActivityResult uses it to read the chosen
     * serial number.
     */
    public static final int PICK_ORDER_REF = 999;
    /**
     * Request code for the camera capture started by scanFile; onActivityResult uses it to preview
     * and resize the photo.
     */
    public static final int TAKE_OUTLET_PHOTO = 1000;
    /**
     * Intent extra key holding a serializable List of ClientEntity;
     * checkClientsWithinCurrentLocation uses it to match names as they are typed.
     */
    private static final String EXTRA_CLIENTS = "clients";
    /**
     * Null when the starting intent carries no client list, in which case no name matching is set
     * up.
     */
    private List<ClientEntity> clientsInRange;
    private TextView clientTypeLabel;
    private TextView websiteLabel;
    private TextView ownerLabel;
    private TextView designationLabel;
    private TextView countryLabel;
    private TextView routeLabel;
    /**
     * ISO country code of the current mobile network, used as the default region when phone
     * numbers are parsed and when an example number is built.
     */
    String countryCodeValue;
    /**
     * Rebuilt on each non-blank change of the name field; it holds the nearby clients whose names
     * contain the typed text.
     */
    private List<ClientEntity> foundClients;
    private BottomClientsDrawer clientsDrawer;
    private String mClientAlias;
    private TextInputLayout mDesignationTextField;
    private TextInputLayout mWebsiteTextField;
    private TextInputLayout mOwnerNameTextField;
    private TextInputLayout mCountrySpn;
    private TextInputLayout mroutesSpn;
    private AutoCompleteTextView countrySpinner;
    private AutoCompleteTextView routesSpinner;
    private AutoCompleteTextView industriesSpinner;
    private AutoCompleteTextView categoriesSpinner;
    public LocationAccuracyDialog locationAccuracyDialog;
    public Spinner spnClientTypes, spnClientSizes;
    /**
     * Route list behind routesSpinner, with a "Route" placeholder at index 0.
     */
    public List<SalesRepRoutesEntity> repRoutesEntityListOnSpinner;
    public EditText eName, designation, ownerName, eEmail, ePhoneNumber, ePhysicalAddress, eWebsite, eCity;
    public Button saveButton, outletPhotoButton;
    public CheckBox clientIsStockistCheck;
    public TextView miscView;
    public ImageView outletPhotoPreview;
    public LinearLayout selectOrderRef;
    public TextView orderReference;
    public RalrazoApplication appContext;
    public NewClientViewModel viewModel;
    public ProgressDialog pDialog;
    /**
     * Copied from the settings observer; it both shows the optional fields and decides whether
     * saveClient validates or blanks them.
     */
    private boolean mHideOptionalDetails;
    private LinearLayout searchLayout;
    private Button searchBtn;
    private TextInputEditText searchField;
    private SalesRepApiClient apiClient;
    /**
     * Subscription of the latest radius search, kept so onDestroy can dispose it.
     */
    private Disposable searchDisposable;
    /**
     * Photo path from before the latest camera launch, restored if that capture is cancelled so an
     * earlier photo is not lost.
     */
    private String previousFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_log);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // The network country ISO becomes the default region for every PhoneNumberUtil.parse call
        // below.
        countryCodeValue = telephonyManager.getNetworkCountryIso();

        viewModel = ViewModelProviders.of(this).get(NewClientViewModel.class);
        // init is called before any listener or observer below reads viewModel fields.
        viewModel.init();

        searchLayout = findViewById(R.id.searchLayout);
        searchBtn = findViewById(R.id.search_btn);
        searchField = findViewById(R.id.search);
        clientTypeLabel = findViewById(R.id.clientTypeLabel);
        mWebsiteTextField = findViewById(R.id.websiteContainer);
        websiteLabel = findViewById(R.id.websiteLabel);
        mOwnerNameTextField = findViewById(R.id.ownerNameConatiner);
        ownerLabel = findViewById(R.id.ownerLabel);
        mDesignationTextField = findViewById(R.id.designationContainer);
        designationLabel = findViewById(R.id.designationLabel);
        spnClientTypes = findViewById(R.id.clientType);
        mCountrySpn = findViewById(R.id.spnCountry);
        countryLabel = findViewById(R.id.countryLabel);
        mroutesSpn = findViewById(R.id.spnRoutes);
        routeLabel = findViewById(R.id.routeLabel);
        countrySpinner = findViewById(R.id.countrySpinner);
        routesSpinner = findViewById(R.id.routesSpinner);
        industriesSpinner = findViewById(R.id.industriesSpinner);
        categoriesSpinner = findViewById(R.id.categoriesSpinner);
        ArrayAdapter<CharSequence> countryAdapter = ArrayAdapter.createFromResource(this, R.array.countries, R.layout.custom_spinner_text);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.client_types, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnClientTypes.setAdapter(adapter2);

        miscView = findViewById(R.id.appmisc);
        spnClientSizes = findViewById(R.id.clientSize);
        eName = findViewById(R.id.clientName);
        eEmail = findViewById(R.id.clientEmail);
        ePhoneNumber = findViewById(R.id.clientTelephone);
        ePhysicalAddress = findViewById(R.id.clientPhysicalAddress);
        eWebsite = findViewById(R.id.clientWebsite);
        eCity = findViewById(R.id.clientCity);
        clientIsStockistCheck = findViewById(R.id.clientisstockist);
        saveButton = findViewById(R.id.saveClient);
        selectOrderRef = findViewById(R.id.select_client_reference);
        orderReference = findViewById(R.id.order_reference);
        outletPhotoButton = findViewById(R.id.outlet_photo);
        outletPhotoPreview = findViewById(R.id.outletphotopreview);
        ownerName = findViewById(R.id.ownerName);
        designation = findViewById(R.id.designation);

        // The search bar is always shown, so the user can check for an existing client before
        // creating one.
        searchLayout.setVisibility(View.VISIBLE);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.client_sizes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnClientSizes.setAdapter(adapter);
        selectOrderRef.setOnClickListener(v -> {
            startActivityForResult(new Intent(getBaseContext(), OrderReferenceSearchActivity.class), PICK_ORDER_REF);
        });
        pDialog = new ProgressDialog(this);
        appContext = (RalrazoApplication) getApplicationContext();
        apiClient = new SalesRepApiClient(appContext);

        // Input that Utility.formatPhoneNumber cannot treat as a number, signalled by the "not a
        // number" result, is sent as a name search. Anything else must first pass libphonenumber
        // validation in validateNumberAndSearch.
        searchBtn.setOnClickListener(v -> {
            String searchParam = searchField.getText().toString();
            if (!searchParam.isEmpty()) {
                String possiblePhoneNumber = Utility.formatPhoneNumber(searchParam, countryCodeValue);
                if (possiblePhoneNumber.equals("not a number")) {
                    seachClientWithinRadius(searchParam, pDialog);
                } else {
                    validateNumberAndSearch(possiblePhoneNumber, searchField, pDialog);
                }
            } else {
                searchField.setError("required");
                searchField.requestFocus();
                Utility.hideProgressDialog(pDialog);
            }
        });

        countrySpinner.setOnItemClickListener((parent, view, position, id) -> {
            String country = (String) parent.getItemAtPosition(position);
            // The "Country" placeholder maps to an empty string, which saveClient rejects when
            // optional details are shown.
            viewModel.country = country.equals("Country") ? "" : country;
        });
        categoriesSpinner.setOnItemClickListener((parent, view, position, id) -> {
            String category = (String) parent.getItemAtPosition(position);
            // The placeholder here is the client alias followed by " Category". Selecting it
            // clears the category, so saveClient reports "Select a valid category".
            viewModel.category = category.equals(Utility.getClientAlias(this) + " Category") ? "" : category;
        });

        industriesSpinner.setOnItemClickListener((parent, view, position, id) -> {
            String industry = (String) parent.getItemAtPosition(position);
            viewModel.industry = industry.equals("Industry") ? "" : industry;
        });
        // The fetcher runs first so that the settings LiveData can be filled. The observer
        // reapplies the alias to the title, button, checkbox and type label on every emission, and
        // shows the country, website, owner and designation fields only when optional details are
        // not hidden.
        try {
            new CustomerSettingsFetcher(this).execute();
            viewModel.getSettings().observe(this, setting -> {
                mHideOptionalDetails = setting.hideOptionalClientDetails;
                // A null alias falls back to "Client", which also appears in the "No … found"
                // search toast.
                mClientAlias = setting.clientAlias == null ? "Client" : setting.clientAlias;
                setTitle(String.format(getString(R.string.newClient), mClientAlias));
                saveButton.setText(String.format(getString(R.string.saveTxt), mClientAlias));
                clientIsStockistCheck.setText(Utility.getClientAlias(this) + getString(R.string.isAstockist));
                clientTypeLabel.setText(Utility.getClientAlias(this) + " Type*");
                if (!mHideOptionalDetails) {
                    mCountrySpn.setVisibility(View.VISIBLE);
                    countryLabel.setVisibility(View.VISIBLE);
                    mWebsiteTextField.setVisibility(View.VISIBLE);
                    websiteLabel.setVisibility(View.VISIBLE);
                    mOwnerNameTextField.setVisibility(View.VISIBLE);
                    ownerLabel.setVisibility(View.VISIBLE);
                    mDesignationTextField.setVisibility(View.VISIBLE);
                    designationLabel.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Photo and stockist options are applied only if settings are already present at creation.
        // Otherwise a second fetch is started and these two controls keep their layout visibility.
        if (viewModel.customerSetting != null) {
            if (viewModel.customerSetting.preApproveOutlets) {
                outletPhotoButton.setVisibility(View.VISIBLE);
                outletPhotoPreview.setVisibility(View.VISIBLE);
                outletPhotoButton.setOnClickListener(view -> scanFile());
            }
            if (viewModel.customerSetting.enableClientStockistOption) {
                clientIsStockistCheck.setVisibility(View.VISIBLE);
            }
        } else {
            new CustomerSettingsFetcher(this).execute();
        }

        // Industries and categories are cached on the application object. When the industry cache
        // is empty, IndustriesWorker is started behind a progress dialog; otherwise both dropdowns
        // are filled from the cache at once.
        if (appContext.getClientIndustries().isEmpty()) {
            Utility.showProgressDialog("Fetching Industries...", pDialog);
            new IndustriesWorker(this).execute();
        } else {
            populateClientIndustries(appContext.getClientIndustries());
            populateClientCategories(appContext.getClientCategories());
        }
        // These four calls finish setup after the views and settings above exist. The
        // order-reference check does nothing while customerSetting is null, and the name matching
        // is installed only when the intent carries a client list.
        checkOrderReferenceSettings();
        showOrHideSpinnerForRoutes();
        setRouteIdToViewModel();
        checkClientsWithinCurrentLocation();
    }

    /**
     * Parses the input with the network country as default region. A valid number is reformatted
     * to international form, and only its last six characters, including any separator spaces, are
     * searched, so local and international spellings of one number give the same key. An invalid
     * number flags the search field, and a parse failure shows a toast.
     */
    public void validateNumberAndSearch(String possiblePhoneNumber, TextInputEditText searchField, ProgressDialog pDialog) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(possiblePhoneNumber, countryCodeValue);
            if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                possiblePhoneNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                seachClientWithinRadius(possiblePhoneNumber.substring(possiblePhoneNumber.length() - 6), pDialog);
            } else {
                searchField.setError("Not a valid number");
                searchField.requestFocus();
            }
        } catch (NumberParseException e) {
            Utility.showToasty(getApplicationContext(), "Error occurred parsing the number");
        }
    }

    /**
     * Needs a known current location. Without one it only shows a toast and returns, leaving
     * pDialog untouched. The search runs on a new thread, and results are delivered on the main
     * thread so the drawer, toasts and field can be updated.
     */
    public void seachClientWithinRadius(String searchParam, ProgressDialog pDialog) {
        Location currentLocation = appContext.getCurrentLocation();
        if (currentLocation == null) {
            Utility.showToasty(appContext, "Location not available yet, try again");
            return;
        }
        Utility.showProgressDialog("Please Wait,Searching...", pDialog);
        apiClient.searchClientsWithinRadius(String.valueOf(currentLocation.getLatitude()),
                String.valueOf(currentLocation.getLongitude()), searchParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<RalrazoClientEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is kept so onDestroy can stop delivery to an activity
                        // that is gone.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(List<RalrazoClientEntity> clientEntities) {
                        List<ClientEntity> clients = new ArrayList<>();
                        for (RalrazoClientEntity client : clientEntities) {
                            clients.add(convertFromRalrazoClient(client));
                        }
                        if (clients.size() > 0) {
                            showBottomDrawer(clients);
                        } else {
                            Utility.showToasty(appContext, "No " + mClientAlias + " found");
                            startActivity(new Intent(NewClientActivity.this, ClientsActivity.class));
                        }
                        Utility.hideProgressDialog(pDialog);
                        searchField.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(pDialog);
                        Utility.showToasty(appContext, "Search failed, try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies only the identity, contact and location fields the drawer needs; email, industry,
     * size and the other fields stay at their defaults. Id and CustomerId arrive as strings and
     * are parsed with Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private ClientEntity convertFromRalrazoClient(RalrazoClientEntity clientEntity) {
        ClientEntity client = new ClientEntity();
        client.clientCode = clientEntity.clientCode;
        client.clientType = clientEntity.ClientType;
        client.customerId = Integer.parseInt(clientEntity.CustomerId);
        client.physicalAddress = clientEntity.physicalAddress;
        client.city = clientEntity.City;
        client.name = clientEntity.Name;
        client.id = Integer.parseInt(clientEntity.Id);
        client.latitude = clientEntity.Latitude;
        client.longitude = clientEntity.Longitude;
        client.telephone = clientEntity.telephone;
        client.designation = clientEntity.Designation;
        client.category = clientEntity.Category;
        client.country = clientEntity.Country;
        return client;
    }

    /**
     * Name matching ignores case and all whitespace. For example, typing "Mama Jo" becomes
     * "mamajo", which is contained in "MAMA JOE SHOP" (compared as "mamajoeshop"), so that client
     * is added to foundClients.
     */
    private void checkClientsWithinCurrentLocation() {
        clientsInRange = (List<ClientEntity>) getIntent().getSerializableExtra(EXTRA_CLIENTS);
        if (clientsInRange != null) {
            eName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Blank text returns early, so foundClients keeps the matches from the last
                    // non-blank text.
                    if (charSequence == null || charSequence.toString().trim().isEmpty()) {
                        return;
                    }
                    foundClients = new ArrayList<>();
                    for (ClientEntity client : clientsInRange) {
                        if (client.name.toLowerCase().trim().replaceAll("\\s", "")
                                .contains(charSequence.toString().toLowerCase().trim()
                                        .replaceAll("\\s", ""))) {
                            foundClients.add(client);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            eName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Matches are offered only when the name field loses focus, not on every
                    // keystroke, so the drawer does not interrupt typing.
                    if (!hasFocus && foundClients != null && foundClients.size() > 0) {
                        showBottomDrawer(foundClients);
                    }
                }
            });
        }
    }

    private void showBottomDrawer(List<ClientEntity> foundClients) {
        // The cast requires an ArrayList, which holds for the lists built in this class.
        clientsDrawer = BottomClientsDrawer.newInstance((ArrayList<ClientEntity>) foundClients);
        clientsDrawer.show(getSupportFragmentManager(), clientsDrawer.getTag());
    }

    /**
     * sets the selected route id on the view model
     */
    public void setRouteIdToViewModel() {

        // Choosing the "Route" placeholder leaves viewModel.routeId at its earlier value instead
        // of clearing it.
        routesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SalesRepRoutesEntity entity = (SalesRepRoutesEntity) adapterView.getItemAtPosition(i);
                if (!entity.routeName.equals("Route")) {
                    viewModel.routeId = entity.routeId;
                }
            }
        });
    }


    /**
     * method checks if there are routes set for current salesrep and if there are we show the routes
     * spinner as well as populate it.
     */
    private void showOrHideSpinnerForRoutes() {
        // A null route list is treated like an empty one: the route dropdown and its label are
        // hidden and routeId is never set.
        if (appContext.getSalesRepRoutes() == null || appContext.getSalesRepRoutes().isEmpty()) {
            mroutesSpn.setVisibility(View.GONE);
            routeLabel.setVisibility(View.GONE);
        } else {
            mroutesSpn.setVisibility(View.VISIBLE);
            routeLabel.setVisibility(View.VISIBLE);
            populateClientRoutes(appContext.getSalesRepRoutes());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, opens MainActivity before the default handling runs.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can be bound as a click handler; it just delegates to saveClient().
     */
    public void saveClient(View view) {
        saveClient();
    }

    public void startIntent() {
        startActivity(new Intent(this, ClientsActivity.class));
    }

    /**
     * Validation runs in a fixed order and stops at the first failure with a toast and often a
     * message in miscView. Settings-based steps (location, order reference, outlet photo) run only
     * when customerSetting is non-null. Only after every check passes does it show the saving
     * dialog and start ClientsPersistenceWorker.
     */
    public void saveClient() {
        viewModel.name = eName.getText() != null && !eName.getText().toString().isEmpty() ? eName.getText().toString() : "";
        viewModel.email = eEmail.getText() == null ? "" : eEmail.getText().toString();
        // The raw phone text is copied only when its trimmed length is exactly 13 characters, for
        // instance a plus sign and twelve digits. Otherwise the field gets an error, validation
        // continues, and viewModel.phoneNumber keeps whatever it held before.
        if (ePhoneNumber.getText().toString().trim().length() == 13) {
            viewModel.phoneNumber = ePhoneNumber.getText() != null && !ePhoneNumber.getText().toString().trim().isEmpty()
                    ? ePhoneNumber.getText().toString() : "";
        } else {
            ePhoneNumber.setError("enter a valid phone number");
        }
        viewModel.physicalAddress = ePhysicalAddress.getText() != null && !ePhysicalAddress.getText().toString().trim().isEmpty()
                ? ePhysicalAddress.getText().toString() : "";
        // With optional details shown, the owner name must contain a space (first and last name),
        // and designation and country must be non-empty. With them hidden, all four fields are
        // blanked so stale values are not sent.
        if (!mHideOptionalDetails) {
            viewModel.website = eWebsite.getText() != null && !eWebsite.getText().toString().isEmpty() ? eWebsite.getText().toString() : "";
            viewModel.ownerName = ownerName.getText() == null ? "" : ownerName.getText().toString();
            viewModel.designation = designation.getText() == null ? "" : designation.getText().toString();

            if (viewModel.ownerName == null || viewModel.ownerName.trim().isEmpty() || viewModel.ownerName.lastIndexOf(' ') == -1) {
                Utility.showToasty(this, "Fullnames are required.");
                miscView.setText("First and last names are required.");
                ownerName.setError("First and last names are required.");
                ownerName.requestFocus();
                return;
            }

            if (viewModel.designation.trim().isEmpty()) {
                Utility.showToasty(this, "Designation is required.");
                miscView.setText("Designation is required.");
                return;
            }

            if (viewModel.country.trim().isEmpty()) {
                Utility.showToasty(this, "Select a valid country.");
                miscView.setText("Select a valid country.");
                return;
            }
        } else {
            viewModel.country = "";
            viewModel.website = "";
            viewModel.ownerName = "";
            viewModel.designation = "";

        }

        viewModel.city = eCity.getText() == null ? "" : eCity.getText().toString();
        if (viewModel.name.isEmpty()) {
            Utility.showToasty(this, String.format("Enter a valid %s Name", Utility.getClientAlias(this)));
            miscView.setText(String.format("Enter a valid %s name", Utility.getClientAlias(this)));
            return;
        }

        // Trimming happens after the empty check, so a name of only spaces passes the first check
        // and is caught by the second.
        viewModel.name = viewModel.name.trim();

        // Position 0 of each spinner is treated as no choice. Client type then defaults to
        // "Client", and size defaults to "SME" below.
        viewModel.clientType = spnClientTypes.getSelectedItemPosition() == 0 ? "" : spnClientTypes.getSelectedItem().toString();
        if (viewModel.clientType.isEmpty()) {
            viewModel.clientType = "Client";
        }

        if (viewModel.name.isEmpty()) {
            Utility.showToasty(this, Utility.getClientAlias(this) + " name is required.");
            miscView.setText(String.format("%s name is required.", Utility.getClientAlias(this)));
            return;
        }
        // phoneNumberIsValid returns false only when parsing fails. When the number is valid it
        // rewrites viewModel.phoneNumber in international form, which is then checked for at least
        // 13 characters.
        if (!phoneNumberIsValid(viewModel.phoneNumber)) {
            return;
        }
        if (viewModel.phoneNumber.length() < 13) {
            Utility.showToasty(this, "Enter a valid phone number");
            return;
        }
        if (viewModel.city.trim().isEmpty()) {
            Utility.showToasty(this, "Enter a valid city.");
            eCity.setError("City is reguired");
            miscView.setText("Enter a valid city.");
            return;
        }
        viewModel.clientSize = spnClientSizes.getSelectedItemPosition() == 0 ? "" : spnClientSizes.getSelectedItem().toString();
        if (viewModel.clientSize.isEmpty()) {
            viewModel.clientSize = "SME";
        }

        if (viewModel.category.trim().isEmpty()) {
            Utility.showToasty(this, "Select a valid category");
            miscView.setText("Select a valid category");
            return;
        }

        if (viewModel.industry.isEmpty()) {
            Utility.showToasty(this, "Select a valid industry");
            miscView.setText("Select a valid industry");
            return;
        }

        if (viewModel.customerSetting != null) {
            // When geolocation is required but no location is known yet, SearchClientLocation is
            // started, searchingLocation is set, and this attempt ends without saving. Once a
            // location is known, the later call records its accuracy and coordinates.
            if (viewModel.customerSetting.enableLeadLoggingGeolocation) {
                Location foundLocation = appContext.getCurrentLocation();
                if (foundLocation == null) {
                    viewModel.searchingLocation = true;
                    new SearchClientLocation(this).execute();
                    Utility.showToasty(this, "Searching location");
                    return;
                } else {
                    viewModel.locationAccuracy = LocationFactory.getLocationAccuracy(foundLocation);
                    viewModel.latitude = String.valueOf(foundLocation.getLatitude());
                    viewModel.longitude = String.valueOf(foundLocation.getLongitude());
                }
            }
            if (viewModel.customerSetting.enableClientSerialOrderPlacement) {

                if (viewModel.ourRefValue == null || viewModel.ourRefValue.trim().isEmpty()) {
                    Utility.showToasty(this, "Select an order reference");
                    return;
                }
            }
        }

        viewModel.clientIsStockist = clientIsStockistCheck.isChecked();
        // Email is optional: an empty value is accepted, and only a non-empty value must match
        // Patterns.EMAIL_ADDRESS.
        if (!viewModel.email.trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(viewModel.email).matches()) {
            Utility.showToasty(this, "Enter a valid email address");
            eEmail.setError("Email is not valid");
            return;
        }

        // onStop sets pDialog to null, so a save after the activity returns to the foreground
        // needs a new dialog.
        if (pDialog == null) {
            pDialog = new ProgressDialog(NewClientActivity.this);
        }

        if (viewModel.customerSetting != null) {
            // Pre-approval requires both a current location, whose coordinates overwrite any set
            // above, and a captured outlet photo path.
            if (viewModel.customerSetting.preApproveOutlets) {
                Location foundLocation = appContext.getCurrentLocation();
                if (foundLocation == null) {
                    Utility.showToasty(this, "Your location is required to save this "+ Utility.getClientAlias(this));
                    return;
                } else {
                    viewModel.latitude = String.valueOf(foundLocation.getLatitude());
                    viewModel.longitude = String.valueOf(foundLocation.getLongitude());
                }
                if (viewModel.filePath == null || viewModel.filePath.trim().isEmpty()) {
                    // The inner format turns %% into a literal %s and fills the first alias. The
                    // outer format then fills that %s. With alias "Outlet" the text is "An Outlet
                    // photo is required to save this Outlet".
                    Utility.showToasty(this, String.format(String.format("An %s photo is required to save this %%s", Utility.getClientAlias(this)), Utility.getClientAlias(this)));
                    return;
                }
            }
        }

        // Any dialog still open is dismissed before it is reused for the saving message.
        pDialog.dismiss();
        Utility.showProgressDialog("Saving Client Details...", pDialog);
        new ClientsPersistenceWorker(this).execute();
    }

    /**
     * Takes the JSON text of a saved client and stores it locally on a background thread.
     */
    public void saveClientData(String response) {
        new SaveToSqliteWorker(NewClientActivity.this, response).execute();
    }


    /**
     * Returns true whenever parsing succeeds, even for a number libphonenumber rejects as invalid;
     * only valid numbers replace viewModel.phoneNumber with the international form.
     */
    protected boolean phoneNumberIsValid(String possiblePhoneNumber) {
        /*
         * countryCodeValue is the ISO country code obtained from the TelephonyManager
         */
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(possiblePhoneNumber, countryCodeValue);

            if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                viewModel.phoneNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }
        } catch (NumberParseException e) {
            e.getMessage();
            Utility.showToasty(getApplicationContext(), "Please enter a valid phone number");
            return false;
        }
        return true;
    }

    /**
     * Builds libphonenumber's example number for the network country and returns it as
     * PhoneNumber.toString() renders it.
     */
    private String getExamplePhoneNumber() {
        Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().getExampleNumber(countryCodeValue);
        return phoneNumber.toString();
    }

    /**
     * Only category names reach the dropdown, so the category listener stores the name, not an
     * entity.
     */
    public void populateClientCategories(List<ClientCategoryEntity> clientCategories) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.custom_spinner_text, getStringsFromCategories(clientCategories));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoriesSpinner.setAdapter(adapter);
    }

    /**
     * Modifies the given list in place: it first removes every existing "Route" entry, then
     * inserts one new placeholder at index 0. Removing first keeps repeated calls on the same list
     * from stacking placeholders. The adapter displays each entity by its toString.
     */
    public void populateClientRoutes(List<SalesRepRoutesEntity> repRoutesEntityListClient) {
        ListIterator<SalesRepRoutesEntity> listIte = repRoutesEntityListClient.listIterator();
        while (listIte.hasNext()) {
            if (listIte.next().routeName.equals("Route")) {
                listIte.remove();
            }
        }
        repRoutesEntityListOnSpinner = repRoutesEntityListClient;
        SalesRepRoutesEntity defaultRoute = new SalesRepRoutesEntity();
        defaultRoute.routeName = "Route";
        repRoutesEntityListOnSpinner.add(0, defaultRoute);
        ArrayAdapter<SalesRepRoutesEntity> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_text, repRoutesEntityListOnSpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        routesSpinner.setAdapter(adapter);
    }

    private ArrayList<String> getStringsFromCategories(List<ClientCategoryEntity> clientCategories) {
        ArrayList<String> stringList = new ArrayList<>();
        for (ClientCategoryEntity category : clientCategories) {
            stringList.add(category.name);
        }
        return stringList;
    }
    private ArrayList<String> getStringsFromIndustries(List<ClientIndustryEntity> clientIndustries) {
        ArrayList<String> stringList = new ArrayList<>();
        for (ClientIndustryEntity industry : clientIndustries) {
            stringList.add(industry.name);
        }
        return stringList;
    }

    public void populateClientIndustries(List<ClientIndustryEntity> clientIndustries) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_text,
                getStringsFromIndustries(clientIndustries));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        industriesSpinner.setAdapter(adapter);
    }

    /**
     * Does nothing while customerSetting is null, so the picker keeps its layout visibility until
     * settings are known.
     */
    public void checkOrderReferenceSettings() {
        if (viewModel.customerSetting != null) {
            if (viewModel.customerSetting.enableClientSerialOrderPlacement) {
                selectOrderRef.setVisibility(View.VISIBLE);
            } else {
                selectOrderRef.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked reference is stored as ourRefValue, which saveClient requires when serial order
        // placement is enabled. The "serialNumber" extra is read only on RESULT_OK.
        if (requestCode == PICK_ORDER_REF) {
            if (resultCode == Activity.RESULT_OK) {
                final String orderRef = intent.getStringExtra("serialNumber");
                viewModel.ourRefValue = orderRef;
                orderReference.setText(orderRef);
            } else {
                Utility.showToasty(this, "Cancelled. Please try again.");
            }
        } else if (requestCode == TAKE_OUTLET_PHOTO) {
            // scanFile sets filePath before the camera starts. On success the full image is
            // previewed, then resized to 700 by 600 through ImageFactory; the resized copy
            // replaces the path only when resizing returns one, otherwise the original stays. A
            // cancelled capture restores the previous path.
            if (resultCode == Activity.RESULT_OK) {
                if (viewModel.filePath != null) {
                    outletPhotoPreview.setImageBitmap(Upload.getPreviewBitmap(viewModel.filePath));
                    String outletPhotoPath = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.filePath), 700, 600, this);
                    if (outletPhotoPath != null) {
                        viewModel.filePath = outletPhotoPath;
                    }
                    outletPhotoPreview.setVisibility(View.VISIBLE);
                } else {
                    Utility.showToasty(this, "An error occurred getting file.Try again");
                }
            } else {
                viewModel.filePath = previousFilePath;
            }
        }
    }

    /**
     * The photo target is created first, and its path is stored in viewModel.filePath before
     * launch, because the capture result itself is not read. The file is exposed through
     * FileProvider under the package name plus ".provider" so the camera app can write to it.
     */
    public void scanFile() {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri outputFileUri = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null);
        // Saved before filePath is overwritten, so a cancelled capture can restore it.
        previousFilePath = viewModel.filePath;
        if (outputFileUri != null) {
            viewModel.filePath = outputFileUri.getPath();
        }

        // filePath is null here only if no target was created now and none existed from a previous
        // capture.
        if (viewModel.filePath == null) {
            Utility.showToasty(this, "Could not create file for photo");
            return;
        }
        File startFile = new File(viewModel.filePath);

        Uri contentUri = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider",
                startFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        try {
            // Launch failures, such as no app handling the capture intent, end in a toast instead
            // of a crash.
            startActivityForResult(intent, TAKE_OUTLET_PHOTO);
        } catch (Exception e) {
            Utility.showToasty(this, "Could not load camera");
        }

    }

    public void hide() {
        Utility.hideProgressDialog(pDialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed and dropped when the activity stops so it cannot outlive its
        // window. saveClient recreates it when needed.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the radius search stops onNext from touching views after destruction.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Inner class so onPostExecute can clear the form and finish this activity. It parses the
     * response JSON into a ClientEntity, inserts it through the Room DAO, and reads it back by id
     * to confirm the write.
     */
    public class SaveToSqliteWorker extends AsyncTask<Void, Void, ClientEntity> {
        private final String data;
        private final Context context;
        private ClientEntity savedClient;

        public SaveToSqliteWorker(Context context, String data) {
            this.data = data;
            this.context = context;
        }

        @Override
        protected ClientEntity doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                ClientEntity client = new ClientEntity();
                client.clientCode = jsonObject.getString("clientCode");
                client.category = jsonObject.getString("Category");
                client.city = jsonObject.getString("City");
                client.clientType = jsonObject.getString("ClientType");
                client.country = jsonObject.getString("Country");
                client.customerId = Integer.parseInt(jsonObject.getString("CustomerId"));
                client.designation = jsonObject.getString("Designation");
                client.email = jsonObject.getString("Email");
                client.id = Integer.parseInt(jsonObject.getString("Id"));
                client.industry = jsonObject.getString("Industry");
                client.latitude = Double.parseDouble(jsonObject.getString("Latitude"));
                client.longitude = Double.parseDouble(jsonObject.getString("Longitude"));
                client.name = jsonObject.getString("Name");
                client.ownerName = jsonObject.getString("OwnerName");
                client.salesUnitId = Integer.parseInt(jsonObject.getString("SalesUnitId"));
                client.size = jsonObject.getString("Size");
                client.website = jsonObject.getString("Website");
                client.isStockist = Boolean.parseBoolean(jsonObject.getString("isStockist"));
                client.physicalAddress = jsonObject.getString("physicalAddress");
                client.salesRepId = Integer.parseInt(jsonObject.getString("salesRepId"));
                client.telephone = jsonObject.getString("telephone");


                RalrazoRoomDatabase db = RalrazoRoomDatabase.getInstance(context);
                db.clientsDao().insertClient(client);
                // Reading the row back means the result reflects what the database actually holds.
                savedClient = db.clientsDao().getClientById(client.id);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return savedClient;
        }

        @Override
        protected void onPostExecute(ClientEntity result) {
            super.onPostExecute(result);

            Log.e("onPostExecute: ", String.valueOf(result));

            // Success requires a stored client with a non-empty name. The form is then reset, the
            // order reference cleared, the cached client list cleared,
            // ClientsActivity.clientUpdated flagged, and the activity finished. A null result only
            // shows a failure toast and keeps the form for another try.
            if (result != null && !result.name.equals("")) {
                Utility.showToasty(NewClientActivity.this, "Saved Successfully");
                miscView.setText(Utility.getClientAlias(context) + " successfully added");
                eName.setText("");
                eEmail.setText("");
                ePhoneNumber.setText("");
                ePhysicalAddress.setText("");
                spnClientSizes.setSelection(0, true);
                spnClientTypes.setSelection(0, true);
                eWebsite.setText("");
                eCity.setText("");
                viewModel.ourRefValue = "";
                orderReference.setText("");
                appContext.clearSrClients();
                ClientsActivity.clientUpdated = true;
                finish();
            } else {
                Utility.showToasty(context, "Failed to save, try again");
            }
        }
    }

}
