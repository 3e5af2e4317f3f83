/*
 * Shows one image full screen, taking the "image" intent extra as both the Glide load source and
 * the formatted title, with an up button.
 */
package com.ralrazo.apps.androidapp.activities.opportunities;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityImageBinding;
import com.ralrazo.apps.androidapp.util.Utility;

public class ImageActivity extends BaseActivity {

    ActivityImageBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityImageBinding.inflate(getLayoutInflater());
        mBinding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(Utility.formartImageName(getIntent().getStringExtra("image")));
        setContentView(mBinding.getRoot());
        // Glide loads asynchronously and binds the request to this activity's lifecycle, so it is
        // cleared when the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(mBinding.image);
    }
}
