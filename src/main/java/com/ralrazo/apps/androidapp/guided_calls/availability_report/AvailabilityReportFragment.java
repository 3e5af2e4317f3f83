/*
 * Builds an availability form with one card per product passed in the fragment arguments, lets the
 * user mark each product with one or more availability options, and hands the answers to the
 * application object. onCreateView reads the arguments and calls populateFocusBrandsList, which
 * adds the cards and a trailing Save button to brandsLayout. It also wires five summary switches
 * whose listeners push one category to every card through setAvailabilityCategorySelection. Each
 * card's check boxes enforce which options may be combined and colour the card while any is
 * checked. Save runs submitFocusBrands, which reads the boxes back by their fixed row positions,
 * pairs card i with product i and, if every card has an answer, stores the list under
 * submissionCategory before leaving the screen.
 */
package com.ralrazo.apps.androidapp.guided_calls.availability_report;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.FocusBrandSubmissionEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailabilityReportFragment extends Fragment {
    /**
     * Products read from the "entities" argument; stays null when the fragment has no arguments.
     */
    public List<ProductEntity> focusBrands;
    /**
     * Rebuilt from scratch on every save, so answers from an earlier, aborted save attempt never
     * carry over.
     */
    List<FocusBrandSubmissionEntity> focusBrandSubmissionEntityList;
    String modelId;
    ListView focusBrandsListView;
    String clientId;
    RalrazoApplication appContext;
    /**
     * Points at the same list as focusBrands once cards are built; submitFocusBrands indexes it by
     * card position, so its order must match the order the cards were added.
     */
    List<ProductEntity> focusBrandsList = new ArrayList<>();
    String saveResponse = null;
    Task currentTask;
    ProgressDialog pDialog;

    Switch availableSummariesSwitch;
    Switch notListedSummariesSwitch;
    Switch outOfStockSummariesSwitch;
    Switch insufficientStockSummariesSwitch;
    Switch notStockedSwitch;
    AvailabilityCategories currentAvailabilityCategory;
    /**
     * Container that receives one inflated card per product and then the Save button; both the
     * summary switches and the save pass walk its children.
     */
    LinearLayout brandsLayout;
    /**
     * Key under which the collected submissions are stored on the application object.
     */
    String submissionCategory;

    /**
     * The list is created here as well as in submitFocusBrands, so it is never null even before
     * the first save.
     */
    public AvailabilityReportFragment() {
        focusBrandSubmissionEntityList = new ArrayList<>();
    }

    /**
     * Packs the three values under the same keys that onCreateView reads back; the entities list
     * goes in as parcelables, so the products are restored from the bundle rather than shared by
     * reference.
     */
    public static AvailabilityReportFragment newInstance(String modelId, String submissionCategory, ArrayList<ProductEntity> entities) {
        AvailabilityReportFragment fragment = new AvailabilityReportFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        args.putString("submissionCategory", submissionCategory);
        args.putParcelableArrayList("entities", entities);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching to the container; the Fragment framework adds
        // the returned view itself.
        View pageview = inflater.inflate(R.layout.activity_focus_brands, container, false);

        RelativeLayout lnr = pageview.findViewById(R.id.rvLayout);
        lnr.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // With no arguments the bare layout is returned: no cards, no Save button and no switch
        // listeners.
        if (getArguments() != null) {
            modelId = getArguments().getString("modelId");
            focusBrands = getArguments().getParcelableArrayList("entities");
            submissionCategory = getArguments().getString("submissionCategory");

            /**
             * Get the resolved view holding the focus brands items
             */
            brandsLayout = pageview.findViewById(R.id.lstfocusbrands);

            // A null or empty product list shows a toast and pops the parent's child back stack,
            // so this fragment must be hosted as a child fragment or the getParentFragment call
            // fails. The switches below are still wired in that case.
            if (focusBrands != null && !focusBrands.isEmpty()) {
                populateFocusBrandsList(focusBrands);
                // Kept after populateFocusBrandsList so that card i and focusBrandsList.get(i)
                // refer to the same product during save.
                focusBrandsList = focusBrands;

            } else {
                Utility.showToasty(getContext(), "No focus brands found");
                getParentFragment().getChildFragmentManager().popBackStack();
            }
            // Cached here because submitFocusBrands needs it to store the result; the cast
            // requires the app's Application class to be RalrazoApplication.
            this.appContext = (RalrazoApplication) (getActivity().getApplicationContext());
            availableSummariesSwitch = pageview.findViewById(R.id.availablesummaryswitch);
            notListedSummariesSwitch = pageview.findViewById(R.id.notlistedsummaryswitch);
            outOfStockSummariesSwitch = pageview.findViewById(R.id.outofstocksummaryswitch);
            insufficientStockSummariesSwitch = pageview.findViewById(R.id.insufficientstocksummaryswitch);
            notStockedSwitch = pageview.findViewById(R.id.notstocked);

            /** Listen for changes in the availability stat summaries**/
            availableSummariesSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                // Available can be combined with Insufficient Stock, so turning it on locks only
                // the three exclusive switches. Turning it off unlocks them only if the
                // Insufficient Stock switch is not still on. For example, with both on and
                // Available switched off, the three stay disabled.
                if (isChecked) {
                    setAvailabilityCategorySelection(AvailabilityCategories.Available, true);
                    toggleSwitchState(new Switch[]{
                            notListedSummariesSwitch,
                            outOfStockSummariesSwitch,
                            notStockedSwitch}, false);
                }else {
                    setAvailabilityCategorySelection(AvailabilityCategories.Available, false);
                    toggleSwitchState(new Switch[]{
                            notListedSummariesSwitch,
                            outOfStockSummariesSwitch,
                            notStockedSwitch}, !insufficientStockSummariesSwitch.isChecked());
                }

            });

            // Not Listed excludes every other option, so all four other switches are locked while
            // it is on and unlocked again when it is off.
            notListedSummariesSwitch.setOnCheckedChangeListener((ButtonView, ischecked) -> {
                if (ischecked) {
                    setAvailabilityCategorySelection(AvailabilityCategories.NotListed, true);
                    toggleSwitchState(new Switch[]{
                            availableSummariesSwitch,
                            outOfStockSummariesSwitch,
                            insufficientStockSummariesSwitch,
                            notStockedSwitch}, false);
                } else {
                    setAvailabilityCategorySelection(AvailabilityCategories.NotListed, false);
                    toggleSwitchState(new Switch[]{
                            availableSummariesSwitch,
                            outOfStockSummariesSwitch,
                            insufficientStockSummariesSwitch,
                            notStockedSwitch}, true);
                }

            });

            // Out Of Stock is exclusive as well: it locks all four other switches, and switching
            // it off unlocks them unconditionally.
            outOfStockSummariesSwitch.setOnCheckedChangeListener((ButtonView, ischecked) -> {
                if (ischecked) {
                    setAvailabilityCategorySelection(AvailabilityCategories.OutOfStock, true);
                    toggleSwitchState(new Switch[]{
                            availableSummariesSwitch,
                            notListedSummariesSwitch,
                            insufficientStockSummariesSwitch,
                            notStockedSwitch}, false);
                } else {
                    setAvailabilityCategorySelection(AvailabilityCategories.OutOfStock, false);
                    toggleSwitchState(new Switch[]{
                            availableSummariesSwitch,
                            notListedSummariesSwitch,
                            insufficientStockSummariesSwitch,
                            notStockedSwitch}, true);
                }

            });

            // Mirror of the Available switch: Insufficient Stock leaves Available usable and locks
            // the other three. Switching it off re-enables those three without checking the
            // Available switch.
            insufficientStockSummariesSwitch.setOnCheckedChangeListener((ButtonView, ischecked) -> {
                if (ischecked) {
                    setAvailabilityCategorySelection(AvailabilityCategories.InsufficientStock, true);
                    toggleSwitchState(new Switch[]{
                            notListedSummariesSwitch,
                            outOfStockSummariesSwitch,
                            notStockedSwitch}, false);
                } else {
                    setAvailabilityCategorySelection(AvailabilityCategories.InsufficientStock, false);
                    toggleSwitchState(new Switch[]{
                            notListedSummariesSwitch,
                            outOfStockSummariesSwitch,
                            notStockedSwitch}, true);
                }

            });

            // Not Stocked locks every other switch while on. The array lists Not Listed twice, and
            // setting its enabled state a second time has no further effect.
            notStockedSwitch.setOnCheckedChangeListener((ButtonView, ischecked) -> {
                if (ischecked) {
                    setAvailabilityCategorySelection(AvailabilityCategories.NotStocked, true);
                    toggleSwitchState(new Switch[]{
                            notListedSummariesSwitch,
                            outOfStockSummariesSwitch,
                            availableSummariesSwitch,
                            notListedSummariesSwitch,
                            insufficientStockSummariesSwitch}, false);
                } else {
                    setAvailabilityCategorySelection(AvailabilityCategories.NotStocked, false);
                    toggleSwitchState(new Switch[]{
                            notListedSummariesSwitch,
                            outOfStockSummariesSwitch,
                            availableSummariesSwitch,
                            notListedSummariesSwitch,
                            insufficientStockSummariesSwitch}, true);
                }

            });
        }

        return pageview;
    }

    /**
     * Only the enabled state changes; a switch that is already on stays on but can no longer be
     * toggled by the user. A null array is ignored.
     */
    private void toggleSwitchState(Switch[] switches, boolean enable) {
        if (switches == null)
            return;

        if (enable) {
            for (Switch toggled : switches) {
                toggled.setEnabled(true);
            }

        } else {
            for (Switch toggled : switches) {
                toggled.setEnabled(false);
            }
        }

    }

    /**
     * Applies one category to every product card at once. setChecked fires each check box's own
     * listener whenever the state changes, so enabling, disabling and highlighting follow just as
     * if the user had tapped. A disabled check box is left as it is. Only CardView
     * children are touched, which skips the Save button. The row and child positions used here
     * must match the order in which populateFocusBrandsList adds the boxes.
     */
    private void setAvailabilityCategorySelection(AvailabilityCategories category, boolean value) {
        // Runs once per child, so a category change touches every product card in a single pass.
        for (int i = 0, views = brandsLayout.getChildCount(); i < views; i++) {
            View production_layout = brandsLayout.getChildAt(i);
            if (production_layout instanceof CardView) {
                LinearLayout availabilityholder = production_layout.findViewById(R.id.first_row);
                LinearLayout availabilityholder_1 = production_layout.findViewById(R.id.second_row);
                LinearLayout availabilityholder_2 = production_layout.findViewById(R.id.third_row);

                // Each category maps to a fixed slot: Available is row one, position 0; Not Listed
                // is row one, position 1; Out Of Stock is row two, position 0; Insufficient Stock
                // is row two, position 1; Not Stocked is row three, position 0. The isEnabled
                // guard skips cards where an exclusive option already locked that box.
                switch (category) {
                    case Available:
                        CheckBox availableCheckBox = (CheckBox) availabilityholder.getChildAt(0);
                        if (availableCheckBox.isEnabled()) availableCheckBox.setChecked(value);
                        break;
                    case NotListed:
                        CheckBox notlistedCheckBox = (CheckBox) availabilityholder.getChildAt(1);
                        if (notlistedCheckBox.isEnabled()) notlistedCheckBox.setChecked(value);
                        break;
                    case OutOfStock:
                        CheckBox outofstockCheckBox = (CheckBox) availabilityholder_1.getChildAt(0);
                        if (outofstockCheckBox.isEnabled()) outofstockCheckBox.setChecked(value);
                        break;
                    case InsufficientStock:
                        CheckBox insufficientStockCheckBox = (CheckBox) availabilityholder_1.getChildAt(1);
                        if (insufficientStockCheckBox.isEnabled()) insufficientStockCheckBox.setChecked(value);
                        break;
                    case NotStocked:
                        CheckBox notstockedStockCheckBox = (CheckBox) availabilityholder_2.getChildAt(0);
                        if (notstockedStockCheckBox.isEnabled()) notstockedStockCheckBox.setChecked(value);
                        break;
                }
            }
        }
    }

    /**
     * Click entry point with the View-argument shape of an onClick handler; the Save button
     * created in populateFocusBrandsList calls it and it simply runs the save pass.
     */
    public void submitFocusBrandsReport(View view) {
        submitFocusBrands();
    }

    /**
     * Produces one single-entry map per product, keyed "product" with the product name, in the
     * same order as the input. For example, two products give a list of two maps.
     */
    private List<Map<String, String>> getMapFromFocusBrands(List<ProductEntity> focusBrands) {
        List<Map<String, String>> finalFocusBrandList = new ArrayList<>();
        Map<String, String> map;
        for (ProductEntity item : focusBrands) {
            map = new HashMap<>();
            map.put("product", item.name);
            finalFocusBrandList.add(map);
        }

        return finalFocusBrandList;
    }

    private void populateFocusBrandsList(List<ProductEntity> brandsList) {
        // The same LayoutParams objects are shared by every card's views; setMargins values are in
        // pixels, not density-independent units.
        LinearLayout.LayoutParams productionParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        productionParam.setMargins(0, 15, 0, 15);
        checkBoxParam.setMargins(8, 0, 0, 0);
        buttonParams.setMargins(0,10,0,8);

        // Each pass builds one complete card, and everything the listeners below touch is captured
        // from this iteration, so every card enforces its rules on its own boxes only.
        for (ProductEntity item : brandsList) {
            // inflate the focus brand item view
            final LayoutInflater inflater = LayoutInflater.from(requireContext());
            // Inflated with a null parent, so the card's root layout attributes from XML are not
            // applied; the card is attached later with addView.
            final View availbaditem = inflater.inflate(R.layout.focusbrand_item, null, false);

            // Inner vertical layout that holds the product name and is the view that
            // highlightProductLayout and unhighlightProductLayout recolour.
            final LinearLayout layout = new LinearLayout(requireContext());
            final RelativeLayout resolvedFbiView = availbaditem.findViewById(R.id.focusbrand);

            layout.setLayoutParams(productionParam);
            layout.setOrientation(LinearLayout.VERTICAL);

            // create product name view
            TextView productionname = new TextView(requireContext());
            productionname.setLayoutParams(productionParam);
            productionname.setText(item.name);
            // The product id is kept on the name view as its tag.
            productionname.setTag(item.id);

            // Create a list of check boxes
            CheckBox available = new CheckBox(requireContext());
            available.setLayoutParams(checkBoxParam);
            available.setText("Available");

            CheckBox notListed = new CheckBox(requireContext());
            notListed.setLayoutParams(checkBoxParam);
            notListed.setText("Not Listed");
            CheckBox outOfStock = new CheckBox(requireContext());
            outOfStock.setLayoutParams(checkBoxParam);
            outOfStock.setText("Out Of Stock");
            CheckBox insufficientStock = new CheckBox(requireContext());
            insufficientStock.setLayoutParams(checkBoxParam);
            insufficientStock.setText("Insufficient Stock");
            CheckBox notStocked = new CheckBox(requireContext());
            notStocked.setLayoutParams(checkBoxParam);
            notStocked.setText("Not Stocked");

            // Available may be combined with Insufficient Stock, so checking it leaves Insufficient Stock
            // enabled.
            available.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // When Available is checked, only the three exclusive boxes are disabled. The
                // other four boxes are passed to Utility.setCheckBoxTextColor, and both the inner
                // layout and the card body turn green.
                if (isChecked) {
                    notListed.setEnabled(false);
                    outOfStock.setEnabled(false);
                    notStocked.setEnabled(false);

                    Utility.setCheckBoxTextColor(requireActivity(), notListed, outOfStock, insufficientStock, notStocked);
                    highlightProductLayout(layout);
                    resolvedFbiView.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));

                } else if (insufficientStock.isChecked()) {
                    // Insufficient Stock is still checked, so the exclusive boxes stay locked and
                    // the card stays green. Not Stocked was already disabled by Insufficient Stock
                    // and is left unchanged.
                    notListed.setEnabled(false);
                    outOfStock.setEnabled(false);

                } else {
                    // No option remains checked, so the card returns to the background colour and
                    // all exclusive boxes are usable again.
                    unhighlightProductLayout(layout);
                    notListed.setEnabled(true);
                    outOfStock.setEnabled(true);
                    notStocked.setEnabled(true);
                    resolvedFbiView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                }

            });

            // Not Listed is exclusive: checking it locks the other four boxes, and unchecking
            // unlocks all four and clears the highlight.
            notListed.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    available.setEnabled(false);
                    outOfStock.setEnabled(false);
                    insufficientStock.setEnabled(false);
                    notStocked.setEnabled(false);
                    Utility.setCheckBoxTextColor(requireActivity(), available, outOfStock, insufficientStock, notStocked);
                    highlightProductLayout(layout);
                    resolvedFbiView.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));
                } else {
                    available.setEnabled(true);
                    outOfStock.setEnabled(true);
                    insufficientStock.setEnabled(true);
                    notStocked.setEnabled(true);
                    unhighlightProductLayout(layout);

                    resolvedFbiView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                }

            });

            // Out Of Stock follows the same exclusive pattern as Not Listed, locking and later
            // freeing the other four boxes.
            outOfStock.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    notListed.setEnabled(false);
                    available.setEnabled(false);
                    insufficientStock.setEnabled(false);
                    notStocked.setEnabled(false);
                    Utility.setCheckBoxTextColor(requireActivity(), available, notListed, insufficientStock, notStocked);
                    highlightProductLayout(layout);

                    resolvedFbiView.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));
                } else {
                    available.setEnabled(true);
                    notListed.setEnabled(true);
                    insufficientStock.setEnabled(true);
                    notStocked.setEnabled(true);
                    unhighlightProductLayout(layout);

                    resolvedFbiView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                }

            });

            // Mirror of the Available listener. It locks the three exclusive boxes and keeps them
            // locked on uncheck while Available is still checked. For example, with both checked,
            // unchecking this box leaves the card green and Not Listed and Out Of Stock disabled.
            insufficientStock.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    notListed.setEnabled(false);
                    outOfStock.setEnabled(false);
                    notStocked.setEnabled(false);

                    Utility.setCheckBoxTextColor(requireActivity(), available, notListed, outOfStock, notStocked);
                    highlightProductLayout(layout);
                    resolvedFbiView.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));
                } else if (available.isChecked()) {
                    notListed.setEnabled(false);
                    outOfStock.setEnabled(false);
                } else {
                    unhighlightProductLayout(layout);
                    notListed.setEnabled(true);
                    outOfStock.setEnabled(true);
                    notStocked.setEnabled(true);
                    resolvedFbiView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

                }

            });


            // Not Stocked is exclusive: checking it locks the four other boxes, and unchecking
            // unlocks them and clears the highlight.
            notStocked.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    notListed.setEnabled(false);
                    outOfStock.setEnabled(false);
                    available.setEnabled(false);
                    insufficientStock.setEnabled(false);
                    Utility.setCheckBoxTextColor(requireActivity(), available, notListed, outOfStock, insufficientStock);
                    highlightProductLayout(layout);

                    resolvedFbiView.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));
                } else {
                    unhighlightProductLayout(layout);
                    resolvedFbiView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                    notListed.setEnabled(true);
                    outOfStock.setEnabled(true);
                    available.setEnabled(true);
                    insufficientStock.setEnabled(true);
                }

            });

            // add the items to the layout
            layout.addView(productionname);
            LinearLayout holderview = availbaditem.findViewById(R.id.fbs_holder_view);
            LinearLayout checkboxholder = availbaditem.findViewById(R.id.first_row);

            LinearLayout checkboxholder_1 = availbaditem.findViewById(R.id.second_row);

            LinearLayout checkboxholder_2 = availbaditem.findViewById(R.id.third_row);
            // The add order fixes each box's child position, and setAvailabilityCategorySelection
            // and submitFocusBrands both read boxes by these positions. Reordering these calls
            // would mis-map categories in both places.
            checkboxholder.addView(available);
            checkboxholder.addView(notListed);
            checkboxholder_1.addView(outOfStock);
            checkboxholder_1.addView(insufficientStock);
            checkboxholder_2.addView(notStocked);
            holderview.addView(layout);
            // Cards are appended in list order, so card i is product i of brandsList.
            brandsLayout.addView(availbaditem);

        }

        // Added after the loop, so it is always the last child of brandsLayout and comes after
        // every card.
        Button saveButton = new Button(requireContext());
        saveButton.setText("Save");
        saveButton.setLayoutParams(buttonParams);
        saveButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFocusBrandsReport(v);
            }
        });
        brandsLayout.addView(saveButton);
    }

    /**
     * Highlights only the inner name layout; callers recolour the card body separately.
     */
    private void highlightProductLayout(LinearLayout productLayout) {
        productLayout.setBackgroundColor(getResources().getColor(R.color.green));
    }

    private void unhighlightProductLayout(LinearLayout productLayout) {
        productLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    /**
     * Walks the cards in order and builds one submission per card. One unanswered card aborts the
     * whole save with a toast, and nothing is stored.
     */
    private void submitFocusBrands() {
        focusBrandSubmissionEntityList = new ArrayList<>();

        LinearLayout layout, layout_1, layout_2;
        List<View> checkboxviews;

        // Loop index i is both the child position and the index into focusBrandsList, so this
        // assumes brandsLayout holds only the cards in product order, followed by non-card views.
        for (int i = 0, views = brandsLayout.getChildCount(); i < views; i++) {
            View production_layout = brandsLayout.getChildAt(i);
            if (production_layout instanceof CardView) {
                layout = production_layout.findViewById(R.id.first_row);
                layout_1 = production_layout.findViewById(R.id.second_row);
                layout_2 = production_layout.findViewById(R.id.third_row);
                ProductEntity item = focusBrandsList.get(i);
                FocusBrandSubmissionEntity focusBrandSubmission = new FocusBrandSubmissionEntity();

                // The five boxes are collected in slot order, so the list index doubles as the
                // option code in the switch below.
                checkboxviews = new ArrayList<>();
                checkboxviews.add(layout.getChildAt(0));
                checkboxviews.add(layout.getChildAt(1));
                checkboxviews.add(layout_1.getChildAt(0));
                checkboxviews.add(layout_1.getChildAt(1));
                checkboxviews.add(layout_2.getChildAt(0));

                // set once at least one availability option is checked for this product
                boolean anyOptionChecked = false;

                // Every checked box sets its own flag, so combined answers are kept. For example,
                // Available plus Insufficient Stock yields available and insufficientStock both
                // true.
                for (int index = 0; index < checkboxviews.size(); index++) {
                    View item_checkbox = checkboxviews.get(index);
                    if (item_checkbox instanceof CheckBox) {
                        if (((CheckBox) item_checkbox).isChecked()) {
                            if (!anyOptionChecked) {
                                anyOptionChecked = true;
                            }
                            // productId is set only when some box is checked, and it requires the
                            // product id to be a decimal integer string; otherwise parseInt throws
                            // NumberFormatException out of the click.
                            focusBrandSubmission.productId = Integer.parseInt(item.id);
                            switch (index) {
                                case 0:
                                    focusBrandSubmission.available = true;
                                    break;
                                case 1:
                                    focusBrandSubmission.notListed = true;
                                    break;
                                case 2:
                                    focusBrandSubmission.outOfStock = true;
                                    break;
                                case 3:
                                    focusBrandSubmission.insufficientStock = true;
                                    break;
                                case 4:
                                    focusBrandSubmission.notStocked = true;
                                    break;

                            }
                        }
                    }
                }

                // Stops at the first card with no checked box; submissions already built for
                // earlier cards are dropped along with this one.
                if (anyOptionChecked == false){
                    Utility.showToasty(requireContext(), "Provide an availabilty option for all  products");
                    return;
                }


                // Only fully answered cards reach this point, so the list ends with one entry per
                // card in card order.
                focusBrandSubmissionEntityList.add(focusBrandSubmission);

            }
        }

        // This branch is reached only when no card was collected at all.
        if (focusBrandSubmissionEntityList.isEmpty()) {
            Utility.showToasty(requireContext(), "Select the availability of listed focus brands");
        } else {
            // Stores the answers under submissionCategory. The parent must be a
            // ProductCategoriesViewFragment for the cast below, and its highlightCategories call
            // runs before this fragment is popped from the parent's child back stack.
            appContext.addFocusBrandsSubmisiionsForCategory(submissionCategory, focusBrandSubmissionEntityList);
            // return to the product holder view
            ((ProductCategoriesViewFragment) getParentFragment()).highlightCategories();
            getParentFragment().getChildFragmentManager().popBackStack();
        }

    }

    enum Task {
        GetFocusBrands,
        SubmitFocusBrands
    }

    /**
     * Constant order matches the box slot order used by setAvailabilityCategorySelection and the
     * index switch in submitFocusBrands.
     */
    enum AvailabilityCategories {
        Available,
        NotListed,
        OutOfStock,
        InsufficientStock,
        NotStocked
    }

}
