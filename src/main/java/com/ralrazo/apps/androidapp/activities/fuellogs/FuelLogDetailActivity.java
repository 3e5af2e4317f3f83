/*
 * Shows the scanned fuel-reading image of a single fuel log passed in the "log" extra, loaded with
 * Glide and center-cropped into the image view.
 */
package com.ralrazo.apps.androidapp.activities.fuellogs;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.databinding.ActivityFuelLogDetailBinding;

public class FuelLogDetailActivity extends BaseActivity {

    ActivityFuelLogDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFuelLogDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Any exception while reading the extra or starting the load, such as a missing log, is
        // printed and the screen stays open without an image.
        try {
            FuelLogs fuelLogs = getIntent().getParcelableExtra("log");
            Glide.with(this)
                    .load(fuelLogs.fuelReadingScanPath)
                    .centerCrop()
                    .into(binding.imgScan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
