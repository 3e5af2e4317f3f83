/*
 * Sends edited client details to the server from NewClientActivity while a progress dialog is
 * shown. onPreExecute creates and shows a new dialog on the activity. doInBackground calls
 * updateClient with viewModel.updatedClient and stores the result string in
 * viewModel.updateResult. onPostExecute hides the dialog, then either finishes the activity when
 * the result is "updated" or shows a retry toast.
 */
package com.ralrazo.apps.androidapp.asyncs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.lang.ref.WeakReference;

public class ClientUpdater extends AsyncTask<Void, Void, Void> {


    private final WeakReference<NewClientActivity> activity;

    public ClientUpdater(NewClientActivity context) {
        this.activity = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity == null) return;
        activity.get().pDialog = new ProgressDialog(activity.get());
        Utility.showProgressDialog("Updating " + Utility.getClientAlias(activity.get()) + "...", activity.get().pDialog);

    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity == null) return null;
        Client client = new Client(activity.get());
        try {
            activity.get().viewModel.updateResult = client.updateClient(activity.get().viewModel.updatedClient);
        } catch (IllegalStateException e) {
            Utility.hideProgressDialog(activity.get().pDialog);
            Utility.launchInterneDownActivity(activity.get());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity.get() == null) return;
        Utility.hideProgressDialog(activity.get().pDialog);

        // Only the exact result "updated" counts as success. Null or any other string leads to the
        // retry toast, and the activity stays open.
        if (activity.get().viewModel.updateResult != null && activity.get().viewModel.updateResult.equals("updated")) {
            ClientsActivity.clientUpdated = true;
            Utility.showToasty(activity.get(), "Successfully updated");
            activity.get().finish();
        } else {
            Utility.showToasty(activity.get(), "Could not update. Try again.");
        }
    }
}
