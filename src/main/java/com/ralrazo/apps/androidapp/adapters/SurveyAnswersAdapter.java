package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepSurveyResultView;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

/**
 * Lists the answered questions of a submitted survey: each question with its answers.
 */
public class SurveyAnswersAdapter extends RecyclerView.Adapter<SurveyAnswersAdapter.AnswerHolder> {
    private final Context context;
    private final List<SalesRepSurveyResultView> resultViews;

    public SurveyAnswersAdapter(Context context, List<SalesRepSurveyResultView> resultViews) {
        this.context = context;
        this.resultViews = resultViews;
    }

    @NonNull
    @Override
    public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerHolder(LayoutInflater.from(context).inflate(R.layout.survey_answer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerHolder holder, int position) {
        SalesRepSurveyResultView resultView = resultViews.get(position);
        holder.question.setText(resultView.question != null ? Utility.formatTitleStyle(resultView.question.questionDescription) : "");
        holder.answers.setText(resultView.answers == null || resultView.answers.isEmpty() ? "N/A" : TextUtils.join("\n", resultView.answers));
    }

    @Override
    public int getItemCount() {
        return resultViews != null ? resultViews.size() : 0;
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answers;

        AnswerHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.survey_question);
            answers = itemView.findViewById(R.id.survey_answers);
        }
    }
}
