/*
 * Binds a saved survey submission to a list row. The row shows the title, a client line, a status
 * label and color, an optional error message, and the created and updated times. The status comes
 * from the submission's error text and its submitted, completed and submitting flags. An error
 * takes precedence over all of the flags.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Date;

public class DraftSurveyViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "com.ralrazo.apps.androidapp.viewholders.DraftSurveyViewHolder";

    private final TextView mTitle;
    private final TextView mCreatedAt;
    private final TextView mUpdatedAt;
    private final TextView mStatus;
    private final TextView mClient;
    private final TextView mSubmissionError;

    public DraftSurveyViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mCreatedAt = itemView.findViewById(R.id.created_at);
        mUpdatedAt = itemView.findViewById(R.id.updated_at);
        mStatus = itemView.findViewById(R.id.status);
        mClient = itemView.findViewById(R.id.client);
        mSubmissionError = itemView.findViewById(R.id.submission_error);
    }

    @SuppressLint("SetTextI18n")
    public void bind(SurveySubmission surveySubmission) {

        Utility.getGsonConverterBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // A missing survey throws here. The exception is logged and the title is cleared.
        try {
            mTitle.setText(surveySubmission.getSurvey().getTitle());
            mClient.setText(surveySubmission.getSurvey().getSurveyType());
        } catch (Exception e) {
            mTitle.setText("");
            e.printStackTrace();
        }

        if (surveySubmission.getClient() != null) {
            mClient.setText(String.format("Client: %s", surveySubmission.getClient().getName()));
        } else {
            mClient.setText("General");
        }

        Resources resources = itemView.getContext().getResources();

        // A non-null error replaces the flag-based status entirely and shows the error text below
        // it.
        if (surveySubmission.getSubmissionError() != null) {
            mStatus.setText("Submission error");
            mStatus.setTextColor(resources.getColor(R.color.red));
            mSubmissionError.setVisibility(View.VISIBLE);
            mSubmissionError.setText(surveySubmission.getSubmissionError());
        } else {
            mSubmissionError.setVisibility(View.GONE);
            // The label goes submitted, then completed, then not completed. The submitting check
            // below then overrides that label.
            mStatus.setText(
                    surveySubmission.isSubmitted() ?
                            "Submitted":
                            surveySubmission.isCompleted() ?
                                    "Pending":
                                    "Not completed");
            if (surveySubmission.isSubmitting()) {
                mStatus.setText("Submitting");
            }

            // The color checks completed before submitting. So a submission that is both completed
            // and submitting shows "Submitting" in colorPrimary, not green.
            if (surveySubmission.isSubmitted()) {
                mStatus.setTextColor(resources.getColor(R.color.green));
            } else if (surveySubmission.isCompleted()) {
                mStatus.setTextColor(resources.getColor(R.color.colorPrimary));
            } else if(surveySubmission.isSubmitting()) {
                mStatus.setTextColor(resources.getColor(R.color.green));
            }
            else {
                mStatus.setTextColor(resources.getColor(R.color.red));
            }
        }

        // The Date(long) constructor reads the value as milliseconds since the epoch, and the
        // formatting is done by Utility.formatDateForRepresentation.
        mCreatedAt.setText(String.format("Created: %s",
                Utility.formatDateForRepresentation(new Date(surveySubmission.getCreatedAt()))));

        mUpdatedAt.setText(String.format("Updated: %s",
                Utility.formatDateForRepresentation(new Date(surveySubmission.getUpdatedAt()))));
    }
}
