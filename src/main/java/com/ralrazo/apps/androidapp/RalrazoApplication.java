package com.ralrazo.apps.androidapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceEntity;
import com.ralrazo.apps.androidapp.activities.inventory.storemodels.InventoryProduct;
import com.ralrazo.apps.androidapp.activities.route_plan.SalesRepRoutesEntity;
import com.ralrazo.apps.androidapp.data.entities.CompanyDetailsEntity;
import com.ralrazo.apps.androidapp.data.entities.UserEntity;
import com.ralrazo.apps.androidapp.data.dao.GeofenceNotificationDao;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.LocationEntity;
import com.torlarex.common.LocationFactory;
import com.torlarex.common.RalrazoRoomDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Application: state shared by every screen and the background service (location and
 * pending location points, modules and the active feature, the Room database, the signed-in user,
 * cached client data, the cart and predictive order, guided-call state). It starts WorkManager on its
 * first use (the tracking service's clients-fetch worker) with the default configuration.
 */
public class RalrazoApplication extends Application implements Configuration.Provider {

    /**
     * Location updates are asked for at this interval (ms) and displacement (m).
     */
    private static final long LOCATION_UPDATE_INTERVAL = 60 * 1000L;
    private static final float MINIMUM_LOCATION_UPDATE_DISPLACEMENT = 50f;
    /**
     * How many accepted fixes are kept in the recent locations list.
     */
    private static final int RECENT_LOCATIONS_KEPT = 20;
    private static final String USER_LOGIN_DATE = "userLoginDate";

    public ArrayList<Module> modules;
    public Feature activeFeature;
    public RalrazoRoomDatabase ralrazoRoomDatabase;
    public boolean isMockingLocation = false;
    public Location currentLocation;
    public LocationFactory locAssistant;
    public GeofenceNotificationStatusModel notificationStatusModel;
    public boolean refreshOpportunities = false;

    // location
    private final List<LocationEntity> locationsPendingPush = new ArrayList<>();
    private final List<Location> recentLocations = new ArrayList<>();
    private boolean requestingLocationUpdates = false;
    private GoogleApiClient googleApiClient;
    private boolean serviceRunning = false;
    private final List<GeofenceEntity> geoPolyLatLngs = new ArrayList<>();

    // user
    private UserEntity userEntity;
    private String customerName;
    private CompanyDetailsEntity companyDetailsEntity;
    private CustomerSetting customerSettings;

    // clients
    private List<Map<String, String>> srClients;
    private final List<ClientIndustryEntity> clientIndustries = new ArrayList<>();
    private List<ClientCategoryEntity> clientCategories = new ArrayList<>();
    private List<SalesRepRoutesEntity> salesRepRoutes = new ArrayList<>();
    private List<ClientFeedbackCategory> feedbackCategories = new ArrayList<>();

    // orders
    private List<CartItem> cartItems = new ArrayList<>();
    private ProductEntity selectedProduct;
    private final List<Activity> orderScreens = new ArrayList<>();
    private boolean placingPredictiveOrder = false;
    private PredictedOrderEntity predictedOrderEntity;
    private final List<PredictedOrderProductsEntity> predictedOrderProducts = new ArrayList<>();
    private final List<PredictedOrderProductsEntity> stockAnalytics = new ArrayList<>();
    private Long activeOrderTrackingId;

    // guided calls
    private String activeGuidedCallClientId;
    private final Map<String, List<FocusBrandSubmissionEntity>> focusBrandsSubmissionsMap = new HashMap<>();
    private int currentClientFocusBrandsSubmissions;

    // stock
    private final List<InventoryProduct> requisitionProducts = new ArrayList<>();

    // surveys
    private List<View> previousSurveys;

    @Override
    public void onCreate() {
        super.onCreate();
        // Local ActiveAndroid models (clients, surveys, resources, device info).
        ActiveAndroid.initialize(this);
        ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(this);
        isMockingLocation = Utility.getisLocationMockAttempt(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    // ---------------------------------------------------------------- location

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location location) {
        currentLocation = location;
    }

    public void addLocationPendingPush(LocationEntity locationEntity) {
        if (locationEntity == null) return;
        synchronized (locationsPendingPush) {
            locationsPendingPush.add(locationEntity);
        }
    }

    /**
     * A copy, so the caller can upload it while new points are queued.
     */
    public List<LocationEntity> getLocationsPendingPush() {
        synchronized (locationsPendingPush) {
            return new ArrayList<>(locationsPendingPush);
        }
    }

    public void removePushedLocations(List<LocationEntity> pushedLocations) {
        synchronized (locationsPendingPush) {
            locationsPendingPush.removeAll(pushedLocations);
        }
    }

    /**
     * Wakes the location updates again, e.g. before a check-in needs a fresh fix.
     */
    public void triggerSleepingLocationUpdate() {
        if (locAssistant != null)
            locAssistant.start();
    }

    /**
     * Stores an accepted fix: it becomes the current location and joins the recent list. A fix
     * from a mock provider sets the mock-location block.
     */
    public void addLocationUpdate(Location location) {
        if (location == null) return;
        if (location.isFromMockProvider()) {
            isMockingLocation = true;
            Utility.setLocationMockAttempt(this);
            return;
        }
        if (isMockingLocation) {
            isMockingLocation = false;
            Utility.unsetIsMockingLocation(this);
        }
        synchronized (recentLocations) {
            recentLocations.add(location);
            while (recentLocations.size() > RECENT_LOCATIONS_KEPT)
                recentLocations.remove(0);
        }
        setCurrentLocation(location);
    }

    public List<Location> getRecentLocations() {
        synchronized (recentLocations) {
            return new ArrayList<>(recentLocations);
        }
    }

    public boolean isRequestingLocationUpdates() {
        return requestingLocationUpdates;
    }

    public void setRequestLocationUpdates(boolean requestLocationUpdates) {
        this.requestingLocationUpdates = requestLocationUpdates;
    }

    public long getLocationUpdateInterval() {
        return LOCATION_UPDATE_INTERVAL;
    }

    public float getMinimumLocationUpdateDisplacement() {
        return MINIMUM_LOCATION_UPDATE_DISPLACEMENT;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public boolean isLocationServicesEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to turn location on: the Play Services settings dialog when the location
     * client is connected, else the system location settings.
     */
    public void requestGPSdialog(Activity activity) {
        if (googleApiClient != null && googleApiClient.isConnected() && LocationFactory.getLocationRequest() != null) {
            LocationFactory.activateLocationSetting(LocationFactory.getLocationRequest(), googleApiClient, activity);
        } else {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Starts the location client on the first screen that asks (it prompts on that screen when
     * location is off), and restarts it on later calls.
     */
    public void checkLocationSettings(Activity activity) {
        if (locAssistant == null)
            locAssistant = new LocationFactory(activity);
        locAssistant.start();
    }

    public boolean serviceRunning() {
        return serviceRunning;
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    /**
     * The rep's geofence zones, filled by RxJavaHelper.loadSalesRepZones.
     */
    public List<GeofenceEntity> getGeoPolyLatLngs() {
        return geoPolyLatLngs;
    }

    public void clearGeoPolyLatLngs() {
        geoPolyLatLngs.clear();
    }

    /**
     * The zone notification status as the service last stored it in its single Room row (created
     * on first read), read on the calling (background) thread, so each pass of the tracking loop
     * sees what the one before stored.
     */
    public GeofenceNotificationStatusModel getNotificationStatusModel() {
        GeofenceNotificationDao statuses = RalrazoRoomDatabase.getInstance(this).geofenceNotificationDao();
        notificationStatusModel = statuses.getAllNotificationStatus();
        if (notificationStatusModel == null) {
            notificationStatusModel = new GeofenceNotificationStatusModel(1, false, false, false, false);
            statuses.insertIntialStatus(notificationStatusModel);
        }
        return notificationStatusModel;
    }

    /**
     * Remembers the day (day-month-year text) on which the login point was queued.
     */
    public void registerUserLogin(String date) {
        Utility.getSharedPreference(this).edit().putString(USER_LOGIN_DATE, date).apply();
    }

    public boolean userLogginRegistered(String date) {
        return date != null && date.equals(Utility.getSharedPreference(this).getString(USER_LOGIN_DATE, null));
    }

    /**
     * true signs the user out: the session is wiped and the login screen opens.
     */
    public void setLogOutUser(boolean logOutUser) {
        if (logOutUser) {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.s_preferences), Context.MODE_PRIVATE);
            prefs.edit().clear().commit();
            setUserEntity(null);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- user

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public CompanyDetailsEntity getCompanyDetailsEntity() {
        return companyDetailsEntity;
    }

    public void setCompanyDetailsEntity(CompanyDetailsEntity companyDetailsEntity) {
        this.companyDetailsEntity = companyDetailsEntity;
    }

    public CustomerSetting getCustomerSettings() {
        return customerSettings;
    }

    public void setCustomerSettings(CustomerSetting customerSettings) {
        this.customerSettings = customerSettings;
    }

    // ---------------------------------------------------------------- clients

    public List<Map<String, String>> getSrClients() {
        return srClients;
    }

    public void setSrClients(List<Map<String, String>> srClients) {
        this.srClients = srClients;
    }

    public void clearSrClients() {
        srClients = null;
    }

    public List<ClientIndustryEntity> getClientIndustries() {
        return clientIndustries;
    }

    public List<ClientCategoryEntity> getClientCategories() {
        return clientCategories;
    }

    public void setClientCategories(List<ClientCategoryEntity> clientCategories) {
        this.clientCategories = clientCategories != null ? clientCategories : new ArrayList<>();
    }

    public List<SalesRepRoutesEntity> getSalesRepRoutes() {
        return salesRepRoutes;
    }

    public void setSalesRepRoutes(List<SalesRepRoutesEntity> salesRepRoutes) {
        this.salesRepRoutes = salesRepRoutes != null ? salesRepRoutes : new ArrayList<>();
    }

    public List<ClientFeedbackCategory> getFeedbackCategories() {
        return feedbackCategories;
    }

    public void setFeedbackCategories(List<ClientFeedbackCategory> feedbackCategories) {
        this.feedbackCategories = feedbackCategories != null ? feedbackCategories : new ArrayList<>();
    }

    // ---------------------------------------------------------------- orders

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems != null ? cartItems : new ArrayList<>();
    }

    public int getTotalCartItems() {
        return cartItems.size();
    }

    /**
     * false when the product is already in the cart.
     */
    public boolean addToCart(CartItem cartItem) {
        if (cartItem == null || cartItems.contains(cartItem)) return false;
        return cartItems.add(cartItem);
    }

    /**
     * Replaces the cart line of the same product.
     */
    public void updateCart(CartItem cartItem) {
        int index = cartItems.indexOf(cartItem);
        if (index >= 0) cartItems.set(index, cartItem);
        else cartItems.add(cartItem);
    }

    public boolean removeFromCart(CartItem cartItem) {
        return cartItem != null && cartItems.remove(cartItem);
    }

    public void clearCartItems() {
        cartItems.clear();
    }

    /**
     * The cart line picked for viewing or editing.
     */
    public CartItem getSelectedCartItem() {
        return ProductDetailActivity.selectedCartItem;
    }

    public ProductEntity getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(ProductEntity selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    /**
     * Screens of the order flow, finished together once an order is placed.
     */
    public void addOrderScreen(Activity activity) {
        if (!orderScreens.contains(activity))
            orderScreens.add(activity);
    }

    public void clearOrdersScreenStack() {
        for (Activity activity : orderScreens) {
            if (!activity.isFinishing())
                activity.finish();
        }
        orderScreens.clear();
    }

    public boolean placingPredictiveOrder() {
        return placingPredictiveOrder;
    }

    public void setPlacingPredictiveOrder(boolean placingPredictiveOrder) {
        this.placingPredictiveOrder = placingPredictiveOrder;
    }

    public void placePredictedOrderEntity(PredictedOrderEntity predictedOrderEntity) {
        this.predictedOrderEntity = predictedOrderEntity;
    }

    public PredictedOrderEntity getPredictedOrderEntity() {
        return predictedOrderEntity;
    }

    public void addPredictedOrderProduct(PredictedOrderProductsEntity product) {
        predictedOrderProducts.add(product);
    }

    public List<PredictedOrderProductsEntity> getPredictedOrderProducts() {
        return predictedOrderProducts;
    }

    public void clearPredictedOrderProducts() {
        predictedOrderProducts.clear();
    }

    /**
     * Queues a stock analytic; the background service uploads the queue.
     */
    public void placeStockAnalytic(PredictedOrderProductsEntity stockAnalytic) {
        synchronized (stockAnalytics) {
            stockAnalytics.add(stockAnalytic);
        }
    }

    public List<PredictedOrderProductsEntity> getStockAnalytics() {
        return stockAnalytics;
    }

    /**
     * The order tracking whose order is being captured; placing the order closes its order stage.
     */
    public Long getActiveOrderTrackingId() {
        return activeOrderTrackingId;
    }

    public void setActiveOrderTrackingId(Long activeOrderTrackingId) {
        this.activeOrderTrackingId = activeOrderTrackingId;
    }

    // ---------------------------------------------------------------- guided calls

    public String getActiveGuidedCallClientId() {
        return activeGuidedCallClientId;
    }

    public void setActiveGuidedCallClientId(String activeGuidedCallClientId) {
        this.activeGuidedCallClientId = activeGuidedCallClientId;
    }

    public Map<String, List<FocusBrandSubmissionEntity>> getFocusBrandsSubmissionsMap() {
        return focusBrandsSubmissionsMap;
    }

    public void addFocusBrandsSubmisiionsForCategory(String category, List<FocusBrandSubmissionEntity> submissions) {
        focusBrandsSubmissionsMap.put(category, submissions);
    }

    public void clearFocusBrandSubmissionsMap() {
        focusBrandsSubmissionsMap.clear();
    }

    public int getCurrentClientFocusBrandsSubmissions() {
        return currentClientFocusBrandsSubmissions;
    }

    /**
     * The client whose focus-brand submissions the map holds.
     */
    public void setCurrentClientFocusBrandsSubmissions(int clientId) {
        this.currentClientFocusBrandsSubmissions = clientId;
    }

    // ---------------------------------------------------------------- stock

    public List<InventoryProduct> getRequisitionProducts() {
        return requisitionProducts;
    }

    public void removeRequisitionProduct(InventoryProduct product) {
        requisitionProducts.remove(product);
    }

    // ---------------------------------------------------------------- surveys

    public void setPreviousSurveys(List<View> previousSurveys) {
        this.previousSurveys = previousSurveys;
    }
}
