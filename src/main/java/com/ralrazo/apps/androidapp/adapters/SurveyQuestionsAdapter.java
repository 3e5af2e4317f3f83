/*
 * Shows survey questions in a RecyclerView and hands the rendering of each question to
 * SurveyQuestionViewHolder, which gets the listener and context when it is created. Each bind
 * clears the holder's container and then calls bind. Its boolean result decides whether the row
 * appears at full wrap-content height or collapses to zero height and GONE. Holders are marked as
 * not recyclable during binding. When a row is detached from the window or recycled, the holder's
 * submitQuestionAnswer runs, so the answer is passed on as the row leaves. Item ids come from the
 * question entities, and stable ids are turned on.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyQuestionEntity;
import com.ralrazo.apps.androidapp.viewholders.SurveyQuestionViewHolder;

import java.util.List;

public class SurveyQuestionsAdapter extends RecyclerView.Adapter<SurveyQuestionViewHolder> {
    private List<SurveyQuestionEntity> mSurveyQuestions;
    private final SurveyQuestionListener mListener;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * Connects question rows to the host. Answers, required or not-required changes, clicks,
     * validation display, the current location and photo capture all pass through these calls.
     */
    public interface SurveyQuestionListener {
        void updateAnswerRequired(SurveyQuestionEntity surveyQuestion, SurveyQuestionViewHolder viewHolder);

        void updateAnswerNotRequired(SurveyQuestionEntity surveyQuestion);

        void onSurveyQuestionClicked(SurveyQuestionEntity surveyQuestion);

        void onSurveyQuestionAnswered(SurveyQuestionEntity question, SurveyAnswerEntity surveyAnswer);

        void onSurveyQuestionAnswered(SurveyQuestionEntity question, SurveyAnswerEntity surveyAnswer, Boolean skip);

        SurveyAnswerEntity getSurveyQuestionAnswer(Long questionId);

        boolean showValidations();

        Location getCurrentLocation();

        void takePhoto(SurveyQuestionViewHolder.TakePhotoListener takePhotoListener);
    }

    public SurveyQuestionsAdapter(Context context, List<SurveyQuestionEntity> surveyQuestions,
                                  SurveyQuestionListener listener) {
        this.mContext = context;
        this.mSurveyQuestions = surveyQuestions;
        this.mListener = listener;
        mLayoutInflater = LayoutInflater.from(context);
        // With stable ids on, getItemId returns each question's id, so every question in the list
        // needs a distinct id.
        setHasStableIds(true);
    }

    @Override
    public SurveyQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_survey_question, parent, false);
        return new SurveyQuestionViewHolder(view, mListener, mContext);
    }

    @Override
    public void onBindViewHolder(SurveyQuestionViewHolder holder, int position) {
        SurveyQuestionEntity surveyQuestion = mSurveyQuestions.get(position);
        // Clears the container before bind, so views left over from the question this holder
        // showed earlier don't stay.
        holder.mContainer.removeAllViews();
        // Tells RecyclerView not to reuse this holder for another position.
        holder.setIsRecyclable(false);
        // A true result shows the row at wrap-content height. A false result collapses the parent,
        // item view and container to zero height and GONE, so the hidden question takes up no
        // space.
        if (holder.bind(surveyQuestion)) {
            holder.mParentView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.mContainer.setVisibility(View.VISIBLE);
            holder.mParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }else {
            holder.mParentView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            holder.mContainer.setVisibility(View.GONE);
            holder.mParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            holder.mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    @Override
    public void onViewRecycled(@NonNull SurveyQuestionViewHolder holder) {
        super.onViewRecycled(holder);
        // Hands over the answer entered in this row before the holder is reused.
        holder.submitQuestionAnswer();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SurveyQuestionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SurveyQuestionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching also submits the answer, so scrolling a question off screen passes on what was
        // entered.
        holder.submitQuestionAnswer();
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull SurveyQuestionViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mSurveyQuestions.size();
    }

    /**
     * Keeps the given list by reference and rebinds every row. setItems below does the same.
     */
    public void updateList(List<SurveyQuestionEntity> surveyQuestions) {
        this.mSurveyQuestions = surveyQuestions;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return mSurveyQuestions.get(position).getId();
    }

    public void setItems(List<SurveyQuestionEntity> surveyQuestions) {
        this.mSurveyQuestions = surveyQuestions;
        notifyDataSetChanged();
    }
}
