package com.ralrazo.apps.androidapp.viewholders;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.SurveyQuestionsAdapter;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyQuestionEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One survey question. bind builds the answer views for the question type into mContainer and
 * reports answers through the listener. Types: "open-ended" (one field, phone or e-mail checks by
 * answer type), "open-ended-multiple-choice" (one field per option), "closed-multiple" and
 * "closed" (one choice, as in the other survey forms), "multiple-choice" (several choices), "task"
 * (date, start and end time), "date", "picture" (a photo) and "gps" (the current location); any
 * other type gets one field.
 */
public class SurveyQuestionViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout mContainer;
    public final View mParentView;
    private final TextView mDescription;
    private final SurveyQuestionsAdapter.SurveyQuestionListener mListener;
    private final Context mContext;
    private SurveyQuestionEntity mQuestion;

    public SurveyQuestionViewHolder(@NonNull View itemView, SurveyQuestionsAdapter.SurveyQuestionListener listener, Context context) {
        super(itemView);
        mParentView = itemView.findViewById(R.id.survey_question_container);
        mContainer = itemView.findViewById(R.id.container);
        mDescription = itemView.findViewById(R.id.question_description);
        mListener = listener;
        mContext = context;
    }

    /**
     * Shows the question; returns whether it is to be shown (a question without an id is not).
     */
    public boolean bind(SurveyQuestionEntity question) {
        mQuestion = question;
        if (question.getId() == null) {
            return false;
        }
        mDescription.setText(question.isRequired()
                ? question.getQuestionDescription() + " *" : question.getQuestionDescription());
        if (question.isRequired()) {
            mListener.updateAnswerRequired(question, this);
        }

        SurveyAnswerEntity answer = mListener.getSurveyQuestionAnswer(question.getId());
        List<String> answers = answer == null ? new ArrayList<>() : answer.getAnswers();
        String type = question.getQuestionType() == null ? "" : question.getQuestionType().toLowerCase(Locale.ROOT);

        switch (type) {
            case "open-ended-multiple-choice":
                for (int i = 0; i < question.getAnswerOptions().size(); i++) {
                    mContainer.addView(newEditText(question.getAnswerOptions().get(i), InputType.TYPE_CLASS_TEXT,
                            i < answers.size() ? answers.get(i) : null));
                }
                break;
            case "closed-multiple":
            case "closed":
                RadioGroup radioGroup = new RadioGroup(mContext);
                for (String option : question.getAnswerOptions()) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setText(option);
                    radioButton.setId(View.generateViewId());
                    radioGroup.addView(radioButton);
                    if (answers.contains(option)) radioButton.setChecked(true);
                    radioButton.setOnClickListener(v -> answer(Collections.singletonList(option), true));
                }
                mContainer.addView(radioGroup);
                break;
            case "multiple-choice":
                for (String option : question.getAnswerOptions()) {
                    CheckBox checkBox = new CheckBox(mContext);
                    checkBox.setText(option);
                    checkBox.setChecked(answers.contains(option));
                    checkBox.setOnClickListener(v -> answer(checkedOptions(), false));
                    mContainer.addView(checkBox);
                }
                break;
            case "task":
                String[] task = new String[]{"", "", ""};
                for (int i = 0; i < answers.size() && i < 3; i++) task[i] = answers.get(i);
                mContainer.addView(pickerButton(task[0].isEmpty() ? "Select date" : task[0], v -> pickDate(date -> {
                    task[0] = date;
                    answer(Arrays.asList(task[0], task[1], task[2]), true);
                })));
                mContainer.addView(pickerButton(task[1].isEmpty() ? "Select start time" : task[1], v -> pickTime(time -> {
                    task[1] = time;
                    answer(Arrays.asList(task[0], task[1], task[2]), true);
                })));
                mContainer.addView(pickerButton(task[2].isEmpty() ? "Select end time" : task[2], v -> pickTime(time -> {
                    task[2] = time;
                    answer(Arrays.asList(task[0], task[1], task[2]), true);
                })));
                break;
            case "date":
                mContainer.addView(pickerButton(answers.isEmpty() ? "Select date" : answers.get(0),
                        v -> pickDate(date -> answer(Collections.singletonList(date), true))));
                break;
            case "picture":
                ImageView preview = new ImageView(mContext);
                preview.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
                Button photoButton = pickerButton(answers.isEmpty() ? "Take photo" : answers.get(0), v ->
                        mListener.takePhoto(new TakePhotoListener() {
                            @Override
                            public SurveyQuestionEntity getSurveyQuestion() {
                                return question;
                            }

                            @Override
                            public void onPhotoTaken(String filePath, Bitmap bitmap) {
                                preview.setImageBitmap(bitmap);
                                answer(Collections.singletonList(new File(filePath).getName()), true);
                            }
                        }));
                mContainer.addView(photoButton);
                mContainer.addView(preview);
                break;
            case "gps":
                mContainer.addView(pickerButton(answers.isEmpty() ? "Capture location" : answers.get(0), v -> {
                    Location location = mListener.getCurrentLocation();
                    if (location == null) {
                        ((Button) v).setText("Location not found, try again");
                        return;
                    }
                    answer(Collections.singletonList(location.getLatitude() + "," + location.getLongitude()), true);
                }));
                break;
            default:
                int inputType = InputType.TYPE_CLASS_TEXT;
                if ("phone-number".equalsIgnoreCase(question.getAnswerType())) {
                    inputType = InputType.TYPE_CLASS_PHONE;
                } else if ("email-address".equalsIgnoreCase(question.getAnswerType())) {
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                }
                mContainer.addView(newEditText("Answer", inputType, answers.isEmpty() ? null : answers.get(0)));
                break;
        }

        showInvalid(mListener.showValidations() && question.isRequired() && answer == null);
        return true;
    }

    /**
     * Marks the question as missing a valid answer (red heading) or clears the mark.
     */
    public void showInvalid(boolean invalid) {
        mDescription.setTextColor(invalid ? Color.RED : Color.BLACK);
    }

    /**
     * Records what is typed in the question's fields, without redrawing the list.
     */
    public void submitQuestionAnswer() {
        if (mQuestion == null || mQuestion.getId() == null) return;
        List<String> typed = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof EditText) {
                typed.add(((EditText) child).getText().toString());
            }
        }
        if (!typed.isEmpty()) {
            answer(typed, false);
        }
    }

    private void answer(List<String> answers, boolean updateUi) {
        SurveyAnswerEntity answer = new SurveyAnswerEntity();
        answer.setAnswers(new ArrayList<>(answers));
        answer.setQuestion(mQuestion.getQuestionId());
        answer.setSurveyQuestion(mQuestion.getId());
        mListener.onSurveyQuestionAnswered(mQuestion, answer, updateUi);
    }

    private List<String> checkedOptions() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                checked.add(((CheckBox) child).getText().toString());
            }
        }
        return checked;
    }

    /**
     * The typed text is recorded on every change; the given text is filled in before that starts.
     */
    private EditText newEditText(String hint, int inputType, String text) {
        EditText editText = new EditText(mContext);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setText(text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitQuestionAnswer();
            }
        });
        return editText;
    }

    private Button pickerButton(String text, View.OnClickListener onClick) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    private void pickDate(ValueListener listener) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mContext, (picker, year, month, dayOfMonth) ->
                listener.onValue(String.format(Locale.ROOT, "%02d/%02d/%04d", dayOfMonth, month + 1, year)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime(ValueListener listener) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(mContext, (picker, hourOfDay, minute) ->
                listener.onValue(String.format(Locale.ROOT, "%02d:%02d", hourOfDay, minute)),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private interface ValueListener {
        void onValue(String value);
    }

    /**
     * Receives the photo taken for a picture question.
     */
    public interface TakePhotoListener {
        SurveyQuestionEntity getSurveyQuestion();

        void onPhotoTaken(String filePath, Bitmap bitmap);
    }
}
