/*
 * Screen that loads the manager appointments layout, paints its root with the background color and
 * obtains its view model.
 */
package com.ralrazo.apps.androidapp.activities.manager;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerAppointmentActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseActivity;

public class ManagerAppointments extends BaseActivity {

    public ManagerAppointmentActivityViewModel viewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_appointments);
        ConstraintLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // The provider scopes the view model to this activity. The same instance survives
        // configuration changes such as rotation, so it is not rebuilt on each onCreate.
        viewModel = ViewModelProviders.of(this).get(ManagerAppointmentActivityViewModel.class);
    }
}
