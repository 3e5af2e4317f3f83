package com.ralrazo.apps.androidapp;

import android.os.Bundle;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;

/**
 * Details of the appointment last tapped in the appointments list, as AllMethods keeps them.
 */
public class ExtraAppointmentDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_appointment_details);
        setTitle("Appointment Details");

        AllMethods am = new AllMethods(this);
        ((TextView) findViewById(R.id.details_client)).setText(am.getClientName());
        ((TextView) findViewById(R.id.details_agenda)).setText(am.getAppointmentAgenda());
        ((TextView) findViewById(R.id.details_date)).setText(am.getAppointmentStartDate());
        ((TextView) findViewById(R.id.details_contact)).setText(am.getContactPerson());
        ((TextView) findViewById(R.id.details_phone)).setText(am.getContactPhone());
        ((TextView) findViewById(R.id.details_remarks)).setText(am.getRemarks());
    }
}
