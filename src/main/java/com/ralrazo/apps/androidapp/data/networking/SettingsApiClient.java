/*
 * Loads customer settings through SalesRep when subscribed and emits them as one item.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.SalesRep;

import io.reactivex.Observable;

public class SettingsApiClient {
    Context context;

    public SettingsApiClient(Context context) {
        this.context = context;
    }

    public Observable<CustomerSetting> getSettings() {

        return Observable.create(emitter -> {
            try {
                // A new SalesRep is made on each subscription, so subscribing again calls
                // getCustomerSettings again.
                SalesRep salesRep = new SalesRep(context);
                emitter.onNext(salesRep.getCustomerSettings());
            } catch (IllegalStateException e) {
                emitter.onError(e);
            }
        });
    }

}
