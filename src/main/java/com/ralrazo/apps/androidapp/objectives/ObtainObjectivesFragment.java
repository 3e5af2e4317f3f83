package com.ralrazo.apps.androidapp.objectives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Guided-call step where the rep sets the objectives of the visit with the client: each objective
 * is typed and added to the list (a tap on one removes it). Submit schedules the step, posts the
 * objectives and, when the server reports success, completes the step.
 */
public class ObtainObjectivesFragment extends ObjectivesStepFragment {
    private final List<String> objectives = new ArrayList<>();
    private LinearLayout objectivesContainer;
    private TextView emptyText;

    public static ObtainObjectivesFragment newInstance(String modelId) {
        ObtainObjectivesFragment fragment = new ObtainObjectivesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public ObtainObjectivesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_obtain_objectives, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
        }
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        ((TextView) view.findViewById(R.id.objectivesTitle)).setText("Objectives for " + activity.activityViewmodel.clientEntity.name);

        EditText objectiveEdt = view.findViewById(R.id.objective);
        objectivesContainer = view.findViewById(R.id.objectivesContainer);
        emptyText = view.findViewById(R.id.noObjectives);

        view.findViewById(R.id.addObjective).setOnClickListener(v -> {
            String objective = objectiveEdt.getText().toString().trim();
            if (objective.isEmpty()) {
                Utility.showToasty(requireContext(), "Enter the objective");
                return;
            }
            objectives.add(objective);
            objectiveEdt.setText("");
            showObjectives();
        });
        view.findViewById(R.id.submitObjectives).setOnClickListener(v -> submit());
        showObjectives();
        return view;
    }

    private void showObjectives() {
        objectivesContainer.removeAllViews();
        emptyText.setVisibility(objectives.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < objectives.size(); i++) {
            final String objective = objectives.get(i);
            TextView objectiveTv = new TextView(requireContext());
            objectiveTv.setText((i + 1) + ". " + objective);
            objectiveTv.setPadding(8, 16, 8, 16);
            objectiveTv.setOnClickListener(v -> {
                objectives.remove(objective);
                showObjectives();
            });
            objectivesContainer.addView(objectiveTv);
        }
    }

    private void submit() {
        if (objectives.isEmpty()) {
            Utility.showToasty(requireContext(), "Add at least one objective");
            return;
        }
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        ObjectivesRequest request = new ObjectivesRequest();
        request.salesRepEmail = Utility.getUserEmail(requireContext());
        request.clientId = activity.activityViewmodel.clientId;
        request.appointmentId = activity.activityViewmodel.appointmentId;
        request.activityId = modelId;
        request.objectives = new ArrayList<>(objectives);

        submitObjectives(activity, request, "/rest/objectives");
    }

    /**
     * The objectives of a visit as posted to the server.
     */
    static class ObjectivesRequest {
        String salesRepEmail;
        Integer clientId;
        String appointmentId;
        String activityId;
        List<String> objectives;
    }
}
