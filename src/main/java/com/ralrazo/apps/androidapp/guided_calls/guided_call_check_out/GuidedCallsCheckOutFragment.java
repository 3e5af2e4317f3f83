package com.ralrazo.apps.androidapp.guided_calls.guided_call_check_out;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

/**
 * Final screen of a guided call: shows when the rep checked in and checks out through the host
 * activity.
 */
public class GuidedCallsCheckOutFragment extends Fragment {

    public static GuidedCallsCheckOutFragment newInstance(String modelId, String checkinTime) {
        GuidedCallsCheckOutFragment fragment = new GuidedCallsCheckOutFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        args.putString("checkinTime", checkinTime);
        fragment.setArguments(args);
        return fragment;
    }

    public GuidedCallsCheckOutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guided_calls_check_out, container, false);

        String checkinTime = getArguments() != null ? getArguments().getString("checkinTime") : null;
        TextView checkinTimeTv = view.findViewById(R.id.checkinTime);
        if (checkinTime != null && !checkinTime.isEmpty()) {
            checkinTimeTv.setText("Checked in at " + checkinTime);
        } else {
            checkinTimeTv.setVisibility(View.GONE);
        }

        ((GuidedCallsActivity) requireActivity()).title("Check out");
        view.findViewById(R.id.checkOut).setOnClickListener(v ->
                ((GuidedCallsActivity) requireActivity()).checkOut());
        return view;
    }
}
