package com.ralrazo.apps.androidapp.guided_calls.promotions_tracker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.PromotionGiveAwayInputModel;
import com.ralrazo.apps.androidapp.PromotionGiveAwayView;
import com.ralrazo.apps.androidapp.PromotionProductInputModel;
import com.ralrazo.apps.androidapp.PromotionProductView;
import com.ralrazo.apps.androidapp.PromotionSubmissionInputModel;
import com.ralrazo.apps.androidapp.PromotionView;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Guided-call promotion step, as SubmitPromotionActivity does it for the client of the call. The
 * step's extra info names the promotion; without it the rep's promotions are listed to pick one.
 * The form asks a quantity per promotion product and give-away, the challenges and what worked;
 * Submit schedules the step, sends the submission and on "submitted" completes the step.
 */
public class PromotionsTrackerFragment extends Fragment {
    private static final String ARG_MODEL_ID = "modelId";
    private static final String ARG_PROMOTION_ID = "promotionId";

    private String modelId;
    private String promotionId;
    private int clientId;
    private LinearLayout parentLayout;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private List<PromotionView> promotions = new ArrayList<>();
    private List<PromotionProductView> promotionProducts = new ArrayList<>();
    private List<PromotionGiveAwayView> promotionGiveAways = new ArrayList<>();
    private PromotionSubmissionInputModel submission;
    private String submitResponse;

    public static PromotionsTrackerFragment newInstance(String modelId, String activityExtraInfo) {
        PromotionsTrackerFragment fragment = new PromotionsTrackerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        args.putString(ARG_PROMOTION_ID, activityExtraInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public PromotionsTrackerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotions_tracker, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
            promotionId = getArguments().getString(ARG_PROMOTION_ID);
        }
        clientId = ((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity.id;
        parentLayout = view.findViewById(R.id.parentLayout);
        progressBar = view.findViewById(R.id.progress);

        if (promotionId == null || promotionId.trim().isEmpty()) {
            new PromotionsWorker().execute();
        } else {
            new PromotionFormWorker().execute();
        }
        return view;
    }

    private LinearLayout.LayoutParams rowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 15, 0, 15);
        return params;
    }

    private TextView title(String text, float size) {
        TextView title = new TextView(requireContext());
        title.setText(text);
        title.setLayoutParams(rowParams());
        if (size > 0) title.setTextSize(size);
        return title;
    }

    /**
     * One button per active promotion of the rep; a tap loads that promotion's form.
     */
    private void showPromotions() {
        parentLayout.removeAllViews();
        if (promotions == null || promotions.isEmpty()) {
            parentLayout.addView(title("No active promotions", 18));
            return;
        }
        parentLayout.addView(title("Select a promotion", 18));
        for (PromotionView promotion : promotions) {
            Button button = new Button(requireContext());
            button.setText(Utility.formatTitleStyle(promotion.title));
            button.setLayoutParams(rowParams());
            button.setOnClickListener(v -> {
                promotionId = String.valueOf(promotion.id);
                parentLayout.removeAllViews();
                progressBar.setVisibility(View.VISIBLE);
                new PromotionFormWorker().execute();
            });
            parentLayout.addView(button);
        }
    }

