/*
 * Lets the user edit an existing client by reusing the new-client screen and its view model.
 * onCreate takes the client from the intent extra "entity" and copies its values into the form. It
 * marks the client's route, then preselects industry, category, type, size and country by
 * searching each dropdown's adapter for the stored text. The save button checks the inputs in a
 * fixed order and stops at the first failure with a toast or a field error. When every check
 * passes, it builds a ClientEntity that carries the original id and starts ClientUpdater. Owner,
 * designation, country and website are used only when the settings do not hide them.
 */
package com.ralrazo.apps.androidapp.activities.edit_client;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.ClientCategoryEntity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientIndustryEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientViewModel;
import com.ralrazo.apps.androidapp.activities.route_plan.SalesRepRoutesEntity;
import com.ralrazo.apps.androidapp.asyncs.ClientUpdater;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class EditClientsActivity extends NewClientActivity {

    /**
     * Set from appContext by setCurrentRouteToSpinner, which is the only place the shown code
     * assigns it.
     */
    private List<SalesRepRoutesEntity> routeList;
    /**
     * Stays false until the settings observer first fires, so a save made before then treats the
     * optional details as shown and validates them.
     */
    private boolean mHideOptionalDetails;

    private TextInputLayout mWebsiteTextField;
    private TextInputLayout mOwnerNameTextField;
    private TextInputLayout mDesignationTextField;
    /**
     * Dropdown fields whose text is set directly with filtering off. The preselect methods search
     * their adapters.
     */
    private AutoCompleteTextView categoriesSpinner;
    private AutoCompleteTextView industriesSpinner;
    private AutoCompleteTextView countrySpinner;
    private AutoCompleteTextView routesSpinner;
    private TextInputLayout mCountrySpn;
    private TextInputLayout mIndustrySpn;
    private TextInputLayout mroutesSpn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is fetched and initialised before the form is filled and before any of
        // its fields are read or written.
        viewModel = ViewModelProviders.of(this).get(NewClientViewModel.class);
        viewModel.init();

        mWebsiteTextField = findViewById(R.id.websiteContainer);
        mOwnerNameTextField = findViewById(R.id.ownerNameConatiner);
        mDesignationTextField = findViewById(R.id.designationContainer);
        mCountrySpn = findViewById(R.id.spnCountry);
        mroutesSpn = findViewById(R.id.spnRoutes);
        mIndustrySpn = findViewById(R.id.spnIndustry);

        countrySpinner = findViewById(R.id.countrySpinner);
        routesSpinner = findViewById(R.id.routesSpinner);
        industriesSpinner = findViewById(R.id.industriesSpinner);
        categoriesSpinner = findViewById(R.id.categoriesSpinner);

        // Every later step reads selectedClient, so the intent must carry the client under the key
        // "entity".
        viewModel.selectedClient = getIntent().getParcelableExtra("entity");

        eName.setText(viewModel.selectedClient.name);
        // replace drops every occurrence of the text "null", so a stored "null" ends up as an
        // empty field after trim.
        ownerName.setText(viewModel.selectedClient.ownerName.replace("null", "").trim());
        designation.setText(viewModel.selectedClient.designation);

        eEmail.setText(viewModel.selectedClient.email);
        ePhysicalAddress.setText(viewModel.selectedClient.physicalAddress);
        eCity.setText(viewModel.selectedClient.city);
        eWebsite.setText(viewModel.selectedClient.website);
        clientIsStockistCheck.setChecked(viewModel.selectedClient.isStockist);
        // Whitespace is stripped for display, and the save check also ignores whitespace when it
        // measures the number's length.
        ePhoneNumber.setText(Utility.removeWhiteSpaces(viewModel.selectedClient.telephone));

        // Both lists are filled before the preselect block below, because that block looks for the
        // stored values among these adapters' items.
        populateClientIndustries(appContext.getClientIndustries());
        populateClientCategories(appContext.getClientCategories());

        // Any exception from the route and settings setup is printed and swallowed, so the rest of
        // onCreate still runs.
        try {
            setRouteIdToViewModel();
            // Each settings emission can only make the optional inputs visible; none of this code
            // hides them again.
            viewModel.getSettings().observe(this, setting -> {
                this.mHideOptionalDetails = setting.hideOptionalClientDetails;
                if (! this.mHideOptionalDetails) {
                    countrySpinner.setVisibility(View.VISIBLE);
                    mWebsiteTextField.setVisibility(View.VISIBLE);
                    mOwnerNameTextField.setVisibility(View.VISIBLE);
                    mDesignationTextField.setVisibility(View.VISIBLE);
                }
            });
            // The route lookup runs only when the rep has at least one route.
            if (! appContext.getSalesRepRoutes().isEmpty()) {
                setCurrentRouteToSpinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each preselect runs only for a non-empty stored value. A ClassCastException from a
            // non-String adapter item ends this block silently, so every later preselect in this
            // order is skipped.
            if (viewModel.selectedClient.industry != null && ! viewModel.selectedClient.industry.isEmpty()) setClientIndustry();

            if (viewModel.selectedClient.category != null && ! viewModel.selectedClient.category.isEmpty()) setSelectedClientCategory();

            if (viewModel.selectedClient.clientType != null && ! viewModel.selectedClient.clientType.isEmpty()) setClientType();

            if (viewModel.selectedClient.size != null && ! viewModel.selectedClient.size.isEmpty()) setClientSize();

            if (viewModel.selectedClient.country != null && ! viewModel.selectedClient.country.isEmpty()) setSelectedCountry();
        } catch (ClassCastException ignored) {
        }

        saveButton.setOnClickListener(view -> {
            // A null text is treated as empty, and a name made only of spaces is refused.
            viewModel.name = eName.getText() == null ? "" : eName.getText().toString();

            if (viewModel.name.trim().isEmpty()) {
                Utility.showToasty(this, "Provide a valid name for " + Utility.getClientAlias(this));
                return;
            }

            viewModel.email = eEmail.getText() == null ? "" : eEmail.getText().toString();

            // A blank number marks the field and stops the save. A non-blank number is judged by
            // the checks further down.
            if (!ePhoneNumber.getText().toString().trim().isEmpty()) {
                viewModel.phoneNumber = ePhoneNumber.getText().toString();
            } else {
                ePhoneNumber.setError("enter a valid phone number");
                return;
            }

            viewModel.physicalAddress = ePhysicalAddress.getText() == null ? "" : ePhysicalAddress.getText().toString();
            viewModel.city = eCity.getText() == null ? "" : eCity.getText().toString();
            viewModel.clientIsStockist = clientIsStockistCheck.isChecked();
            // Position 0 counts as no choice, and the next line turns that into "Client".
            viewModel.clientType = spnClientTypes.getSelectedItemPosition() == 0 ? "" : spnClientTypes.getSelectedItem().toString();

            if (viewModel.clientType.isEmpty()) viewModel.clientType = "Client";

            if (! mHideOptionalDetails) {
                viewModel.ownerName = ownerName.getText() == null ? "" : ownerName.getText().toString();
                viewModel.designation = designation.getText() == null ? "" : designation.getText().toString();

                // viewModel.country is set when the stored country is found in the country list,
                // and an empty value here blocks the save.
                if (viewModel.country.isEmpty()) {
                    Utility.showToasty(this, "Select a valid country");
                    return;
                }
                viewModel.website = eWebsite.getText() == null ? "" : eWebsite.getText().toString();

                // A lastIndexOf(' ') of -1 means there is no space, so a single word is refused
                // while two words separated by a space pass.
                if (viewModel.ownerName == null || viewModel.ownerName.trim().isEmpty() || viewModel.ownerName.lastIndexOf(' ') == - 1) {
                    ownerName.setError("Please enter first and last names");
                    ownerName.requestFocus();
                    return;
                }
            } else {
                // With optional details hidden, these four values are blanked, so the update
                // clears them instead of keeping the stored ones.
                viewModel.country = "";
                viewModel.ownerName = "";
                viewModel.designation = "";
                viewModel.website = "";
            }

            // The phone number faces two checks in turn: the inherited phoneNumberIsValid, then a
            // length of exactly 13 characters once all whitespace is removed, as when "+123 456
            // 789 012" becomes "+123456789012".
            if (! phoneNumberIsValid(viewModel.phoneNumber)) return;

            if (viewModel.phoneNumber.replaceAll("\\s", "").length() != 13) {
                Utility.showToasty(this, "Enter a valid phone number");
                return;
            }

            // Email stays optional: an empty or spaces-only value passes, and anything else must
            // match the platform email pattern.
            if (! viewModel.email.trim().isEmpty() && ! Patterns.EMAIL_ADDRESS.matcher(viewModel.email).matches()) {
                Utility.showToasty(this, "Enter a valid email address");
                eEmail.setError("Email is not valid");
                return;
            }

            viewModel.clientSize = spnClientSizes.getSelectedItemPosition() == 0 ? "" : spnClientSizes.getSelectedItem().toString();

            // As with type, position 0 means no choice, and the size then defaults to "SME".
            if (viewModel.clientSize.isEmpty()) viewModel.clientSize = "SME";

            viewModel.updatedClient = new ClientEntity();

            // Copying the original id makes the update target the same record; every other field
            // comes from the form or the view model.
            viewModel.updatedClient.id = viewModel.selectedClient.id;
            viewModel.updatedClient.name = viewModel.name;
            viewModel.updatedClient.email = viewModel.email;
            viewModel.updatedClient.telephone = viewModel.phoneNumber;
            viewModel.updatedClient.city = viewModel.city;
            viewModel.updatedClient.physicalAddress = viewModel.physicalAddress;
            viewModel.updatedClient.website = viewModel.website;
            viewModel.updatedClient.industry = viewModel.industry;
            viewModel.updatedClient.clientType = viewModel.clientType;
            viewModel.updatedClient.category = viewModel.category;
            viewModel.updatedClient.size = viewModel.clientSize;
            viewModel.updatedClient.isStockist = viewModel.clientIsStockist;
            viewModel.updatedClient.country = viewModel.country;
            viewModel.updatedClient.designation = viewModel.designation;
            viewModel.updatedClient.ownerName = viewModel.ownerName;

            // Reached only after every check above has passed, because each failure returns
            // earlier.
            new ClientUpdater(this).execute();
        });
    }

    /**
     * Searches every route for the client. If it appears in several routes, the last one wins. The
     * field shows the route's name, and a null routeId throws.
     */
    private void setCurrentRouteToSpinner() {
        routeList = appContext.getSalesRepRoutes();

        for (int i = 0; i < routeList.size(); i++) {
            // Routes with a null or empty client list are skipped before their clients are
            // iterated.
            if (routeList.get(i).clients != null && ! routeList.get(i).clients.isEmpty()) {
                for (ClientEntity clientEntity : routeList.get(i).clients) {
                    // No break follows a match, so the loop keeps scanning and a later route
                    // overwrites both routeId and the field text.
                    if (clientEntity.id == viewModel.selectedClient.id) {
                        viewModel.routeId = routeList.get(i).routeId;
                        routesSpinner.setText(routeList.get(i).routeName, false);
                    }
                }
            }
        }
    }

    /**
     * Returns the position of the last item equal to myString, or 0 when none matches, so no match
     * looks the same as the first item. For items "-", "A", "B" the result for "B" is 2, and for
     * "C" it is 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Matching ignores case and stops at the first hit, which the field shows and the view model
     * keeps as if picked. With no hit the field is left alone.
     */
    private void setClientIndustry() throws ClassCastException {
        Adapter adapter = industriesSpinner.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast throws for a non-String item, and the exception propagates to the catch
            // block in onCreate.
            String selected = (String) adapter.getItem(i);
            if (viewModel.selectedClient.industry.equalsIgnoreCase(selected)) {
                industriesSpinner.setText(selected, false);
                viewModel.industry = selected;
                break;
            }
        }
    }

    /**
     * Case-sensitive; the first exact match fills the field and sets viewModel.country, which the
     * save requires when optional details are shown. With no match, both stay as they were.
     */
    private void setSelectedCountry() throws ClassCastException {
        Adapter adapter = countrySpinner.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            String selected = (String) adapter.getItem(i);
            if (selected.equals(viewModel.selectedClient.country)) {
                countrySpinner.setText(selected, false);
                viewModel.country = selected;
                break;
            }
        }
    }

    /**
     * Exact match only. The matched text goes into viewModel.category, which the save copies into
     * the updated client; with no match, that value is left unchanged.
     */
    private void setSelectedClientCategory() throws ClassCastException {
        //set selected category
        Adapter categorySpinnerAdapter = categoriesSpinner.getAdapter();

        for (int i = 0; i < categorySpinnerAdapter.getCount(); i++) {
            String selectedCategory = (String) categorySpinnerAdapter.getItem(i);
            if (viewModel.selectedClient.category.equals(selectedCategory)) {
                this.categoriesSpinner.setText(selectedCategory, false);
                viewModel.category = selectedCategory;
                break;
            }
        }
    }

    /**
     * Selects the spinner row equal to the stored type and writes nothing to the view model, since
     * the save reads the spinner directly. A match at row 0 is still saved as "Client".
     */
    private void setClientType() throws ClassCastException {
        Adapter adapter = spnClientTypes.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            String selected = (String) adapter.getItem(i);
            if (selected.equals(viewModel.selectedClient.clientType)) {
                spnClientTypes.setSelection(i);
                break;
            }
        }
    }

    /**
     * Works like setClientType but on the size spinner, so a match at row 0 is saved as "SME".
     */
    private void setClientSize() throws ClassCastException {
        Adapter adapter = spnClientSizes.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            String selected = (String) adapter.getItem(i);
            if (viewModel.selectedClient.size.equals(selected)) {
                spnClientSizes.setSelection(i);
                break;
            }
        }
    }
}
