/*
 * Shows the product categories for the client chosen in the hosting guided-calls activity. The
 * user can filter them, open a per-category availability entry screen, and submit all collected
 * entries as one report. On creation a background task loads categorized products and builds
 * tappable rows plus a submit button. Entries live in a submissions map on the application object,
 * keyed by category name; this fragment reads that map to highlight rows and to check
 * completeness. Submitting chains a completeness check, a background proximity check, call
 * scheduling through the activity, and the upload, with currentTask telling the background tasks
 * which branch to run.
 */
package com.ralrazo.apps.androidapp.guided_calls.availability_report;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.FocusBrandSubmissionEntity;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.availability.AvailabilityReportActivity;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductCategoriesViewFragment extends Fragment {

    /**
     * Selects the branch the background tasks take; it is assigned just before each task is
     * started.
     */
    enum Task {
        GETFOCUSBRANDS, SUBMITFOCUSBRANDS, CHECK_PROXIMITY_SUITABILITY
    }

    public static final String FocusBrandsSubmissionCategory = "ProductCategoriesViewActivity.SubmisssionCategory";
    RalrazoApplication appContext;
    LinearLayout categoriesList;
    EditText categoriesSearch;
    Task currentTask;
    ProgressDialog progressDialog;
    String modelId;

    Button focusBrandsSubmitButton;

    ProgressDialog pDialog;

    /**
     * Written on the worker thread and read in onPostExecute; its value flag gates submission, and
     * otherwise its message is shown to the user.
     */
    ComplexResponse<Boolean> proximitySuitability;

    /**
     * Maps a category name to its products; the loader replaces it wholesale, and a tapped row
     * takes its product list from here.
     */
    Map<String, List<ProductEntity>> categoriesProductsMap = new HashMap<String, List<ProductEntity>>();
    /**
     * Built from the map's keys on the first non-blank search and reused for every later search.
     */
    List<String> categories = null;
    boolean searched = false;
    List<String> searchResults = new ArrayList<String>();

    /**
     * Taken from the hosting activity's view model in onCreateView; its id scopes the shared
     * submissions and is sent with the report.
     */
    public ClientEntity selectedClient = null;
    /**
     * Holds the upload reply; only the exact text "saved" is treated as success.
     */
    String saveResponse = "";
    int selectedListIndex = -1;
    List<ProductEntity> focusBrands = new ArrayList<>();
    /**
     * The full category list in display order; every entry here must have submissions before the
     * report can be sent.
     */
    List<String> uniqueCategories = new ArrayList<>();

    public ProductCategoriesViewFragment() {
    }

    /**
     * The model id travels through the arguments bundle; onCreateView reads it back, and it is
     * later passed to the availability screen and to completeActivity.
     */
    public static ProductCategoriesViewFragment newInstance(String modelId) {
        ProductCategoriesViewFragment fragment = new ProductCategoriesViewFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View categoriesView = inflater.inflate(R.layout.activity_product_categories_view, container, false);
        RelativeLayout parent = categoriesView.findViewById(R.id.parent);
        parent.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Without arguments, only the coloured layout is returned, with no search, loading or list
        // wiring.
        if (getArguments() == null) {
            return categoriesView;
        }
        modelId = getArguments().getString("modelId");

        // The cast requires the host to be a GuidedCallsActivity.
        selectedClient = ((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity;

        categoriesSearch = categoriesView.findViewById(R.id.products_categories_search);
        categoriesList = categoriesView.findViewById(R.id.productcategorieslist);

        categoriesSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only query restores the full category list instead of
                // filtering.
                if (s.toString().trim().isEmpty()) {
                    searched = false;
                    applyCategoriesAdapter(uniqueCategories);
                    return;
                }
                String words = s.toString().trim();

                // Matching is a case-insensitive substring test, so "bev" matches "Beverages".
                searchResults = searchCategories(words);

                applyCategoriesAdapter(searchResults);
                searched = true;
            }
        });
        // The loader's onPostExecute hides this dialog.
        progressDialog = new ProgressDialog(getContext());
        Utility.showProgressDialog("Getting Categories...", progressDialog);
        // Set before execute so that doInBackground takes the loading branch.
        currentTask = Task.GETFOCUSBRANDS;
        new CategoriesExecutor().execute();

        // The loader's onPostExecute reads appContext through highlightCategories, but it runs on
        // the main thread only after this method returns, so the assignment here is already done
        // by then.
        appContext = (RalrazoApplication) getActivity().getApplicationContext();
        // When the stored client id differs from this client's, entries collected for another
        // client are dropped and the id is updated. Returning to the same client keeps its
        // entries.
        if (appContext.getCurrentClientFocusBrandsSubmissions() != selectedClient.id) {
            appContext.clearFocusBrandSubmissionsMap();
            appContext.setCurrentClientFocusBrandsSubmissions(selectedClient.id);
        }
        return categoriesView;
    }

    /**
     * Rebuilds the list from scratch: all children are removed, one white row is added per
     * category in the given order, then a new submit button is appended last. A null list leaves
     * the current rows as they are.
     */
    private void applyCategoriesAdapter(List<String> categories) {
        if (categories == null)
            return;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        lp.setMargins(0, 3, 0, 0);

        // Clearing first keeps repeated rebuilds (search typing, resume, load) from stacking
        // duplicate rows.
        categoriesList.removeAllViews();

        for (final String category : categories) {
            TextView categoryItem = new TextView(getContext());
            categoryItem.setLayoutParams(lp);
            categoryItem.setText(category);
            categoryItem.setClickable(true);
            categoryItem.setPadding(8, 24, 8, 24);
            categoryItem.setBackgroundColor(Color.WHITE);
            categoryItem.setTextSize(16F);
            categoryItem.setTextColor(Color.BLACK);
            categoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categoryClickListener(category);
                }
            });

            categoriesList.addView(categoryItem);
        }

        LinearLayout.LayoutParams lpsubmitButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        lpsubmitButton.setMargins(0, 10, 0, 10);

        // A new button replaces the reference on every rebuild, so enable and disable calls act on
        // the one currently shown.
        focusBrandsSubmitButton = new Button(getContext());
        focusBrandsSubmitButton.setText("Submit Report");
        focusBrandsSubmitButton.setLayoutParams(lpsubmitButton);

        focusBrandsSubmitButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        focusBrandsSubmitButton.setTextColor(Color.WHITE);
        focusBrandsSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling before submitting blocks repeat taps; each failure path further down
                // enables it again.
                changeSubmissionButtonEnabledState(false);
                submitFocusBrandsReport(view);
            }
        });

        categoriesList.addView(focusBrandsSubmitButton);
    }

    /**
     * Keys come out in HashMap iteration order, so search results need not follow the order of
     * uniqueCategories.
     */
    private List<String> getCategoriesFromMap(Map<String, List<ProductEntity>> categoriesProductsMap) {
        List<String> mList = new ArrayList<String>();

        Iterator it = categoriesProductsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            mList.add(pair.getKey().toString());
        }
        return mList;
    }

    private List<String> searchCategories(String query) {
        if (categories == null)
            categories = getCategoriesFromMap(categoriesProductsMap);

        List<String> searches = new ArrayList<String>();
        for (String s : categories) {
            if (s.toLowerCase().contains(query.toLowerCase())) {
                searches.add(s);
            }
        }
        return searches;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds and re-highlights the rows each time the fragment resumes.
        highlightCategories();
    }


    /**
     * Redraws every unique category, then marks the rows that already have submissions. For each
     * key in the submissions map, the first row whose text equals that key turns cyan; keys with
     * no matching row change nothing.
     */
    public void highlightCategories() {
        applyCategoriesAdapter(uniqueCategories);


        // The map reference is captured now, but its contents are read when the posted runnable
        // runs.
        final Map allFocusBrandsSubmissionsMap = appContext.getFocusBrandsSubmissionsMap();

        // Highlight categories that already have submissions once the list has been laid out
        categoriesList.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = allFocusBrandsSubmissionsMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String key = (String) pair.getKey();
                    for (int i = 0; i < categoriesList.getChildCount(); i++) {
                        View view = categoriesList.getChildAt(i);
                        if (view instanceof TextView) {
                            if (((TextView) view).getText().equals(key)) {
                                view.setBackgroundColor(Color.CYAN);
                                break;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Checks run in order: an empty map fails first, then each unique category must map to a
     * non-null entry. For example, with categories A and B and only A entered, the toast names B.
     * Only when both checks pass does the proximity check start.
     */
    public void submitFocusBrandsReport(View view) {
        Map allFocusBrandsSubmissionsMap = appContext.getFocusBrandsSubmissionsMap();
        if (allFocusBrandsSubmissionsMap.isEmpty()) {
            Utility.showToasty(getContext(), "Provide submissions for all categories");
            changeSubmissionButtonEnabledState(true);
            return;
        }

        for (String s : uniqueCategories) {
            if (allFocusBrandsSubmissionsMap.get(s) == null) {
                Utility.showToasty(getContext(), "Submissions missing for " + s + " category");
                changeSubmissionButtonEnabledState(true);
                return;
            }
        }

        new ProximitySuitabilityWorker().execute();
    }


    /**
     * Runs the SalesRep proximity check off the main thread. On the main thread it then either
     * asks the activity to schedule the call or shows the returned message and re-enables the
     * button.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            proximitySuitability = new SalesRep(getContext()).proximitySuitable(selectedClient);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (proximitySuitability.value) {
                // Make schedule call;
                ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                    if (success) {
                        pDialog = new ProgressDialog(getContext());
                        Utility.showProgressDialog("Submitting focus brands report...", pDialog);
                        // Must be set before FocusBrandsConnector starts, because both its
                        // background and post-execute steps switch on it.
                        currentTask = Task.SUBMITFOCUSBRANDS;
                        changeSubmissionButtonEnabledState(false);
                        new FocusBrandsConnector().execute();
                    } else {
                        Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                        changeSubmissionButtonEnabledState(true);
                    }
                });
            } else {
                Utility.showToasty(getContext(), proximitySuitability.message);
                changeSubmissionButtonEnabledState(true);
            }
        }
    }

    /**
     * Hands the category's products and the client to AvailabilityReportActivity through static
     * fields. It then adds an AvailabilityReportFragment over the parent container, passing a copy
     * of the product list; the back stack entry lets Back remove it.
     */
    private void categoryClickListener(String category) {

        AvailabilityReportActivity.focusBrands = categoriesProductsMap.get(category);
        AvailabilityReportActivity.selectedClient = selectedClient;
        AvailabilityReportFragment addAvailability = AvailabilityReportFragment.newInstance(modelId, category, new ArrayList<>(categoriesProductsMap.get(category)));
        getChildFragmentManager().beginTransaction().add(R.id.parent, addAvailability).show(addAvailability).addToBackStack("focusbrands").commit();

    }

    private void changeSubmissionButtonEnabledState(boolean state) {
        focusBrandsSubmitButton.setEnabled(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the categorized products off the main thread. Orientation is locked in onPreExecute
     * and unlocked in onPostExecute, bracketing the load.
     */
    private class CategoriesExecutor extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.lockScreenOrientation(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (currentTask == Task.GETFOCUSBRANDS) {
                try {
                    Product product = new Product(getContext());
                    // The raw product list is grouped by category and reduced to unique category
                    // names. On IllegalStateException the internet-down screen is launched, and
                    // any field not yet assigned keeps its previous value.
                    focusBrands = product.getCategorizedProducts();
                    categoriesProductsMap = product.getCategorizedProducts(focusBrands);
                    uniqueCategories = product.getUniqueProductCategories(focusBrands);
                } catch (IllegalStateException exception) {
                    Utility.launchInterneDownActivity(getContext());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Utility.hideProgressDialog(progressDialog);

            if (currentTask == Task.GETFOCUSBRANDS) {
                // After a failed load uniqueCategories may still be empty, leaving only the submit
                // button.
                applyCategoriesAdapter(uniqueCategories);
                highlightCategories();
            }

            Utility.unLockScreenOrientation(getActivity());
        }
    }

    /**
     * Uploads every collected entry for the client. The submissions map is read on the main thread
     * in onPreExecute, flattened into one list in the background, and the reply is handled in
     * onPostExecute.
     */
    private class FocusBrandsConnector extends AsyncTask<Void, Void, Void> {

        Map allFocusBrandsSubmissionsMap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            allFocusBrandsSubmissionsMap = appContext.getFocusBrandsSubmissionsMap();
        }

        @Override
        protected Void doInBackground(Void... params) {
            switch (currentTask) {
                case GETFOCUSBRANDS:
                    break;
                case SUBMITFOCUSBRANDS:
                    try {
                        List<FocusBrandSubmissionEntity> submissionEntities = new ArrayList<>();
                        // The map's iteration order sets the order of entities in the uploaded
                        // list.
                        Iterator it = allFocusBrandsSubmissionsMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            List<FocusBrandSubmissionEntity> readings = (List<FocusBrandSubmissionEntity>) pair.getValue();

                            submissionEntities.addAll(readings);
                        }

                        // The client id is sent as its string form alongside the flattened
                        // entries.
                        saveResponse = new Product(getContext()).submitFocusBrandsReport(submissionEntities, String.valueOf(selectedClient.id));
                    } catch (IllegalStateException e) {
                        Utility.launchInterneDownActivity(getContext());
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Utility.hideProgressDialog(pDialog);

            switch (currentTask) {
                case GETFOCUSBRANDS:
                    break;
                case SUBMITFOCUSBRANDS:
                    // Any other reply counts as failure, including null or a value left unchanged
                    // after an exception; the collected entries are kept so the user can retry.
                    if (saveResponse != null && saveResponse.equals("saved")) {
                        Utility.showToasty(getContext(), "Successfully submitted");
                        // The shared entries are cleared before the activity is completed, so the
                        // next call starts with an empty map.
                        appContext.clearFocusBrandSubmissionsMap();
                        ((GuidedCallsActivity) getActivity()).completeActivity(modelId);
                    } else {

                        Utility.showToasty(getActivity(), "Could not submit. All your selections still intact. Try again.");
                        changeSubmissionButtonEnabledState(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
