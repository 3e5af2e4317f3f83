package com.torlarex.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.List;

/**
 * Connection callbacks and location listener for one GoogleApiClient, storing filtered fixes in
 * the application object.
 */
public class LocationFactory implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Used both as the maximum accepted accuracy radius and as the minimum distance between stored
	 * points.
	 */
	private static final int locationAccuracy = 50;
	GoogleApiClient googleApiClient = null;

    Context context;
    RalrazoApplication appContext;

	public LocationFactory(Context context) {
        this.context = context;
        // The application object must be an RalrazoApplication or this cast fails.
        this.appContext = (RalrazoApplication) context.getApplicationContext();
    }

	/**
	 * Static, so every instance shares it; it holds whatever the last onConnected built and is
	 * null before that.
	 */
	static LocationRequest mLocationRequest;

	@Override
	public void onConnected(Bundle arg0) {
		if(appContext.isRequestingLocationUpdates()){
			mLocationRequest = LocationRequest.create();
			mLocationRequest.setInterval(appContext.getLocationUpdateInterval());
			mLocationRequest.setFastestInterval(appContext.getLocationUpdateInterval());
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			mLocationRequest.setSmallestDisplacement(appContext.getMinimumLocationUpdateDisplacement());

			// The context must be an Activity here. The settings check starts before the
			// permission check, so the prompt can appear without location permission.
			activateLocationSetting(mLocationRequest,googleApiClient, (Activity) context);
			// Returning here skips setGoogleApiClient below, so the application does not get the
			// client when permission is missing.
			if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				TODO: {// Consider calling
					// ActivityCompat#requestPermissions
					// here to request the missing permissions, and then overriding
					// public void onRequestPermissionsResult(int requestCode, String[] permissions,
					//                                        int[] grantResults)
					// to handle the case where the user grants the permission. See the documentation
					// for ActivityCompat#requestPermissions for more details.
					return;
				}
			}
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);

			// getLastLocation can return null when no fix is cached, and that null is stored.
			appContext.setCurrentLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
		}
		appContext.setGoogleApiClient(googleApiClient);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The context must be an Activity; the resolution result is delivered to it with request
		// code 9000.
		if (result.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				result.startResolutionForResult((Activity) context, 9000);
			} catch (IntentSender.SendIntentException e) {
				// Log the error
				Log.d("debug", e.getMessage());
			} catch (Exception e) {
				Log.d("debug", e.getMessage());
			}

		}

	}


	/**
	 * Builds the client once and does not connect it; callers must call connect() for onConnected
	 * to run.
	 */
	public GoogleApiClient getLocationClient() {
		if (this.googleApiClient == null) {
			this.googleApiClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}

		return this.googleApiClient;
	}

	/**
	 * Connects the location client, or asks for updates again when it is already connected. Runs
	 * on the main thread, where the update callbacks need a looper.
	 */
	public void start() {
		new Handler(Looper.getMainLooper()).post(() -> {
			GoogleApiClient client = getLocationClient();
			if (client.isConnected()) onConnected(null);
			else if (!client.isConnecting()) client.connect();
		});
	}


	@Override
	public void onLocationChanged(Location location) {

		// getAccuracy() is truncated to int, so a null fix and any accuracy under 1 both give 0
		// and are rejected.
		int accuracy = getLocationAccuracy(location);
		//accept updates with accuracy of not more than 50
		if (accuracy != 0 && accuracy <= locationAccuracy) {
			Location lastLocation = null;
			// The recent-locations list must not be null; the first accepted fix is always stored.
			List<Location> locations = appContext.getRecentLocations();
			if(!locations.isEmpty()){
				lastLocation = locations.get(locations.size() - 1);
			}

			if (lastLocation != null) {
				int dist = (int) Utility.getDistanceBetweenCordinates(
						lastLocation.getLatitude(), lastLocation.getLongitude(),
						location.getLatitude(), location.getLongitude());
				// A fix is kept only if it lies at least locationAccuracy away from the last
				// stored point.
				if (dist >= locationAccuracy) {
					// save location
					appContext.addLocationUpdate(location);
				}
			} else {
				//save location
				appContext.addLocationUpdate(location);
			}

		}
	}

	public static int getLocationAccuracy(Location loc) {
		if (loc == null)
			return 0;
		float acc = loc.getAccuracy();
		return (int) acc;
	}

	public static boolean newLocationBetterThanOldOne(Location currentBestLocation, Location location) {
		// A new location is always better than no location
		int accuracy = getLocationAccuracy(location);
		if (currentBestLocation == null) {
			return accuracy > 0 && accuracy <= 50;
		}
		if (accuracy > 50)
			return false;

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > 120 * 1000;
		boolean isSignificantlyOlder = timeDelta < -120 * 1000;
		boolean isNewer = timeDelta > 0;

		// If the new location is significantly newer than the current one, use
		// the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return true;
			// If the new location is significantly older, it must be
			// worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		boolean sameProvider = locationsFromSameProvider(currentBestLocation,location);
		// Old 30, new 20 gives delta -10 and returns true. Old 30, new 40 gives +10; a newer fix
		// is then accepted only from the same provider.
		int accuracyDelta = getLocationAccuracy(location) - getLocationAccuracy(currentBestLocation);
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 50;

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && sameProvider) {
			return true;
		}

		return false;
	}

	/** Checks whether two locations come from the same provider */
	public static boolean locationsFromSameProvider(Location location1, Location location2) {
		// Two null locations count as the same provider.
		if (location1 == null) {
			return location2 == null;
		}
		return location1.getProvider().equals(location2.getProvider());
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	public static void activateLocationSetting(LocationRequest mLocationRequest, GoogleApiClient mGoogleClient, final Activity activity){
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest);
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
				final Status status = locationSettingsResult.getStatus();
				final LocationSettingsStates s = locationSettingsResult.getLocationSettingsStates();
				// The system dialog's result reaches the activity with request code 2000. Codes
				// other than the two handled, success included, do nothing.
				switch(status.getStatusCode()){
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						try {
							status.startResolutionForResult(activity, 2000);
						} catch (IntentSender.SendIntentException e) {
							Utility.showToasty(activity, "Turn on your location");
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						Utility.showToasty(activity, "Please turn on your location for the best ralrazo experience");
						break;
				}
			}
		});
	}

	public static LocationRequest getLocationRequest(){
		return mLocationRequest;
	}

	public static int getAccuracySetting(){
		return locationAccuracy;
	}
}
