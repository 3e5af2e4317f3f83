/*
 * Builds a promotion report form at runtime from the products and give-aways fetched for one
 * promotion and client, and sends the filled-in values back. The initial fetch and the submission
 * both run in PromotionsWorker, and the ViewModel's submitting flag picks which one a run
 * performs. Inputs are tagged "product_<id>", "giveaway_<id>", "challenges" or "successes".
 * onPause stores their text by tag in valuesAndIds, and submitPromotion reads the tags to build
 * the request. The ViewModel outlives recreation, so the fetched lists, typed values and
 * submission state carry over.
 */
package com.ralrazo.apps.androidapp.activities.submit_promotions;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.PromotionGiveAwayInputModel;
import com.ralrazo.apps.androidapp.PromotionGiveAwayView;
import com.ralrazo.apps.androidapp.PromotionProductInputModel;
import com.ralrazo.apps.androidapp.PromotionProductView;
import com.ralrazo.apps.androidapp.PromotionSubmissionInputModel;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

public class SubmitPromotionActivity extends BaseActivity {

    ProgressBar progressBar;
    LinearLayout parentLayout;
    /**
     * Holds the promotion and client ids, fetched lists, saved field text and submission state
     * shared with PromotionsWorker.
     */
    SubmitPromotionActivityViewModel viewModel;

