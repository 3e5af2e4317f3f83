/*
 * Plain host activity: it sets the base fragment layout with the background colour and runs the
 * application's location-settings check again on every resume.
 */
package com.ralrazo.apps.androidapp.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.R;

public class BaseFragmentActivity extends AppCompatActivity {

    RalrazoApplication appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        ConstraintLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Set in onCreate, which always runs before onResume reads it.
        appContext = (RalrazoApplication) getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appContext.checkLocationSettings(this);
    }
}
