/*
 * Runs the sales rep's proximity check for one client off the main thread and hands the result to
 * a listener on the main thread. doInBackground fills proximitySuitability and onPostExecute reads
 * it, so the field means nothing until the background step has finished.
 */
package com.ralrazo.apps.androidapp.asyncs;

import android.os.AsyncTask;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.interfaces.ObjectSelectedListener;

import lombok.NonNull;

public class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {

    ClientEntity entity;

    /**
     * Written by doInBackground and read by onPostExecute; it stays null if proximitySuitable
     * returned null.
     */
    ComplexResponse<Boolean> proximitySuitability;

    ObjectSelectedListener<ComplexResponse<Boolean>> listener;

    SalesRep salesRep;

    public ProximitySuitabilityWorker(@NonNull SalesRep salesRep, @NonNull final ClientEntity entity, @NonNull ObjectSelectedListener<ComplexResponse<Boolean>> listener) {
        this.salesRep = salesRep;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        proximitySuitability = salesRep.proximitySuitable(entity);
        return null;
    }

    @Override
    protected void onPostExecute(Void avoid) {
        super.onPostExecute(avoid);

        if (listener != null) {
            // A null result or a true value counts as success and goes to onSelected, null
            // included; only an explicit false sends the response message to onFailed.
            if (proximitySuitability == null || proximitySuitability.value)
                listener.onSelected(proximitySuitability);
            else {
                listener.onFailed(proximitySuitability.message);
            }
        }
    }
}