    /**
     * Each field's tag tells submit what it holds: "product_<id>", "giveaway_<id>", "challenges"
     * or "successes".
     */
    private void constructSubmissionForm() {
        parentLayout.removeAllViews();
        if (promotionProducts == null || promotionProducts.isEmpty()) {
            parentLayout.addView(title("No products in this promotion", 18));
            return;
        }
        parentLayout.addView(title("Products", 18));
        for (PromotionProductView productView : promotionProducts) {
            parentLayout.addView(title(Utility.formatTitleStyle(productView.productName), 0));
            EditText productInput = new EditText(requireContext());
            productInput.setLayoutParams(rowParams());
            productInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (productView.quantity != null) productInput.setText(productView.quantity.toString());
            productInput.setTag("product_" + productView.id);
            parentLayout.addView(productInput);
        }
        if (promotionGiveAways != null && !promotionGiveAways.isEmpty()) {
            parentLayout.addView(title("Give Aways", 18));
            for (PromotionGiveAwayView giveAwayView : promotionGiveAways) {
                parentLayout.addView(title(Utility.formatTitleStyle(giveAwayView.description), 0));
                EditText giveAwayInput = new EditText(requireContext());
                giveAwayInput.setLayoutParams(rowParams());
                giveAwayInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (giveAwayView.value != null) giveAwayInput.setText(giveAwayView.value.toString());
                giveAwayInput.setTag("giveaway_" + giveAwayView.id);
                parentLayout.addView(giveAwayInput);
            }
        }
        parentLayout.addView(title("Observations", 18));
        parentLayout.addView(title("Challenges", 0));
        EditText challengesInput = new EditText(requireContext());
        challengesInput.setLayoutParams(rowParams());
        challengesInput.setTag("challenges");
        parentLayout.addView(challengesInput);
        parentLayout.addView(title("What Worked", 0));
        EditText successesInput = new EditText(requireContext());
        successesInput.setLayoutParams(rowParams());
        successesInput.setTag("successes");
        parentLayout.addView(successesInput);

        Button submitButton = new Button(requireContext());
        submitButton.setText("Submit");
        submitButton.setLayoutParams(rowParams());
        submitButton.setOnClickListener(v -> submitPromotion());
        parentLayout.addView(submitButton);
    }

    private void submitPromotion() {
        PromotionSubmissionInputModel inputModel = new PromotionSubmissionInputModel();
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View widget = parentLayout.getChildAt(i);
            if (!(widget instanceof EditText)) continue;
            Editable value = ((EditText) widget).getText();
            String tag = widget.getTag().toString();
            try {
                if (tag.startsWith("product_")) {
                    if (value == null || value.toString().isEmpty()) continue;
                    PromotionProductInputModel productModel = new PromotionProductInputModel();
                    productModel.productId = tag.substring("product_".length());
                    productModel.quantity = Integer.parseInt(value.toString());
                    inputModel.products.add(productModel);
                } else if (tag.startsWith("giveaway_")) {
                    if (value == null || value.toString().isEmpty()) continue;
                    PromotionGiveAwayInputModel giveAwayModel = new PromotionGiveAwayInputModel();
                    giveAwayModel.giveAwayId = tag.substring("giveaway_".length());
                    giveAwayModel.quantity = Integer.parseInt(value.toString());
                    inputModel.giveAways.add(giveAwayModel);
                } else if (tag.equals("challenges")) {
                    inputModel.challenges = value == null ? "" : value.toString();
                } else if (tag.equals("successes")) {
                    inputModel.successes = value == null ? "" : value.toString();
                }
            } catch (NumberFormatException e) {
                Utility.showToasty(requireContext(), "Values invalid");
                return;
            }
        }
        if (inputModel.products.isEmpty()) {
            Utility.showToasty(requireContext(), "Provide at least one product to submit promotion");
            return;
        }
        inputModel.salesRepEmail = Utility.getUserEmail(requireContext());
        inputModel.promotionId = promotionId;
        inputModel.clientId = clientId;
        submission = inputModel;

        ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
            if (success) {
                progressDialog = new ProgressDialog(requireContext());
                Utility.showProgressDialog("Submitting...", progressDialog);
                new SubmitPromotionWorker().execute();
            } else {
                Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class PromotionsWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            promotions = new SalesRep(requireContext()).getPromotions();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressBar.setVisibility(View.GONE);
            showPromotions();
        }
    }

    private class PromotionFormWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SalesRep salesRep = new SalesRep(requireContext());
            promotionProducts = salesRep.getPromotionProducts(promotionId, clientId);
            promotionGiveAways = salesRep.getPromotionGiveAways(promotionId, clientId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressBar.setVisibility(View.GONE);
            constructSubmissionForm();
        }
    }

    private class SubmitPromotionWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            submitResponse = new SalesRep(requireContext()).submitPromotion(submission);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Utility.hideProgressDialog(progressDialog);
            if ("submitted".equals(submitResponse)) {
                Utility.showToasty(requireContext(), "Successfully submitted");
                ((GuidedCallsActivity) requireActivity()).completeActivity(modelId);
            } else {
                Utility.showToasty(requireContext(), submitResponse == null ? "An error occured. Try again" : submitResponse);
            }
        }
    }
}
