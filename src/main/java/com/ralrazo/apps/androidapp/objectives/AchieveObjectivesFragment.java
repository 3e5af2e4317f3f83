package com.ralrazo.apps.androidapp.objectives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guided-call step where the rep reviews the objectives set for the client on earlier visits and
 * ticks the ones achieved. Submit schedules the step, posts the achieved objectives and, when the
 * server reports success, completes the step.
 */
public class AchieveObjectivesFragment extends ObjectivesStepFragment {
    private LinearLayout objectivesContainer;
    private TextView statusText;
    private List<Objective> objectives = new ArrayList<>();

    public static AchieveObjectivesFragment newInstance(String modelId) {
        AchieveObjectivesFragment fragment = new AchieveObjectivesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public AchieveObjectivesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achieve_objectives, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
        }
        objectivesContainer = view.findViewById(R.id.objectivesContainer);
        statusText = view.findViewById(R.id.objectivesStatus);
        view.findViewById(R.id.submitObjectives).setOnClickListener(v -> submit());
        fetchObjectives();
        return view;
    }

    private void fetchObjectives() {
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        statusText.setText("Getting objectives...");
        Map<String, String> params = new HashMap<>();
        params.put("email", Utility.getUserEmail(activity));
        params.put("clientId", String.valueOf(activity.activityViewmodel.clientId));
        new Thread(() -> {
            ObjectivesFrame frame = null;
            try {
                String reply = new HttpClient(activity).makeServiceCall(Settings.baseUrl + "/rest/objectives", HttpClient.GET, params);
                frame = new Gson().fromJson(reply, ObjectivesFrame.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ObjectivesFrame result = frame;
            activity.runOnUiThread(() -> showObjectives(result));
        }).start();
    }

    private void showObjectives(ObjectivesFrame frame) {
        if (!isAdded()) return;
        objectivesContainer.removeAllViews();
        if (frame == null || frame.data == null) {
            statusText.setText("Could not get objectives");
            return;
        }
        objectives = frame.data;
        statusText.setText(objectives.isEmpty() ? "No objectives were set for this client" : "Tick the objectives achieved");
        for (Objective objective : objectives) {
            CheckBox checkBox = new CheckBox(requireContext());
            checkBox.setText(objective.objective);
            checkBox.setChecked(objective.achieved);
            checkBox.setTag(objective);
            objectivesContainer.addView(checkBox);
        }
    }

    private void submit() {
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        AchievedObjectivesRequest request = new AchievedObjectivesRequest();
        request.salesRepEmail = Utility.getUserEmail(activity);
        request.clientId = activity.activityViewmodel.clientId;
        request.activityId = modelId;
        request.achievedObjectives = new ArrayList<>();
        for (int i = 0; i < objectivesContainer.getChildCount(); i++) {
            View child = objectivesContainer.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                request.achievedObjectives.add(((Objective) child.getTag()).id);
            }
        }

        submitObjectives(activity, request, "/rest/objectives/achieved");
    }

    /**
     * An objective set for the client on an earlier visit.
     */
    static class Objective {
        Long id;
        String objective;
        boolean achieved;
    }

    /**
     * Reply of the objectives fetch.
     */
    static class ObjectivesFrame {
        List<Objective> data;
    }

    static class AchievedObjectivesRequest {
        String salesRepEmail;
        Integer clientId;
        String activityId;
        List<Long> achievedObjectives;
    }
}
