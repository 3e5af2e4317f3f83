/*
 * Shows the upload links of one opportunity passed in the Intent as a Serializable extra, in a
 * list, or a note when it has none. onCreate builds the adapter from the entity's resources array.
 * Tapping an entry opens ImageActivity with that string.
 */
package com.ralrazo.apps.androidapp.activities.opportunities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.OpportunityImagesAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityOpportunityUploadsBinding;

import java.util.Arrays;
import java.util.List;

public class OpportunityUploadsActivity extends BaseActivity
        implements OpportunityImagesAdapter.ViewImageInterface {
    ActivityOpportunityUploadsBinding mBinding;

    /**
     * Backs the adapter; onclickImage indexes this same list with the tapped position.
     */
    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityOpportunityUploadsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Any exception here, such as a missing extra or action bar, is only printed, leaving an
        // empty screen and mList possibly null.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Uploads");

            OpportunityEntity entity = (OpportunityEntity) getIntent().getSerializableExtra("opportunity");
            // Arrays.asList wraps the array as a fixed-size list; an empty array shows the note
            // and hides the list.
            mList = Arrays.asList(entity.resources);

            if (mList.isEmpty()) {
                mBinding.tvNote.setVisibility(View.VISIBLE);
                mBinding.rvResources.setVisibility(View.GONE);
            } else {
                OpportunityImagesAdapter adapter = new OpportunityImagesAdapter(this, mList, this);
                mBinding.rvResources.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onclickImage(View view, int position) {
        Intent intent = new Intent(this, ImageActivity.class);
        // Passes the tapped string, not the entity, to ImageActivity under "image".
        intent.putExtra("image", mList.get(position));
        startActivity(intent);
    }
}
