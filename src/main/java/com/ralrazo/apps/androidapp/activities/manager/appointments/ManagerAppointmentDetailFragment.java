/*
 * Shows one selected appointment's agenda and client notes, taken from an activity-scoped view
 * model, and lets the manager send a comment that addresses it. The LiveData observer fills the
 * text views and copies the task view id and category into fields. The button starts an AsyncTask
 * that reads the comment and calls Client.addressAppointment with those fields. On a non-null
 * reply it shows toasts and navigates back to the appointment list.
 */
package com.ralrazo.apps.androidapp.activities.manager.appointments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerAppointmentActivityViewModel;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerAppointmentDetailBinding;
import com.ralrazo.apps.androidapp.util.Utility;

public class ManagerAppointmentDetailFragment extends Fragment {
    /**
     * mAppointmentId and mCategory stay null until the observer has delivered an entity; the
     * worker sends whatever they hold when the button is tapped. mResponse keeps the reply from
     * the last request.
     */
    private String mAppointmentId, mComment, mResponse, mCategory;
    FragmentManagerAppointmentDetailBinding mBinding;
    private ManagerAppointmentActivityViewModel mViewModel;
    private NavController mNavController;

    public ManagerAppointmentDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = FragmentManagerAppointmentDetailBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.toolbar.setTitle("Appointment Detail");
        // The nav controller is looked up from this view, so the view must sit inside a navigation
        // host.
        mNavController = Navigation.findNavController(view);
        mBinding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Scoping to requireActivity() makes the view model outlive this fragment, so other
        // fragments of the same activity that use the same scope share it.
        mViewModel = ViewModelProviders.of(requireActivity()).get(
                ManagerAppointmentActivityViewModel.class
        );

        // The observer is tied to the view lifecycle, so it is dropped when the view is destroyed.
        // It also fires at once if the LiveData already holds a value.
        mViewModel.getAppointmentEntityMutableLiveData().observe(
                getViewLifecycleOwner(), new Observer<SalesRepAppointmentEntity>() {
                    @Override
                    public void onChanged(SalesRepAppointmentEntity salesRepAppointmentEntity) {
                        mBinding.tvAgenda.setText(salesRepAppointmentEntity.getAgenda());
                        mBinding.tvAppointmentNotes.setText(
                                salesRepAppointmentEntity.getClientRemarks()
                        );
                        // The request key is the task view id, not the entity's plain id.
                        mAppointmentId = salesRepAppointmentEntity.getTaskViewId();
                        mCategory = salesRepAppointmentEntity.getAppointmentCategory();
                    }
                }
        );
        mBinding.btnAddressAppointment.setOnClickListener(
                clickedView -> {
                    AddresAppointment();
                }
        );
    }

    /**
     * Starts the worker from a new thread; the worker's background step makes the network call.
     */
    private void AddresAppointment() {
        new Thread(
                () -> {
                    new AddressAppointmentWorker().execute();
                }
        ).start();
    }

    public class AddressAppointmentWorker extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The text is trimmed, so input made only of spaces counts as empty and no request is
            // sent.
            mComment = mBinding.tvManagerComments.getText().toString().trim();
            if (!mComment.isEmpty()) {
                mResponse = new Client(requireActivity()).addressAppointment(
                        mAppointmentId, mComment, mCategory
                );
            } else {
                // Toasts must be shown on the main thread, so this branch posts the toast back
                // through runOnUiThread.
                requireActivity().runOnUiThread(() -> Utility.showToasty(requireActivity(), "Manager Comment is required"));
            }
            // On the empty-comment branch the field is not reset, so this returns the previous
            // reply, which is null if no request has completed yet.
            return mResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // no request was made (e.g. missing comment), or the user has left the screen
            if (mResponse == null || !isAdded()) {
                return;
            }
            // A reply of "updated" in any letter case produces an extra "Appointment updated"
            // toast before the raw reply toast.
            if (mResponse.equalsIgnoreCase("updated")) {
                Utility.showToasty(requireActivity(), "Appointment " + mResponse);
            }
            Utility.showToasty(requireActivity(), mResponse);
            // Any non-null reply returns the user to the appointment list.
            mNavController.navigate(
                    R.id.action_managerAppointmentDetailFragment_to_managerAppointmentFragment
            );
        }

    }
}
