/*
 * Collects a new client's details from a form and sends them to a server on a background worker.
 * onViewCreated fills five spinners from fixed lists, and each spinner's listener copies its
 * current selection into a field. The sales rep is picked in a dialog fed by the shared view
 * model's reps LiveData, and picking one stores the rep's id back in the view model. Save reads
 * the text fields, then waits for the view model's rep-id LiveData to emit. When it does,
 * CreateNewClientWorker sends the collected fields, shows the server's reply and clears the text
 * inputs.
 */
package com.ralrazo.apps.androidapp.activities.manager.clients;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.adapters.CustomSelectRepAdapter;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentAddClientBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddClientFragment extends BaseFragment<ManagerClientsActivityViewModel, FragmentAddClientBinding> implements CustomSelectRepAdapter.SelectRepInterface {
    /**
     * Fixed option lists copied into spinner adapters in onViewCreated; the array order is the
     * order shown in each spinner.
     */
    String[] country = {"Kenya", "Uganda", "Tanzania", "Ethiopia", "Southern Sudan", "Eritrea", "South Africa", "Sudan", "Rwanda"};
    String[] size = {"Individual", "SME", "Small Business", "Corporate", "Hypermarket", "Supermarkets", "Mini marts", "Superettes"};
    String[] clients = {"Lead", "Prospect", "Client"};

    private List<String> mCountries;
    private List<String> mIndustries;
    private List<SalesRepEntity> mList;
    /**
     * Form values read by CreateNewClientWorker on its background thread: the spinner listeners
     * set the spinner values, doSaveClient sets the text values, and the rep-id observer sets
     * mSalesRepId.
     */
    private String mName, mEmail, mClientCode, mAddress, mCity, mTelephone, mId, mSalesRepId, mWebsite,
            mIndustryValue, mCategoryValue, mCountryValue, mClientTypeValue, mSizeValue, mIsStockist;
    private RecyclerView mRecyclerView;
    private Dialog mCountryDialog, mDialog, mIndustryDialog;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_add_client;
    }

    @Override
    public ManagerClientsActivityViewModel getViewModel() {
        // Uses the host activity's view model, so the rep list and selected rep id are shared with
        // whatever else ClientsManagerActivity hosts; the cast requires that activity to be the
        // host.
        return ((ClientsManagerActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading the reps; the list arrives later through getSalesRepsObserver, which the
        // rep dialog observes.
        viewModel.getSalesRepsList();

        binding.tbToolbar.setTitle("Add New Client");

        // Industry and category each get a single fixed entry, so their spinners offer one choice.
        ArrayList<String> listIndustries = new ArrayList<>();
        listIndustries.add("Test Industry");
        ArrayList<String> listCats = new ArrayList<>();
        listCats.add("Test Categories");
        ArrayList<String> listClientType = new ArrayList<>();
        listClientType.addAll(Arrays.asList(clients));
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(size));
        ArrayList<String> listCountries = new ArrayList<>();
        listCountries.addAll(Arrays.asList(country));

        ArrayAdapter<String> catsAdapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listCats);
        ArrayAdapter<String> clientAdapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listClientType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, list);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listCountries);
        ArrayAdapter<String> industryAdapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listIndustries);
        binding.industrySpinner.setAdapter(industryAdapter);
        binding.categorySpinner.setAdapter(catsAdapter);
        binding.clientTypeSpinner.setAdapter(clientAdapter);
        binding.sizeSpinner.setAdapter(adapter);
        binding.countrySpinner.setAdapter(countryAdapter);

        // An Android Spinner reports its initial selection once laid out, so each value field
        // normally holds the first entry even if the user never opens that spinner.
        binding.industrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mIndustryValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCategoryValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.clientTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mClientTypeValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCountryValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSizeValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each tap builds and shows a new rep dialog.
        binding.etaSalesRep.setOnClickListener(view2 -> populateSalesReps(requireActivity()));

        // Saving is deferred until a rep id is available; see doSaveClient.
        binding.btnSaveClient.setOnClickListener(view2 -> {
            doSaveClient();
        });


    }

    private void doSaveClient() {
        // get input fields values
        mName = binding.etaName.getText().toString();
        mEmail = binding.etaEmail.getText().toString();
        mTelephone = binding.etaTelephone.getText().toString();
        mClientCode = binding.etaClientCode.getText().toString();
        mAddress = binding.etaPhysicalAddress.getText().toString();
        mCity = binding.etaCity.getText().toString();
        mWebsite = binding.etaWebsite.getText().toString();

        // The stockist flag is sent as the string "1" when checked and "0" otherwise.
        if (binding.checkbox.isChecked()) {
            mIsStockist = "1";
        } else {
            mIsStockist = "0";
        }
        // The worker starts only when the rep id LiveData emits. If a rep was picked earlier, the
        // stored value is delivered at once. If not, nothing is sent until a rep is chosen, and a
        // second Save before that replaces the waiting observer instead of adding one.
        viewModel.getRepIdObserver().removeObservers(getViewLifecycleOwner());
        viewModel.getRepIdObserver().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mSalesRepId = s;
                // One request per Save: a rep picked later for the next client must not resend.
                viewModel.getRepIdObserver().removeObserver(this);
                // An AsyncTask instance can execute only once, so each emission creates a new
                // worker.
                new CreateNewClientWorker().execute();
            }
        });

    }

    private void populateSalesReps(Activity activity) {

        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // onSelectRep dismisses it after a pick.
        mDialog = new Dialog(activity);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.custom_salesrep_dialog_view);
        mRecyclerView = mDialog.findViewById(R.id.rvSelectRep);

        // If the reps were already loaded, the LiveData delivers the stored list straight away.
        // mList keeps that list so onSelectRep can map a tapped position back to its entity.
        viewModel.getSalesRepsObserver().observe(getViewLifecycleOwner(), reps -> {
            this.mList = reps;
            CustomSelectRepAdapter adapter = new CustomSelectRepAdapter(reps, requireActivity(), AddClientFragment.this);
            mRecyclerView.setAdapter(adapter);
        });

        mDialog.show();

    }

    @Override
    public void onSelectRep(View view, int position) {
        // position indexes mList, the same list the dialog's adapter was built from.
        SalesRepEntity entity = mList.get(position);
        // Storing the id makes the rep-id LiveData emit, which starts a save that is waiting
        // because Save was pressed before a rep was chosen.
        viewModel.setRepId(entity.Id);
        binding.etaSalesRep.setText(entity.FullName);
        mDialog.dismiss();

    }

    /**
     * Non-static inner class, so it reads the fragment's fields directly. The field values it
     * sends are the ones they hold when doInBackground runs.
     */
    public class CreateNewClientWorker extends AsyncTask<Void, Void, Void> {
        private String mResponse;

        @Override
        protected Void doInBackground(Void... params) {
            // A freshly constructed ClientEntity supplies the latitude and longitude sent with the
            // client, converted to strings with String.valueOf.
            ClientEntity entity = new ClientEntity();
            Client client = new Client(requireActivity());
            // The network call runs on the worker thread; its string reply is kept for
            // onPostExecute to show.
            mResponse = client.createNewClient(
                    mName, mEmail, mIndustryValue, mCategoryValue, mClientTypeValue, mCountryValue, mCity, mWebsite,
                    mSizeValue, String.valueOf(entity.latitude), String.valueOf(entity.longitude), mTelephone, mAddress, mSalesRepId,
                    mIsStockist, mClientCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The user may have left the screen while the client was sent.
            if (!isAdded()) return;
            // The server's reply is shown as the toast text as-is.
            Utility.showToasty(requireActivity(), mResponse);

            // Only the text inputs are cleared here; this code leaves the spinner selections, the
            // stockist checkbox and the rep id stored in the view model unchanged.
            binding.etaName.setText(null);
            binding.etaEmail.setText(null);
            binding.etaTelephone.setText(null);
            binding.etaClientCode.setText(null);
            binding.etaPhysicalAddress.setText(null);
            binding.etaCity.setText(null);
            binding.etaSalesRep.setText(null);
            binding.etaWebsite.setText(null);
        }

    }

}
