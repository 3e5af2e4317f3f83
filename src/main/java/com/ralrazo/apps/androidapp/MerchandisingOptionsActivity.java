/*
 * Merchandising menu whose buttons open the matching feature screens. Most handlers store a task
 * in OptionClientsActivity's static selectedClientTask and then open that client list, so the task
 * has to be set before the launch. The rest open a tracker screen directly, and price compliance
 * first picks a client and passes it in the intent.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrazo.apps.androidapp.activities.competitor_activity_tracker.CompetitorTrackerActivity;
import com.ralrazo.apps.androidapp.activities.posm_tracker.PosmAllocationActivity;
import com.ralrazo.apps.androidapp.activities.price_compliance.PriceComplianceTrackerActivity;
import com.ralrazo.apps.androidapp.activities.promotions.PromotionsActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;

import java.io.Serializable;

public class MerchandisingOptionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandising_options);
    }

     /**
      * Sets the task first, so it is in place before the client list opens.
      */
     public void submitFocusBrandsClicked(View view) {
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.FocusBrandsTask;
        startClientsActivity();
    }

    public void setClientTotalShareOfShelfClicked(View view) {
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SetClientTotalShelfSize;
        startClientsActivity();
    }

    public void submitClientCategoryShareOfShelfClicked(View view) {
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitCategoryShareOfShelf;
        startClientsActivity();
    }

    public void submitSkuExpiryReport(View view) {
        Intent skuExpiryViewer = new Intent(this, SkuExpiriesViewActivity.class);
        startActivity(skuExpiryViewer);
    }

    public void submitDamages(View view) {
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitProductDamagesReport;
        startClientsActivity();
    }

    public void submitProductPricesReport(View view) {
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitProductPricesReport;
        startClientsActivity();
    }


    public void allocatePosm(View view) {
        Intent posmViewer = new Intent(this, PosmAllocationActivity.class);
        startActivity(posmViewer);

    }

    /**
     * Shared launcher for every handler that has just set selectedClientTask.
     */
    private void startClientsActivity() {
        startActivity(new Intent(this, OptionClientsActivity.class));
    }

    public void launchSOSOptionsActivity(View view) {
        // Uses the same task as the category share-of-shelf button.
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitCategoryShareOfShelf;
        startActivity(new Intent(this, OptionClientsActivity.class));
    }

    public void submitCompetitorActivity(View view) {
        startActivity(new Intent(this, CompetitorTrackerActivity.class));
    }

    public void showPromotions(View view) {
        startActivity(new Intent(this, PromotionsActivity.class));
    }

    public void submitPriceCompliance(View view) {
        // The picker calls back with the chosen client, which must be Serializable for the cast
        // and is sent under "client_extra".
        PickerActivity.pick(PickerActivity.PickerType.CLIENT, this, entity -> {
            Intent intent = new Intent(this, PriceComplianceTrackerActivity.class);
            intent.putExtra("client_extra", (Serializable) entity);
            startActivity(intent);
        });
    }
}
