/*
 * Shows the appointment details layout, with no further setup or data loading.
 */
package com.ralrazo.apps.androidapp;

import android.os.Bundle;

import com.ralrazo.apps.androidapp.core.BaseActivity;

public class AppointmentDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
    }
}
