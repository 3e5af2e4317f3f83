/*
 * Shows the details text of one history entry, passed from OpportunityHistoryActivity under the
 * client activity's class-name key, in a scrolling text view. The only action is a home menu item
 * that starts MainActivity.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;

public class OpportunityHistoryDetailActivity extends BaseActivity {
    TextView opportunityDetailsTv;
    String details;
    Button btnSetAppointment;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_history_detail);
        ScrollView layout = findViewById(R.id.layout);
        // Context.getColor(int) needs API 23, so older devices keep the layout's default
        // background.
        if (Build.VERSION.SDK_INT >= 23)
            layout.setBackgroundColor(getColor(R.color.colorBackground));

        mRecyclerView = findViewById(R.id.rvImages);
        // The key must match the one OpportunityHistoryActivity writes; with any other key the
        // extra is null and the text view shows nothing.
        details = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        opportunityDetailsTv = findViewById(R.id.opportunitydetails);
        opportunityDetailsTv.setText(details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.home:
                goHome();
                break;
        }
        // The super call runs even after home was handled, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    private void goHome(){
        startActivity(new Intent(this, MainActivity.class));
    }
}
