/*
 * Fetches the customer's order settings for NewClientActivity and applies them to the form.
 * onPreExecute shows the activity's dialog and locks the screen orientation, and onPostExecute
 * unlocks it. doInBackground loads the settings through SalesRep and stores them on the view model
 * and the app context. onPostExecute then hides the dialog, runs checkOrderReferenceSettings, and
 * shows the outlet photo controls or the stockist checkbox according to the setting flags.
 */
package com.ralrazo.apps.androidapp.asyncs;

import android.os.AsyncTask;
import android.view.View;

import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.lang.ref.WeakReference;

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
        Utility.lockScreenOrientation(activity.get());
    }

    @Override
    protected Void doInBackground(Void... params) {
        NewClientActivity act = activity.get();
        if (act == null) return null;
        act.viewModel.customerSetting = new SalesRep(act).getCustomerSettings();
        act.appContext.setCustomerSettings(act.viewModel.customerSetting);
        // A second getCustomerSettings call supplies the value given to setCustomerSetting. The
        // customerSetting field and the app context keep the result of the first call.
        act.viewModel.setCustomerSetting(new SalesRep(act).getCustomerSettings());
        return null;
    }

    @Override
    protected void onPostExecute(Void paramVoid) {
        super.onPostExecute(paramVoid);
        NewClientActivity act = activity.get();
        if (act == null) return;

        Utility.hideProgressDialog(act.pDialog);
        act.checkOrderReferenceSettings();

        Utility.unLockScreenOrientation(act);

        // Null settings leave the photo controls and the stockist checkbox as they already were.
        if (act.viewModel.customerSetting != null) {
            if (act.viewModel.customerSetting.preApproveOutlets) {
                // show the outlet photo button and preview
                act.outletPhotoButton.setVisibility(View.VISIBLE);
                act.outletPhotoPreview.setVisibility(View.VISIBLE);
                // The click reaches scanFile through the weak reference rather than the local act.
                act.outletPhotoButton.setOnClickListener(v -> activity.get().scanFile());
            }
            if (act.viewModel.customerSetting.enableClientStockistOption)
                act.clientIsStockistCheck.setVisibility(View.VISIBLE);
        }
    }

}
