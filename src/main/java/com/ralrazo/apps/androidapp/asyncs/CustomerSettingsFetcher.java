package com.ralrazo.apps.androidapp.asyncs;

import android.os.AsyncTask;
import android.view.View;

import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.lang.ref.WeakReference;

/**
 * Fetches customer settings for NewClientActivity and stores them on the view model and app
 * context. Then applies the order reference and outlet photo settings.
 */
public class CustomerSettingsFetcher extends AsyncTask<Void, Void, Void> {

    private final WeakReference<NewClientActivity> activity;

    public CustomerSettingsFetcher(NewClientActivity context) {
        activity = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity == null) return;
        Utility.showProgressDialog("Fetching Order Settings...", activity.get().pDialog);
        // Locking orientation keeps a rotation from recreating the activity while the fetch runs;
        // onPostExecute unlocks it.
        Utility.lockScreenOrientation(activity.get());
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity == null) return null;
        activity.get().viewModel.customerSetting = new SalesRep(activity.get()).getCustomerSettings();
        activity.get().appContext.setCustomerSettings(activity.get().viewModel.customerSetting);
        // The setter receives the result of a second getCustomerSettings call, not the object
        // stored just above.
        activity.get().viewModel.setCustomerSetting(new SalesRep(activity.get()).getCustomerSettings());
        return null;
    }

    @Override
    protected void onPostExecute(Void paramVoid) {
        super.onPostExecute(paramVoid);
        if (activity == null) return;

        Utility.hideProgressDialog(activity.get().pDialog);
        activity.get().checkOrderReferenceSettings();

        Utility.unLockScreenOrientation(activity.get());

        // With null settings, the outlet photo controls are left as they are.
        if (activity.get().viewModel.customerSetting != null) {
            // The same flag makes ClientsPersistenceWorker send approved "0" with a photo upload.
            if (activity.get().viewModel.customerSetting.preApproveOutlets) {
                // show the outlet photo button and preview
                activity.get().outletPhotoButton.setVisibility(View.VISIBLE);
                activity.get().outletPhotoPreview.setVisibility(View.VISIBLE);
                activity.get().outletPhotoButton.setOnClickListener(v -> activity.get().scanFile());
            }
            if (activity.get().viewModel.customerSetting.enableClientStockistOption)
                activity.get().clientIsStockistCheck.setVisibility(View.VISIBLE);
        }
    }

}
