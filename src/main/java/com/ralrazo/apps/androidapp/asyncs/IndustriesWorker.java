package com.ralrazo.apps.androidapp.asyncs;

import android.os.AsyncTask;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientIndustryEntity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads client industries for NewClientActivity, keeps them on the application and then loads the
 * client categories through ClientCategoriesWorker, which closes the progress dialog. The activity
 * is held weakly so the task does not keep it alive.
 */
public class IndustriesWorker extends AsyncTask<Void, Void, Void> {

    private final WeakReference<NewClientActivity> activity;

    public IndustriesWorker(NewClientActivity context) {
        activity = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity.get() == null) return null;
        activity.get().viewModel.client = new Client(activity.get());
        activity.get().viewModel.industriesResponse = activity.get().viewModel.client.getClientIndustries();
        return null;
    }

    @Override
    protected void onPostExecute(Void paramVoid) {
        super.onPostExecute(paramVoid);
        NewClientActivity newClientActivity = activity.get();
        if (newClientActivity == null) return;

        // getClientIndustries returns null when the server sent nothing.
        if (newClientActivity.viewModel.industriesResponse == null) {
            Utility.hideProgressDialog(newClientActivity.pDialog);
            newClientActivity.miscView.setText(newClientActivity.miscView.getText() + " \nAn error occured getting industries.");
            return;
        }
        if (newClientActivity.viewModel.industriesResponse.value != null) {
            List<ClientIndustryEntity> industries = (List<ClientIndustryEntity>) newClientActivity.viewModel.industriesResponse.value;
            newClientActivity.populateClientIndustries(industries);
            newClientActivity.appContext.getClientIndustries().clear();
            newClientActivity.appContext.getClientIndustries().addAll(industries);
            Utility.showProgressDialog("Fetching Categories...", newClientActivity.pDialog);
            new ClientCategoriesWorker(newClientActivity).execute();
        } else {
            Utility.hideProgressDialog(newClientActivity.pDialog);
            newClientActivity.miscView.setText(newClientActivity.miscView.getText() + " \n" + newClientActivity.viewModel.industriesResponse.status);
        }
    }
}
