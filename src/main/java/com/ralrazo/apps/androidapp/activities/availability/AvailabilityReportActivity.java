/*
 * Builds a per-product availability form from the static focusBrands list and records the user's
 * choices for one submission category. onCreate adds one card per product, each with five
 * checkboxes in three rows, then a Save button. Summary switches at the top apply one category to
 * every card at once through setAvailabilityCategorySelection. Listeners on the checkboxes and on
 * the switches enable and disable the other choices, and Available with Insufficient Stock is the
 * one pair they leave open together. On save, submitFocusBrands reads each card's checkboxes by
 * their fixed row position, builds one FocusBrandSubmissionEntity per product and hands the list
 * to the application object before closing.
 */
package com.ralrazo.apps.androidapp.activities.availability;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.FocusBrandSubmissionEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class AvailabilityReportActivity extends BaseActivity {

    RalrazoApplication appContext;
    public static ClientEntity selectedClient;

    AvailabilityReportActivityViewModel viewModel;
    /**
     * Read once in onCreate, so other code must fill it before this screen starts; if it is null
     * or empty the screen shows a toast and finishes. Being static, it outlives any single
     * activity instance.
     */
    public static List<ProductEntity> focusBrands;
    LinearLayout brandsLayout;
    /**
     * Summary switches: each applies one availability category to every product card at once.
     */
    Switch availableSummariesSwitch,notListedSummariesSwitch,outOfStockSummariesSwitch,insufficientStockSummariesSwitch,notStockedSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_focus_brands);
        RelativeLayout relativeLayout = findViewById(R.id.rvLayout);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        viewModel = ViewModelProviders.of(this).get(AvailabilityReportActivityViewModel.class);
        brandsLayout = findViewById(R.id.lstfocusbrands);

       // Cards are built only when there are products; otherwise the user sees a toast and the
       // activity is asked to finish.
       if(focusBrands != null && !focusBrands.isEmpty()) {
            populateFocusBrandsList(focusBrands);
            // Kept on the view model so that submitFocusBrands can match card i to product i.
            viewModel.focusBrandsList = focusBrands;
        }else {

            Utility.showToasty(this,"No focus brands found");
            finish();

        }
        // Key under which the application object stores the submissions on save; getStringExtra
        // gives null if the launching intent lacks this extra.
        viewModel.submissionCategory = getIntent().getStringExtra("ProductCategoriesViewActivity.SubmisssionCategory");

        appContext = ((RalrazoApplication) getApplicationContext());

        availableSummariesSwitch = findViewById(R.id.availablesummaryswitch);
        notListedSummariesSwitch = findViewById(R.id.notlistedsummaryswitch);
        outOfStockSummariesSwitch = findViewById(R.id.outofstocksummaryswitch);
        insufficientStockSummariesSwitch = findViewById(R.id.insufficientstocksummaryswitch);
        notStockedSwitch = findViewById(R.id.notstocked);

        // Available conflicts with Not Listed, Out Of Stock and Not Stocked but not with
        // Insufficient Stock, so only those three switches are disabled while it is on.
        availableSummariesSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if(isChecked){
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.Available, true);
                Switch[] switches = {notListedSummariesSwitch, outOfStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,false);
            }else{
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.Available, false);
                Switch[] switches = {notListedSummariesSwitch, outOfStockSummariesSwitch,notStockedSwitch};
                // The three conflicting switches come back only if Insufficient Stock, which has
                // the same conflicts, is not still on.
                toggleSwitchState(switches,!insufficientStockSummariesSwitch.isChecked());

            }
        });

        // Not Listed excludes every other category, so all four other switches are disabled while
        // it is on.
        notListedSummariesSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if(isChecked){
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.NotListed, true);

                Switch[] switches = {availableSummariesSwitch, outOfStockSummariesSwitch, insufficientStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,false);
            }else{
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.NotListed, false);
                Switch[] switches = {availableSummariesSwitch, outOfStockSummariesSwitch, insufficientStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,true);
            }

        });

        // Out Of Stock also excludes all four other categories.
        outOfStockSummariesSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if(isChecked){
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.OutOfStock, true);
                Switch[] switches = {availableSummariesSwitch, notListedSummariesSwitch, insufficientStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,false);
            }else{
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.OutOfStock, false);
                Switch[] switches = {availableSummariesSwitch, notListedSummariesSwitch, insufficientStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,true);
            }

        });


        // Insufficient Stock has the same three conflicts as Available and leaves the Available
        // switch usable.
        insufficientStockSummariesSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if(isChecked){
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.InsufficientStock, true);

                Switch[] switches = {notListedSummariesSwitch, outOfStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,false);
            }else{

                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.InsufficientStock, false);
                Switch[] switches = {notListedSummariesSwitch, outOfStockSummariesSwitch,notStockedSwitch};
                toggleSwitchState(switches,true);

            }

        });

        // Not Stocked excludes every other category, so all of the other switches are disabled
        // while it is on.
        notStockedSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if(isChecked){
                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.NotStocked, true);
                Switch[] switches = {notListedSummariesSwitch, outOfStockSummariesSwitch, availableSummariesSwitch,notListedSummariesSwitch,insufficientStockSummariesSwitch};
                toggleSwitchState(switches,false);
            }else{

                setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories.NotStocked, false);
                Switch[] switches = {notListedSummariesSwitch, outOfStockSummariesSwitch, availableSummariesSwitch,notListedSummariesSwitch,insufficientStockSummariesSwitch};
                toggleSwitchState(switches,true);

            }

        });


    }

    /**
     * Only the enabled flag changes. A switch that is already on stays on while it is disabled. A
     * null array is ignored.
     */
    private void toggleSwitchState(Switch[] switches, boolean state){
        if(switches != null){
            if(state){
                for(Switch currentSwitch:switches){
                    currentSwitch.setEnabled(true);
                }
            }else{
                for(Switch currentSwitch:switches){
                    currentSwitch.setEnabled(false);
                }
            }

        }
    }



    /**
     * Visits every product card and ticks or clears the one checkbox for the category, found by
     * its fixed row and index. Setting a box fires that card's own listener, so the card's other
     * boxes are enabled or disabled just as if the user had tapped it. Cards where the box is
     * already disabled are left alone: turning on Not Listed leaves unchanged a card whose Out Of
     * Stock is ticked.
     */
    private void setAvailabilityCategorySelection(AvailabilityReportActivityViewModel.AvailabilityCategories category, boolean state){

        for (int i = 0; i < brandsLayout.getChildCount(); i++) {

            View productView = brandsLayout.getChildAt(i);
            // The Save button is added last and is not a CardView, so it is skipped.
            if (productView instanceof CardView) {

                LinearLayout firstRow = productView.findViewById(R.id.first_row);
                LinearLayout secondRow = productView.findViewById(R.id.second_row);
                LinearLayout thirdRow = productView.findViewById(R.id.third_row);

                switch (category){

                    case Available:
                        setCheckedIfEnabled((CheckBox)firstRow.getChildAt(0), state);
                        break;
                    case NotListed:
                        setCheckedIfEnabled((CheckBox)firstRow.getChildAt(1), state);
                        break;
                    case OutOfStock:
                        setCheckedIfEnabled((CheckBox)secondRow.getChildAt(0), state);
                        break;
                    case InsufficientStock:
                        setCheckedIfEnabled((CheckBox)secondRow.getChildAt(1), state);
                        break;
                    case NotStocked:
                        setCheckedIfEnabled((CheckBox)thirdRow.getChildAt(0), state);
                        break;
                }

            }
        }
    }

    /**
     * Only enabled boxes change, so a summary switch never overrides a conflicting choice already
     * made on a card. setChecked to the state a box already has does not fire its listener.
     */
    private void setCheckedIfEnabled(CheckBox checkBox, boolean state){
        if(checkBox.isEnabled()){
            checkBox.setChecked(state);
        }
    }

    /**
     * Has the View-parameter signature so the Save button can use it as a click listener through a
     * method reference.
     */
    public void submitFocusBrandsReport(View view) {
        submitFocusBrands();
    }




    /**
     * Inflates one card per product in list order, so child i of brandsLayout matches product i,
     * which submitFocusBrands depends on. Each card gets a name label and five checkboxes whose
     * listeners capture that card's views, so the conflict rules apply per card. Margins passed to
     * setMargins are in pixels.
     */
    private void populateFocusBrandsList(List<ProductEntity> focusBrands) {

        LinearLayout.LayoutParams productNameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        productNameLayoutParams.setMargins(0,15,0,15);

        for (ProductEntity currentProduct:focusBrands) {

          View productView = LayoutInflater.from(this).inflate(R.layout.focusbrand_item, null, false);
            LinearLayout productNameHolderView = new LinearLayout(this);

           final RelativeLayout fbLayoutView = productView.findViewById(R.id.focusbrand);

            productNameHolderView.setLayoutParams(productNameLayoutParams);
            productNameHolderView.setOrientation(LinearLayout.VERTICAL);

            TextView productNameTextView = new TextView(this);
            productNameTextView.setLayoutParams(productNameLayoutParams);
            productNameTextView.setText(currentProduct.name);
            productNameTextView.setTag(currentProduct.id);

            LinearLayout.LayoutParams availablityCheckLayoutBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            availablityCheckLayoutBoxParams.setMargins(8,0,0,0);

          final  CheckBox availableCheckBox = new CheckBox(this);
            availableCheckBox.setLayoutParams(availablityCheckLayoutBoxParams);
            availableCheckBox.setText("Available");

           final CheckBox notListedCheckBox = new CheckBox(this);
            notListedCheckBox.setLayoutParams(availablityCheckLayoutBoxParams);
            notListedCheckBox.setText("Not Listed");

            final CheckBox outOfStockCheckBox = new CheckBox(this);
            outOfStockCheckBox.setLayoutParams(availablityCheckLayoutBoxParams);
            outOfStockCheckBox.setText("Out Of Stock");

           final CheckBox insufficientStockCheckBox = new CheckBox(this);
            insufficientStockCheckBox.setLayoutParams(availablityCheckLayoutBoxParams);
            insufficientStockCheckBox.setText("Insufficient Stock");

          final  CheckBox notStockedCheckBox = new CheckBox(this);
            notStockedCheckBox.setLayoutParams(availablityCheckLayoutBoxParams);
            notStockedCheckBox.setText("Not Stocked");

            // Ticking Available disables the three conflicting boxes on this card and colours both
            // the name holder and the card green.
            availableCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if(isChecked){
                    notListedCheckBox.setEnabled(false);
                    outOfStockCheckBox.setEnabled(false);
                    notStockedCheckBox.setEnabled(false);


                    Utility.setCheckBoxTextColor(this,outOfStockCheckBox
                            ,notListedCheckBox,notStockedCheckBox,
                            insufficientStockCheckBox);

                    highlightProductLayout(productNameHolderView);
                  fbLayoutView.setBackgroundColor(getResources().getColor(R.color.green));


                }else {

                    // If Insufficient Stock is still ticked, the same conflicts hold: Not Listed
                    // and Out Of Stock stay disabled and the card stays green. Not Stocked is
                    // already disabled by that box.
                    if(insufficientStockCheckBox.isChecked()){
                        notListedCheckBox.setEnabled(false);
                        outOfStockCheckBox.setEnabled(false);
                    }else{
                        unhighlightProductLayout(productNameHolderView);
                        // The colour is reset only on API 23 and above, where
                        // Context.getColor(int) exists; on older devices the card keeps its green
                        // background.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                         fbLayoutView .setBackgroundColor(getColor(R.color.colorBackground));
                        }
                        notListedCheckBox.setEnabled(true);
                        outOfStockCheckBox.setEnabled(true);
                        notStockedCheckBox.setEnabled(true);
                    }



                }

            });

            // Not Listed conflicts with all four other boxes. Clearing it re-enables all four
            // without checking whether another box is ticked.
            notListedCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (isChecked) {

                    availableCheckBox.setEnabled(false);
                    outOfStockCheckBox.setEnabled(false);
                    insufficientStockCheckBox.setEnabled(false);
                    notStockedCheckBox.setEnabled(false);

                    Utility.setCheckBoxTextColor(this,availableCheckBox,outOfStockCheckBox,insufficientStockCheckBox,notStockedCheckBox);

                    highlightProductLayout(productNameHolderView);
                    fbLayoutView.setBackgroundColor(getResources().getColor(R.color.green));

                } else {

                    availableCheckBox.setEnabled(true);
                    outOfStockCheckBox.setEnabled(true);
                    insufficientStockCheckBox.setEnabled(true);
                    notStockedCheckBox.setEnabled(true);


                    unhighlightProductLayout( productNameHolderView);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                      fbLayoutView  .setBackgroundColor(getColor(R.color.colorBackground));
                    }

                }

            });

            // Out Of Stock, like Not Listed, locks the other four boxes while ticked and frees all
            // four when cleared.
            outOfStockCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if(isChecked){

                    availableCheckBox.setEnabled(false);
                    notListedCheckBox.setEnabled(false);
                    insufficientStockCheckBox.setEnabled(false);
                    notStockedCheckBox.setEnabled(false);

                    Utility.setCheckBoxTextColor(this,availableCheckBox,notListedCheckBox,insufficientStockCheckBox,notStockedCheckBox);


                    highlightProductLayout(productNameHolderView);
                    fbLayoutView.setBackgroundColor(getResources().getColor(R.color.green));


                }else {

                    availableCheckBox.setEnabled(true);
                    notListedCheckBox.setEnabled(true);
                    insufficientStockCheckBox.setEnabled(true);
                    notStockedCheckBox.setEnabled(true);




                    unhighlightProductLayout(productNameHolderView);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                      fbLayoutView.setBackgroundColor(getColor(R.color.colorBackground));
                    }

                }
            });

            // Insufficient Stock mirrors Available: it disables the same three boxes and leaves
            // Available usable, so both can be ticked together.
            insufficientStockCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if(isChecked){
                    notListedCheckBox.setEnabled(false);
                    outOfStockCheckBox.setEnabled(false);
                    notStockedCheckBox.setEnabled(false);

                    Utility.setCheckBoxTextColor(this,availableCheckBox,notListedCheckBox,outOfStockCheckBox,notStockedCheckBox);


                    highlightProductLayout(productNameHolderView);
                    fbLayoutView.setBackgroundColor(getResources().getColor(R.color.green));


                }else {

                    // With Available still ticked, the card stays green and its conflicts stay
                    // disabled.
                    if(availableCheckBox.isChecked()){
                        notListedCheckBox.setEnabled(false);
                        outOfStockCheckBox.setEnabled(false);
                    }else{

                        unhighlightProductLayout(productNameHolderView);
                        notListedCheckBox.setEnabled(true);
                        outOfStockCheckBox.setEnabled(true);
                        notStockedCheckBox.setEnabled(true);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            fbLayoutView.setBackgroundColor(getColor(R.color.colorBackground));
                        }
                    }



                }
            });

            // Not Stocked locks all four other boxes while ticked and re-enables them when
            // cleared.
            notStockedCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if(isChecked){
                    notListedCheckBox.setEnabled(false);
                    outOfStockCheckBox.setEnabled(false);
                    availableCheckBox.setEnabled(false);
                    insufficientStockCheckBox.setEnabled(false);

                    Utility.setCheckBoxTextColor(this,availableCheckBox,outOfStockCheckBox,notListedCheckBox,insufficientStockCheckBox);

                    highlightProductLayout(productNameHolderView);
                    fbLayoutView.setBackgroundColor(getResources().getColor(R.color.green));


                }else {


                    unhighlightProductLayout(productNameHolderView);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                       fbLayoutView.setBackgroundColor(getColor(R.color.colorBackground));
                    }

                    notListedCheckBox.setEnabled(true);
                    outOfStockCheckBox.setEnabled(true);
                    availableCheckBox.setEnabled(true);
                    insufficientStockCheckBox.setEnabled(true);


                }
            });

            productNameHolderView.addView(productNameTextView);

            LinearLayout holderView = productView.findViewById(R.id.fbs_holder_view);

            LinearLayout firstRow = productView.findViewById(R.id.first_row);
            LinearLayout secondRow = productView.findViewById(R.id.second_row);
            LinearLayout thirdRow = productView.findViewById(R.id.third_row);

            // The add order fixes each box's row and index. Row one holds Available (0) and Not
            // Listed (1), row two holds Out Of Stock (0) and Insufficient Stock (1), and row three
            // holds Not Stocked (0). setAvailabilityCategorySelection and submitFocusBrands both
            // read boxes by these positions, so a change in order here must be made in both.
            firstRow.addView(availableCheckBox);
            firstRow.addView(notListedCheckBox);
            secondRow.addView(outOfStockCheckBox);
            secondRow.addView(insufficientStockCheckBox);
            thirdRow .addView(notStockedCheckBox);

            holderView.addView(productNameHolderView);

            brandsLayout.addView(productView);

        }

        // Add the save button at the end

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        buttonLayoutParams.setMargins(0,10,0,10);

        Button saveButton = new Button(this);

        saveButton.setText("Save");
        saveButton.setLayoutParams(buttonLayoutParams);
        saveButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        saveButton.setTextColor(Color.WHITE);

        // The button is added after the cards, so the product cards keep indices 0 to n-1.
        saveButton.setOnClickListener(this::submitFocusBrandsReport);

        brandsLayout.addView(saveButton);
    }

    private void highlightProductLayout(LinearLayout productLayout){
        productLayout.setBackgroundColor(getResources().getColor(R.color.green));
    }
    /**
     * Below API 23 the background is left as it is, because Context.getColor(int) is not available
     * there.
     */
    private void unhighlightProductLayout(LinearLayout productLayout){

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            productLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }

    }

    /**
     * Requires at least one ticked box on every card. The first card with nothing ticked shows a
     * toast and returns, leaving in the list the entries gathered so far; the clear at the top
     * removes them on the next attempt. Only when every card passes is the list stored and the
     * screen closed.
     */
    private void submitFocusBrands() {

        // Drop entries left over from an earlier attempt that failed validation
        viewModel.focusBrandSubmissionEntityList.clear();

        for (int i = 0; i < brandsLayout.getChildCount(); i++) {

            View productView = brandsLayout.getChildAt(i);
            if (productView instanceof CardView) {

                LinearLayout firstRow = productView.findViewById(R.id.first_row);
                LinearLayout secondRow = productView.findViewById(R.id.second_row);
                LinearLayout thirdRow = productView.findViewById(R.id.third_row);
                boolean selectionMadeForProduct = false;
                // Using index i in the product list depends on the cards being brandsLayout's
                // first children, in list order, as populateFocusBrandsList adds them.
                ProductEntity currentProduct = viewModel.focusBrandsList.get(i);

                FocusBrandSubmissionEntity currentProductSubmission = new FocusBrandSubmissionEntity();
                List<View> productFocusBrandCheckBoxes = new ArrayList<>();
                productFocusBrandCheckBoxes.add(firstRow.getChildAt(0));
                productFocusBrandCheckBoxes.add(firstRow.getChildAt(1));
                productFocusBrandCheckBoxes.add(secondRow.getChildAt(0));
                productFocusBrandCheckBoxes.add(secondRow.getChildAt(1));
                productFocusBrandCheckBoxes.add(thirdRow.getChildAt(0));

                // j follows the add order: 0 Available, 1 Not Listed, 2 Out Of Stock, 3
                // Insufficient Stock, 4 Not Stocked. For example, a card with Available and
                // Insufficient Stock ticked passes j=0 and j=3, which gives available=true and
                // insufficientStock=true. Unticked boxes are skipped by the continue.
                for(int j = 0; j < productFocusBrandCheckBoxes.size(); j++){
                    View currentItem = productFocusBrandCheckBoxes.get(j);
                    if(currentItem instanceof CheckBox){

                        boolean selected = ((CheckBox) currentItem).isChecked();
                        if(selected){
                            if(!selectionMadeForProduct)
                                selectionMadeForProduct = true;
                        }else{
                            continue;
                        }

                        // Assigned only once a ticked box is found. Integer.parseInt turns an id
                        // such as "42" into 42 and throws NumberFormatException if the id is not a
                        // decimal integer.
                        currentProductSubmission.productId = Integer.parseInt(currentProduct.id);

                        switch (j){
                            case 0:
                                currentProductSubmission.available = true;
                                break;
                            case 1:
                                currentProductSubmission.notListed = true;
                                break;
                            case 2:
                                currentProductSubmission.outOfStock = true;
                                break;
                            case 3:
                                currentProductSubmission.insufficientStock = true;
                                break;
                            case 4:
                                currentProductSubmission.notStocked = true;
                                break;

                        }


                    }

                }
                // One entry per product, carrying every ticked flag for that card.
                if(selectionMadeForProduct){

                    viewModel.focusBrandSubmissionEntityList.add(currentProductSubmission);

                }else{
                    Utility.showToasty(this,"Provide an availabilty option for all  products");
                    return;
                }


            }

        }

        // The list can only be empty here when brandsLayout holds no product cards, since a card
        // without a selection has already returned above.
        if (viewModel.focusBrandSubmissionEntityList.isEmpty()) {

             Utility.showToasty(this,"Select the availability of listed focus brands");

        } else {
            // Hands the whole list to the application object under the category key, then closes
            // the screen.
            appContext.addFocusBrandsSubmisiionsForCategory(viewModel.submissionCategory, viewModel.focusBrandSubmissionEntityList);
           finish();
        }

    }
}
