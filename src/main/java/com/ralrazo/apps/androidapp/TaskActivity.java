/*
 * Shows a task screen whose click handler opens ModuleFeaturesActivity for the module in
 * appContext.modules that offers the Tasks feature.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrazo.apps.androidapp.activities.features.ModuleFeaturesActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.util.FeatureConstants;

public class TaskActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        RelativeLayout relativeLayout= findViewById(R.id.rvLayout);
        if (Build.VERSION.SDK_INT >= 23) {
            relativeLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }
    }

    public void taskClicked(View view) {
        Intent intent = new Intent(TaskActivity.this,ModuleFeaturesActivity.class);
        // The module features screen shows the module that holds the Tasks feature.
        Bundle module = new Bundle();
        // Every module is checked and nothing breaks the loop, so if several modules hold the
        // Tasks feature the last one wins. If none does, the bundle stays empty. Modules with a
        // null feature list are skipped.
        for (Module m : appContext.modules)
            if (m.getModuleFeatures() != null) for (Feature feature : m.getModuleFeatures())
                if (feature.getCode().equals(FeatureConstants.Tasks)) module.putParcelable("module", m);
        // The module travels as a Parcelable inside a nested Bundle, and both use the key
        // "module", so the receiving screen must unwrap it twice.
        intent.putExtra("module", module);
        startActivity(intent);
    }
}
