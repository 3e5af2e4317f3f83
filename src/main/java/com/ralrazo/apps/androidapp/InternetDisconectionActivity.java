package com.ralrazo.apps.androidapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrazo.apps.androidapp.databinding.ActivityInternetDisconectionBinding;
import com.ralrazo.apps.androidapp.util.Utility;

/**
 * "No connection" screen shown when a network call finds the device offline. Tapping the icon
 * goes back once the connection is there again.
 */
public class InternetDisconectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInternetDisconectionBinding binding = ActivityInternetDisconectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.internetdownicon.setOnClickListener(v -> {
            if (new HttpClient(this).isConnectedToInternet())
                finish();
            else
                Utility.showToasty(this, "You are still not connected");
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