    /**
     * Created for each submission in submitPromotion and hidden in PromotionsWorker.onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_promotion);
        RelativeLayout relativeLayout = findViewById(R.id.submitpromotionslayout);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        viewModel = ViewModelProviders.of(this).get(SubmitPromotionActivityViewModel.class);
        // Null if the starting Intent lacks this extra. It is used for both the fetch and the
        // submission.
        viewModel.promotionId = getIntent().getStringExtra("PromotionId");

        progressBar = findViewById(R.id.submitpromotionspbar);
        parentLayout = findViewById(R.id.parentLayout);

        // retrieve client Id
        viewModel.clientId = getIntent().getIntExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", 0);

        // On recreation after the fetch the ViewModel is already initiated. The form is rebuilt
        // from cached lists, and valuesAndIds refills the inputs. A fetch still running when the
        // screen was recreated is made again for this screen.
        if(viewModel.isInitiated()) {
            // The fetch has already finished, so the spinner stays hidden.
            progressBar.setVisibility(View.INVISIBLE);

            // With no products, no form and no Submit button are built, since a submission needs
            // at least one product.
            if (!viewModel.promotionProducts.isEmpty()) {
                constructSubmissionForm();
            }
        } else {
            // First creation: fetch products and give-aways off the main thread; the fetch's end
            // inits.
            new PromotionsWorker().execute();
        }


    }

    /**
     * Appends rows to parentLayout in a fixed order: products title, name and quantity pairs,
     * optional give-aways, the observation fields, then Submit. Each call only appends and does
     * not clear the existing children.
     */
    private void constructSubmissionForm() {
        // layout params for the form rows
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams take raw pixels, so these margins and the 100 height of params2 are pixel
        // values, not dp.
        params.setMargins(15, 15, 0, 15);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        params2.setMargins(15, 15, 0, 15);

        // Title for products
        TextView productTitle = new TextView(this);
        productTitle.setText("Products");
        productTitle.setLayoutParams(params);
        productTitle.setTextSize(18);
        parentLayout.addView(productTitle);


        // Downloaded products
        for(PromotionProductView productView : viewModel.promotionProducts) {
            // The starting text is the saved value when there is one, else the fetched quantity,
            // else empty. A saved empty string still wins: a product fetched with quantity 5 whose
            // field was cleared before a pause comes back empty, not as "5".
            String prevQty = viewModel.valuesAndIds.get("product_" + productView.id) == null ? "" :
                    viewModel.valuesAndIds.get("product_" + productView.id);
            if(productView.quantity != null && viewModel.valuesAndIds.get("product_" + productView.id) == null) {
                prevQty = productView.quantity.toString();
            }

            // Product name
            TextView productName = new TextView(this);
            productName.setText(Utility.formatTitleStyle(productView.productName));
            productName.setLayoutParams(params);
            parentLayout.addView(productName);

            // Quantity input for the product
            EditText productInput = new EditText(this);
            productInput.setText(prevQty);
            productInput.setLayoutParams(params);
            productInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The product id follows the 8-character "product_" prefix; onPause and
            // submitPromotion both depend on this tag format.
            productInput.setTag("product_" + productView.id);
            parentLayout.addView(productInput);

        }

        // if there are givewAways, create a title and inputs for them
        if(!viewModel.promotionGiveAways.isEmpty()) {
            TextView giveAwaysTitle = new TextView(this);
            giveAwaysTitle.setText("Give Aways");
            giveAwaysTitle.setLayoutParams(params);
            giveAwaysTitle.setTextSize(18);
            parentLayout.addView(giveAwaysTitle);

            // Downloaded give aways
            for (PromotionGiveAwayView giveAwayView : viewModel.promotionGiveAways) {
                // Same precedence as for products: saved text, then the fetched value, then empty.
                String prevVal = viewModel.valuesAndIds.get("giveaway_" + giveAwayView.id) == null ? "" :
                        viewModel.valuesAndIds.get("giveaway_" + giveAwayView.id);

                if(giveAwayView.value != null && viewModel.valuesAndIds.get("giveaway_" + giveAwayView.id) == null) {
                    prevVal = giveAwayView.value.toString();
                }

                TextView giveAwayDescription = new TextView(this);
                giveAwayDescription.setText(Utility.formatTitleStyle(giveAwayView.description));
                giveAwayDescription.setLayoutParams(params);
                parentLayout.addView(giveAwayDescription);

                EditText giveAwayInput = new EditText(this);
                giveAwayInput.setLayoutParams(params);
                giveAwayInput.setText(prevVal);
                giveAwayInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // "giveaway_" is 9 characters long, matching substring(9) in submitPromotion.
                giveAwayInput.setTag("giveaway_" + giveAwayView.id);
                parentLayout.addView(giveAwayInput);

            }
        }

        TextView observationsTitle = new TextView(this);
        observationsTitle.setText("Observations");
        observationsTitle.setLayoutParams(params);
        observationsTitle.setTextSize(18);
        parentLayout.addView(observationsTitle);

        TextView challengesTitle = new TextView(this);
        challengesTitle.setText("Challenges");
        challengesTitle.setLayoutParams(params);
        parentLayout.addView(challengesTitle);

        EditText challengesInput = new EditText(this);
        challengesInput.setLayoutParams(params2);
        // These two fields get no saved text on rebuild; only the product and give-away inputs
        // read valuesAndIds.
        challengesInput.setTag("challenges");
        parentLayout.addView(challengesInput);

        TextView successesTitle = new TextView(this);
        successesTitle.setText("What Worked");
        successesTitle.setLayoutParams(params);
        parentLayout.addView(successesTitle);

        EditText successesInput = new EditText(this);
        successesInput.setLayoutParams(params2);
        successesInput.setTag("successes");
        parentLayout.addView(successesInput);

        // Submit Button
        Button submitButton = new Button(this);
        submitButton.setText("Submit");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 15, 0, 15);
        submitButton.setLayoutParams(buttonParams);
        submitButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setOnClickListener(view -> submitPromotion());
        parentLayout.addView(submitButton);


    }

    /**
     * Saves the text of every EditText under its tag, with empty fields stored as "".
     * constructSubmissionForm restores them if the activity is recreated.
     */
    @Override
    protected void onPause() {
        // save the values
        int childrenCount = parentLayout.getChildCount();

        for(int i=0; i < childrenCount; i++) {
            // Only direct EditText children are read. Every form input is added straight to
            // parentLayout, so none of them are nested.
            View widget = parentLayout.getChildAt(i);

            if(widget instanceof EditText) {
                EditText editText = (EditText) widget;
                Editable value = editText.getText();

                try {

                    String tag = editText.getTag().toString();
                    String text = value == null || value.toString().isEmpty() ? "" : value.toString();

                    viewModel.valuesAndIds.put(tag, text);
                } catch (NumberFormatException exception) {
                    Utility.showToasty(this, "Values invalid");
                }
            }
        }
        super.onPause();
    }

    /**
     * Walks the form children, turns non-empty product and give-away fields into input models,
     * copies the two text fields, then sends the model on a worker. Empty product or give-away
     * fields are skipped. A value Integer.parseInt rejects, such as "99999999999", which is beyond
     * int range, shows a toast and drops only that field while the loop goes on.
     */
    private void submitPromotion() {

        int childrenCount = parentLayout.getChildCount();

        PromotionSubmissionInputModel submissionInputModel = new PromotionSubmissionInputModel();

        for(int i = 0; i < childrenCount; i++) {
            View widget = parentLayout.getChildAt(i);
            if(widget instanceof EditText) {
                EditText editText = (EditText) widget;
                Editable value = editText.getText();

                try {

                    String tag = editText.getTag().toString();

                    if(tag.startsWith("product")) {
                        if (value == null || value.toString().isEmpty())
                            continue;
                        // Strips "product_", so tag "product_42" gives product id "42".
                        String productId = tag.substring(8);
                        PromotionProductInputModel productModel = new
                                PromotionProductInputModel();
                        productModel.productId = productId;
                        productModel.quantity = Integer.parseInt(value.toString());

                        submissionInputModel.products.add(productModel);
                    } else if(tag.startsWith("giveaway")) {
                        if (value == null || value.toString().isEmpty())
                            continue;
                        // Strips "giveaway_", so tag "giveaway_7" gives id "7".
                        String giveAwayId = tag.substring(9);
                        PromotionGiveAwayInputModel giveAwayModel = new PromotionGiveAwayInputModel();
                        giveAwayModel.giveAwayId = giveAwayId;
                        giveAwayModel.quantity = Integer.parseInt(value.toString());

                        submissionInputModel.giveAways.add(giveAwayModel);
                    } else if(tag.equals("challenges")) {
                        if(value != null)
                            submissionInputModel.challenges = value.toString();
                    } else if(tag.equals("successes")) {
                        if(value != null)
                            submissionInputModel.successes = value.toString();
                    }




                } catch (NumberFormatException exception) {
                    Utility.showToasty(this, "Values invalid");
                }
            }

        }

        // Give-aways are optional, but at least one product quantity is required. Returning here
        // leaves submitting unchanged and nothing is sent.
        if(submissionInputModel.products.isEmpty()) {
            Utility.showToasty(this, "Provide at least one product to submit promotion");
            return;
        }

        submissionInputModel.salesRepEmail = Utility.getUserEmail(this);
        submissionInputModel.promotionId = viewModel.promotionId;
        // set client id
        submissionInputModel.clientId = viewModel.clientId;
        // The model and flag live in the ViewModel because the worker reads them off the main
        // thread and they survive recreation.
        viewModel.promoSubmissionInstance = submissionInputModel;
        // Stays true after the worker finishes, so a later press of Submit takes the submit branch
        // again.
        viewModel.submitting = true;
        progressDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Submitting...", progressDialog);
        new PromotionsWorker().execute();


    }


    /**
     * Runs either the fetch or the submission, chosen by viewModel.submitting. Results go into
     * ViewModel fields because the task's result type is Void.
     */
    private class PromotionsWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // The SalesRep calls run here in doInBackground, off the main thread.
            SalesRep salesRep = new SalesRep(SubmitPromotionActivity.this);
            if(viewModel.submitting) {
                viewModel.submitResponse = salesRep.submitPromotion(viewModel.promoSubmissionInstance);
            } else {
                // Products and give-aways are fetched one after the other for the same promotion
                // and client.
                viewModel.promotionProducts = salesRep.getPromotionProducts(viewModel.promotionId,
                        viewModel.clientId);
                viewModel.promotionGiveAways = salesRep.getPromotionGiveAways(viewModel.promotionId,
                        viewModel.clientId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(viewModel.submitting) {
                Utility.hideProgressDialog(progressDialog);
                // Only the exact string "submitted" counts as success. Any other non-null text is
                // shown to the user as the message, and null gets a generic error.
                if(viewModel.submitResponse == null || !viewModel.submitResponse.equals("submitted")) {
                    Utility.showToasty(SubmitPromotionActivity.this, viewModel.submitResponse ==
                            null ? "An error occured. Try again" : viewModel.submitResponse);
                } else {
                    Utility.showToasty(SubmitPromotionActivity.this, "Successfully submitted");
                    // Closes the form after a success. On failure the form stays open so the user
                    // can submit again.
                    finish();
                }
            } else {
                // Runs after doInBackground has filled both lists and before the form is built
                // from them.
                viewModel.init();
                progressBar.setVisibility(View.INVISIBLE);
                if(!viewModel.promotionProducts.isEmpty()) {
                    constructSubmissionForm();

                }
            }
        }
    }
}
