/*
 * Loads client categories in the background for NewClientActivity and then fills in the category
 * choices. doInBackground creates a Client on the activity's view model and stores the categories
 * response there. onPostExecute runs on the main thread, hides the progress dialog, and then
 * either passes the categories to the activity and the app context or appends the response status
 * to miscView.
 */
package com.ralrazo.apps.androidapp.asyncs;

import android.os.AsyncTask;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClientCategoriesWorker extends AsyncTask<Void, Void, Void> {

    /**
     * A weak reference, so the task does not keep the activity alive; onPostExecute returns early
     * once it is cleared.
     */
    private final WeakReference<NewClientActivity> activity;

    public ClientCategoriesWorker(NewClientActivity context) {
        activity = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity == null) return null;
        activity.get().viewModel.client = new Client(activity.get());
        activity.get().viewModel.categoriesResponse = activity.get().viewModel.client.getClientCategories();

        return null;
    }

    @Override
    protected void onPostExecute(Void paramVoid) {
        super.onPostExecute(paramVoid);
        NewClientActivity act = activity.get();
        if (act == null) return;
        Utility.hideProgressDialog(act.pDialog);

        if (act.viewModel.categoriesResponse.value != null) {
            List categories = (List) act.viewModel.categoriesResponse.value;
            act.populateClientCategories(categories);
            // save client categories
            act.appContext.setClientCategories(categories);
        } else {
            // The status goes on a new line after the existing text, so earlier messages stay
            // visible.
            act.miscView.setText(act.miscView.getText() + " \n" + act.viewModel.categoriesResponse.status);
        }
    }

}
