/*
 * Shows a placeholder screen for a guided-call session activity that the app cannot display, so
 * the rep can still move on. newInstance stores the activity id in the arguments, onCreate copies
 * it into the view model, and onViewCreated wires the skip button. The button asks the host
 * GuidedCallsActivity to schedule the call and completes the activity with that id only if
 * scheduling succeeds, so the host must be a GuidedCallsActivity.
 */
package com.ralrazo.apps.androidapp.guided_calls.guided_call_not_supported;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentGuidedCallNotSupportedBinding;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

import es.dmoral.toasty.Toasty;

public class SessionActivityNotSupportedFragment extends BaseFragment<GuidedCallNotSupportedViewModel, FragmentGuidedCallNotSupportedBinding> {
    /**
     * The id is kept in the fragment arguments under "modelId", so it is restored with the
     * fragment and read back in onCreate.
     */
    public static SessionActivityNotSupportedFragment newInstance(String modelId) {
        SessionActivityNotSupportedFragment fragment = new SessionActivityNotSupportedFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GuidedCallNotSupportedViewModel getViewModel() {
        return new ViewModelProvider(this).get(GuidedCallNotSupportedViewModel.class);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, activityId is left unset, and that unset value is what gets passed to
        // completeActivity. BaseFragment only assigns viewModel in onCreateView, so it is fetched
        // here; the provider hands back the same instance there.
        viewModel = getViewModel();
        if (getArguments() != null)
            viewModel.activityId = getArguments().getString("modelId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout parentLayout = view.findViewById(R.id.layout);
        parentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        ((TextView) findViewById(R.id.name)).setText("Not supported yet, please go to next.");
        ((TextView) findViewById(R.id.summary)).setText("");
        // Skip does not complete the activity straight away: it waits for the host's scheduleCall
        // result, and a failure leaves the rep on this screen with an error toast so they can tap
        // again.
        findViewById(R.id.skip).setOnClickListener(view1 -> {
            ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                // requireActivity is called again inside the callback, so the fragment must still
                // be attached when the scheduling result arrives.
                if (success) ((GuidedCallsActivity) requireActivity()).completeActivity(viewModel.activityId);
                else
                    Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
            });
        });
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_guided_call_not_supported;
    }
}
