/*
 * Hosts the manager's client screens and creates the ManagerClientsActivityViewModel that its
 * fragments read through the public viewModel field.
 */
package com.ralrazo.apps.androidapp.activities.manager.clients;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseActivity;

public class ClientsManagerActivity extends BaseActivity {

    public ManagerClientsActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_manager);

        // ViewModelProviders scopes the instance to this activity, so it survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(ManagerClientsActivityViewModel.class);
    }
}
