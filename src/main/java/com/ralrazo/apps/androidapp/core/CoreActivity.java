/*
 * Watches connectivity while the activity is in the foreground and shows or hides an error message
 * to match. A receiver registered in onResume and removed in onPause checks the active network and
 * calls onReconnect or onLostConnection. These show or hide the errorMessage TextView if the
 * layout has one, and fall back to a toast if it does not.
 */
package com.ralrazo.apps.androidapp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrazo.apps.androidapp.R;

import es.dmoral.toasty.Toasty;

public abstract class CoreActivity extends AppCompatActivity {

    /**
     * Posted with runOnUiThread so it can be called from a background thread.
     */
    public void toast(String toast) {
        runOnUiThread(() -> Toasty.info(ctx(), toast, Toast.LENGTH_SHORT).show());
    }

    /**
     * Supplied by subclasses; showNetworkError calls it first so a loading dialog does not cover
     * the message.
     */
    protected abstract void hideLoadingDialog();

    public Context ctx() {
        return this;
    }

    public void onReconnect() {
        hideNetworkError();
    }

    public void onLostConnection() {
        showNetworkError("You are not connected!");
    }

    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Asks the connectivity service directly instead of reading the broadcast's extras, so
            // the choice reflects the state when the broadcast arrives.
            if (isNetworkAvailable())
                onReconnect();
            else
                onLostConnection();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must stay paired with the unregister in onPause: unregisterReceiver throws for a
        // receiver that is not registered, and a receiver left registered leaks the activity.
        registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showNetworkError() {
        showNetworkError("You don't have a connection");
    }

    public void showNetworkError(final String message) {
        hideLoadingDialog();
        try {
            runOnUiThread(() -> {
                // A layout with no view whose id is errorMessage gets a toast instead.
                TextView tv = findViewById(R.id.errorMessage);
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(message);
                } else {
                    Log.d("NETWORK_ERROR_REPORTING", "hideNetworkError: errorMessage TextView not supplied");
                    toast(message);
                }
            });
        } catch (Exception e) {
            Log.d("NETWORK_ERROR_REPORTING", "hideNetworkError: errorMessage TextView not supplied");
            toast(message);
        }
    }

    public void hideNetworkError() {
        runOnUiThread(() -> {
            try {
                TextView tv = findViewById(R.id.errorMessage);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                } else {
                    Log.d("NETWORK_ERROR_REPORTING", "hideNetworkError: errorMessage TextView not supplied");
                }
            } catch (Exception e) {
                Log.d("NETWORK_ERROR_REPORTING", "hideNetworkError: errorMessage TextView not supplied");
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network returns null and counts as offline, and so does a network that exists
        // but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
