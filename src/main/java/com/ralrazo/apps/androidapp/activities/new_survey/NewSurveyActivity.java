package com.ralrazo.apps.androidapp.activities.new_survey;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.activeandroid.query.Select;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.Survey;
import com.ralrazo.apps.androidapp.SurveyAnswerModelBinder;
import com.ralrazo.apps.androidapp.SurveyAnswerView;
import com.ralrazo.apps.androidapp.adapters.SurveyQuestionsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyQuestionEntity;
import com.ralrazo.apps.androidapp.data.models.Client;
import com.ralrazo.apps.androidapp.data.models.SurveyAnswer;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.guided_calls.surveys.SurveySessionViewModel;
import com.ralrazo.apps.androidapp.repositories.SurveySubmissionsRepository;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewholders.SurveyQuestionViewHolder;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.LocationEntity;
import com.torlarex.common.Upload;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import es.dmoral.toasty.Toasty;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answers one survey outside a guided call: the survey comes under "survey", the client (for a
 * client-based survey) under "client", and a stored draft to continue under
 * "survey_submission_id". The answers are checked like the guided-call survey step and sent with
 * any photos; a sent draft is deleted.
 */
public class NewSurveyActivity extends BaseActivity implements SurveyQuestionsAdapter.SurveyQuestionListener {
    private static final int SCAN_REQUEST_CODE = 0;

    private SurveySessionViewModel viewModel;
    private ClientEntity client;
    private SwipeRefreshLayout mSurveyQuestionsRefresh;
    private RecyclerView mSurveyQuestionsList;
    private SurveyQuestionsAdapter mSurveyQuestionsAdapter;
    private SurveyQuestionViewHolder.TakePhotoListener mActiveTakePhotoListener = null;
    private Location currentLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_survey);
        LinearLayout rvLayout = findViewById(R.id.rvLayout);
        rvLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        mSurveyQuestionsList = findViewById(R.id.survey_questions);
        mSurveyQuestionsRefresh = findViewById(R.id.survey_questions_refresh);
        // The layout only serves as a loading spinner, so a swipe never starts a refresh.
        mSurveyQuestionsRefresh.setDistanceToTriggerSync(999999);
        AppCompatButton submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(view -> new ProximitySuitabilityWorker().execute());

        viewModel = ViewModelProviders.of(this).get(SurveySessionViewModel.class);
        client = (ClientEntity) getIntent().getSerializableExtra("client");
        currentLocation = appContext.getCurrentLocation();

        mSurveyQuestionsAdapter = new SurveyQuestionsAdapter(this, new ArrayList<>(), this);
        mSurveyQuestionsList.setItemAnimator(null);
        mSurveyQuestionsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSurveyQuestionsList.setAdapter(mSurveyQuestionsAdapter);

        if (!viewModel.isInitiated()) {
            viewModel.init();
            viewModel.surveyEntity = (SurveyEntity) getIntent().getSerializableExtra("survey");
            if (viewModel.surveyEntity == null) {
                finish();
                return;
            }
            viewModel.surveyId = String.valueOf(viewModel.surveyEntity.getId());
            if (client != null) {
                viewModel.clientId = client.id;
                viewModel.clientName = client.name;
            }
            viewModel.surveySubmissionsRepository = new SurveySubmissionsRepository(this);
            long submissionId = getIntent().getLongExtra("survey_submission_id", -1);
            if (submissionId != -1) {
                // A stored draft brings back its answers and photos.
                viewModel.surveySubmissionId = submissionId;
                viewModel.surveySubmission = viewModel.surveySubmissionsRepository.find(submissionId);
                if (viewModel.surveySubmission != null) {
                    for (SurveyAnswer surveyAnswer : viewModel.surveySubmission.getSurveyAnswers()) {
                        viewModel.mSurveyAnswers.add(SurveyAnswerEntity.fromModel(surveyAnswer));
                    }
                    if (viewModel.surveySubmission.getFiles() != null) {
                        viewModel.mFileAnswers = viewModel.surveySubmission.getFiles();
                    }
                    if (viewModel.surveySubmission.getClient() != null && client == null) {
                        viewModel.clientId = viewModel.surveySubmission.getClient().getServerId();
                        viewModel.clientName = viewModel.surveySubmission.getClient().getName();
                    }
                }
            }
            if (viewModel.surveyEntity.getSurveyQuestions() != null) {
                viewModel.mSurveyQuestions = viewModel.surveyEntity.getSurveyQuestions();
            }
        }
        setTitle(Utility.formatTitleStyle(viewModel.surveyEntity.getTitle()));

        if (viewModel.mSurveyQuestions != null && !viewModel.mSurveyQuestions.isEmpty()) {
            mSurveyQuestionsAdapter.setItems(viewModel.mSurveyQuestions);
        } else {
            mSurveyQuestionsRefresh.post(() -> mSurveyQuestionsRefresh.setRefreshing(true));
            fetchSurveyQuestions(viewModel.surveyEntity.getId());
        }
    }

    private void fetchSurveyQuestions(Integer surveyId) {
        Request request = new Request.Builder()
                .url(Settings.baseUrl + "/survey?action=find_survey_questions_entities&surveyId=" + surveyId)
                .build();
        // OkHttp calls back on a background thread, so view work is posted to the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    mSurveyQuestionsRefresh.setRefreshing(false);
                    Toasty.error(NewSurveyActivity.this, "An error occurred", Toasty.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                Gson gson = Utility.getGsonConverterBuilder("dd/MM/yyyy").create();
                List<SurveyQuestionEntity> questions;
                try {
                    questions = gson.fromJson(response.body().string(),
                            new TypeToken<List<SurveyQuestionEntity>>() {
                            }.getType());
                } catch (IOException | JsonParseException e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                handler.post(() -> {
                    mSurveyQuestionsRefresh.setRefreshing(false);
                    viewModel.mSurveyQuestions = questions != null ? questions : new ArrayList<>();
                    mSurveyQuestionsAdapter.updateList(viewModel.mSurveyQuestions);
                });
            }
        });
    }

    /**
     * For a client whose survey needs the client's location, the rep must be near the client
     * before the answers are sent.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            viewModel.proximitySuitability = null;
            if (client != null && viewModel.surveyEntity.isRequireClientLocation()) {
                viewModel.proximitySuitability = new SalesRep(NewSurveyActivity.this).proximitySuitable(client);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (viewModel.proximitySuitability != null && !viewModel.proximitySuitability.value) {
                Utility.showToasty(NewSurveyActivity.this, viewModel.proximitySuitability.message);
                return;
            }
            submitSurvey();
        }
    }

    private void submitSurvey() {
        boolean isFormValid = true;

        for (Map.Entry<SurveyQuestionEntity, SurveyQuestionViewHolder> answer : viewModel.mRequiredAnswers.entrySet()) {
            SurveyQuestionEntity question = answer.getKey();
            SurveyQuestionViewHolder holder = answer.getValue();
            int answersCount = holder.mContainer.getChildCount();
            String questionAnswerType = question.getAnswerType() == null ? "" : question.getAnswerType();

            if ("open-ended-multiple-choice".equals(question.getQuestionType())) {
                List<String> strings = new ArrayList<>();
                boolean allAnswered = true;
                for (int pos = 0; pos < answersCount; pos++) {
                    EditText editText = (EditText) holder.mContainer.getChildAt(pos);
                    if (editText != null) {
                        if (editText.getText().toString().isEmpty()) {
                            editText.setError("Answer Required");
                            allAnswered = false;
                        }
                        strings.add(editText.getText().toString());
                    }
                }
                if (allAnswered) {
                    SurveyAnswerEntity questionAnswer = new SurveyAnswerEntity();
                    questionAnswer.setAnswers(strings);
                    questionAnswer.setQuestion(question.getQuestionId());
                    questionAnswer.setSurveyQuestion(question.getId());
                    onSurveyQuestionAnswered(question, questionAnswer, false);
                    holder.showInvalid(false);
                } else {
                    holder.showInvalid(true);
                    isFormValid = false;
                }
            }

            if ("task".equalsIgnoreCase(question.getQuestionType())) {
                SurveyAnswerEntity surveyAnswer = findSurveyQuestionAnswer(question.getId());
                boolean valid = false;
                // A task answer is a date (dd/MM/yyyy) and two times (HH:mm).
                if (surveyAnswer != null && surveyAnswer.getAnswers().size() == 3) {
                    valid = parses("dd/MM/yyyy", surveyAnswer.getAnswers().get(0))
                            && parses("HH:mm", surveyAnswer.getAnswers().get(1))
                            && parses("HH:mm", surveyAnswer.getAnswers().get(2));
                }
                holder.showInvalid(!valid);
                if (!valid) {
                    isFormValid = false;
                }
            }

            if ("open-ended".equals(question.getQuestionType())) {
                EditText editText = (EditText) holder.mContainer.getChildAt(0);
                if (editText != null) {
                    String text = editText.getText().toString();
                    if (text.isEmpty()) {
                        editText.setError("Answer Required");
                        holder.showInvalid(true);
                        isFormValid = false;
                    } else {
                        boolean valid = true;
                        if (questionAnswerType.equalsIgnoreCase("phone-number")) {
                            if (text.length() != 10 && text.length() != 13) {
                                valid = false;
                                editText.setError("Enter a valid phone number. 10 or 13 digits.");
                            }
                        } else if (questionAnswerType.equalsIgnoreCase("email-address")) {
                            if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                                valid = false;
                                editText.setError("Enter a valid email address.");
                            }
                        }
                        if (!valid) {
                            isFormValid = false;
                        }
                        SurveyAnswerEntity questionAnswer = new SurveyAnswerEntity();
                        questionAnswer.setAnswers(Collections.singletonList(text));
                        questionAnswer.setQuestion(question.getQuestionId());
                        questionAnswer.setSurveyQuestion(question.getId());
                        onSurveyQuestionAnswered(question, questionAnswer, false);
                        holder.showInvalid(!valid);
                    }
                }
            }
        }

        // Every required question needs an answer.
        for (Map.Entry<SurveyQuestionEntity, SurveyQuestionViewHolder> question : viewModel.mRequiredAnswers.entrySet()) {
            if (findSurveyQuestionAnswer(question.getKey().getId()) == null) {
                question.getValue().showInvalid(true);
                isFormValid = false;
            }
        }

        if (!new HttpClient(this).isConnectedToInternet()) {
            saveDraft(isFormValid);
            if (isFormValid) {
                Utility.showToasty(this, "Not connected: the survey waits in Drafts");
                finish();
                return;
            }
        }

        if (!isFormValid) {
            viewModel.showValidations = true;
            Toasty.error(this, "Provide valid answer options for all questions", Toasty.LENGTH_SHORT).show();
            return;
        }
        viewModel.showValidations = false;

        SurveyAnswerModelBinder surveyAnswerModelBinder = new SurveyAnswerModelBinder();
        surveyAnswerModelBinder.setSurveyId(Integer.parseInt(viewModel.surveyId));
        surveyAnswerModelBinder.setSalesRepEmail(Utility.getUserEmail(this));
        surveyAnswerModelBinder.setClientId(viewModel.clientId);
        List<SurveyAnswerView> answers = new ArrayList<>();
        for (SurveyAnswerEntity surveyAnswerEntity : viewModel.mSurveyAnswers) {
            SurveyQuestionEntity surveyQuestion = findSurveyQuestion(surveyAnswerEntity.getSurveyQuestion());
            if (surveyQuestion == null) {
                continue;
            }
            if ("task".equalsIgnoreCase(surveyQuestion.getQuestionType())) {
                // Sent as two "date time" strings sharing the date.
                List<String> task = surveyAnswerEntity.getAnswers();
                SurveyAnswerEntity entity = new SurveyAnswerEntity();
                entity.setQuestion(surveyAnswerEntity.getQuestion());
                entity.setSurveyQuestion(surveyAnswerEntity.getSurveyQuestion());
                entity.setAnswers(Arrays.asList(task.get(0) + " " + task.get(1), task.get(0) + " " + task.get(2)));
                answers.add(entity.toSurveyAnswerView());
            } else {
                answers.add(surveyAnswerEntity.toSurveyAnswerView());
            }
        }
        surveyAnswerModelBinder.setQuestionAnswers(answers);
        List<String> filesToUpload = new ArrayList<>(viewModel.mFileAnswers.values());

        showLoadingDialog("Submitting Survey");
        viewModel.isSubmitting = true;
        new Thread(() -> {
            String status;
            try {
                status = new Survey(NewSurveyActivity.this).submitSurvey(surveyAnswerModelBinder, filesToUpload);
            } catch (IllegalStateException e) {
                status = "You might not be connected to the internet";
            }
            if ("submitted".equals(status)) {
                logMilestoneLocation();
                if (viewModel.surveySubmission != null) {
                    viewModel.surveySubmissionsRepository.delete(viewModel.surveySubmission);
                }
            }
            final String result = status;
            handler.post(() -> {
                viewModel.isSubmitting = false;
                hideLoadingDialog();
                if ("submitted".equals(result)) {
                    Utility.showToasty(NewSurveyActivity.this, "Survey successfully submitted");
                    finish();
                } else {
                    Utility.showToasty(NewSurveyActivity.this, result != null ? result : "Could not submit the survey. Try again");
                }
            });
        }).start();
    }

    /**
     * Keeps the answers, photos, survey and client as a stored submission (a draft), completed
     * when they passed the checks, for the drafts screen to send once connected.
     */
    private void saveDraft(boolean completed) {
        SurveySubmission submission = viewModel.surveySubmission != null ? viewModel.surveySubmission : new SurveySubmission();
        if (submission.getId() == null) {
            submission.setCreatedAt(System.currentTimeMillis());
        }
        com.ralrazo.apps.androidapp.data.models.Survey survey = new Select()
                .from(com.ralrazo.apps.androidapp.data.models.Survey.class)
                .where("server_id = ?", viewModel.surveyEntity.getId()).executeSingle();
        if (survey == null) {
            survey = new com.ralrazo.apps.androidapp.data.models.Survey();
            survey.setServerId(viewModel.surveyEntity.getId());
            survey.setTitle(viewModel.surveyEntity.getTitle());
            survey.setSurveyType(viewModel.surveyEntity.getSurveyType());
            survey.save();
        }
        submission.setSurvey(survey);
        if (client != null) {
            Client clientModel = client.toModel();
            clientModel.save();
            submission.setClient(clientModel);
        }
        submission.setFiles(viewModel.mFileAnswers);
        viewModel.surveySubmissionsRepository.saveNewSubmission(submission);
        for (SurveyAnswer surveyAnswer : submission.getSurveyAnswers()) {
            surveyAnswer.delete();
        }
        for (SurveyAnswerEntity surveyAnswer : viewModel.mSurveyAnswers) {
            surveyAnswer.toModel(submission).save();
        }
        if (completed) {
            viewModel.surveySubmissionsRepository.markCompleted(submission);
        }
        viewModel.surveySubmission = submission;
    }

    private static boolean parses(String pattern, String value) {
        try {
            new SimpleDateFormat(pattern).parse(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void logMilestoneLocation() {
        if (currentLocation != null) {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setDescription("User filled survey");
            locationEntity.setSalesRepEmail(Utility.getUserEmail(this));
            locationEntity.setDateTracked(new Date());
            locationEntity.setLatitude(currentLocation.getLatitude());
            locationEntity.setLongitude(currentLocation.getLongitude());
            List<Address> addresses = Utility.getStreetAddress(currentLocation, this);
            if (addresses != null && !addresses.isEmpty()) {
                locationEntity.setPhysicalAddress(Utility.getAddress(addresses.get(0)));
            }
            appContext.addLocationPendingPush(locationEntity);
        }
    }

    @Override
    public SurveyAnswerEntity getSurveyQuestionAnswer(Long surveyQuestion) {
        return findSurveyQuestionAnswer(surveyQuestion);
    }

    @Override
    public void onSurveyQuestionAnswered(SurveyQuestionEntity surveyQuestion, SurveyAnswerEntity surveyAnswer, Boolean updateUi) {
        // One answer is kept per survey question; an empty answer removes it.
        SurveyAnswerEntity oldAnswer = findSurveyQuestionAnswer(surveyQuestion.getId());
        surveyAnswer.setQuestionDescription(surveyQuestion.getQuestionDescription());
        if (oldAnswer == null) {
            viewModel.mSurveyAnswers.add(surveyAnswer);
        } else if (!surveyAnswer.getAnswers().isEmpty()) {
            viewModel.mSurveyAnswers.set(viewModel.mSurveyAnswers.indexOf(oldAnswer), surveyAnswer);
        } else {
            viewModel.mSurveyAnswers.remove(oldAnswer);
        }
        if (updateUi) {
            mSurveyQuestionsList.post(() -> mSurveyQuestionsAdapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onSurveyQuestionAnswered(SurveyQuestionEntity surveyQuestion, SurveyAnswerEntity surveyAnswer) {
        onSurveyQuestionAnswered(surveyQuestion, surveyAnswer, true);
    }

    @Override
    public void updateAnswerRequired(SurveyQuestionEntity surveyQuestion, SurveyQuestionViewHolder surveyQuestionViewHolder) {
        viewModel.mRequiredAnswers.put(surveyQuestion, surveyQuestionViewHolder);
    }

    @Override
    public void updateAnswerNotRequired(SurveyQuestionEntity surveyQuestion) {
        viewModel.mRequiredAnswers.remove(surveyQuestion);
        SurveyAnswerEntity surveyAnswer = findSurveyQuestionAnswer(surveyQuestion.getId());
        if (surveyAnswer != null) {
            viewModel.mSurveyAnswers.remove(surveyAnswer);
        }
        viewModel.mFileAnswers.remove(surveyQuestion.getId());
    }

    @Override
    public void onSurveyQuestionClicked(SurveyQuestionEntity surveyQuestion) {
    }

    @Override
    public boolean showValidations() {
        return viewModel.showValidations;
    }

    @Override
    public Location getCurrentLocation() {
        return appContext.getCurrentLocation();
    }

    @Override
    public void takePhoto(SurveyQuestionViewHolder.TakePhotoListener takePhotoListener) {
        mActiveTakePhotoListener = takePhotoListener;
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri = Upload.getOutputMediaUri(NewSurveyActivity.this, Upload.MEDIA_TYPE.IMAGE, null);
                        viewModel.activeFilePath = imageUri.getPath();
                        File file = new File(viewModel.activeFilePath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(NewSurveyActivity.this,
                                        appContext.getPackageName() + ".provider", file));
                        startActivityForResult(cameraIntent, SCAN_REQUEST_CODE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            if (viewModel.activeFilePath != null) {
                Bitmap imageBitmap = Upload.getPreviewBitmap(viewModel.activeFilePath);
                String resizedImage = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.activeFilePath), 700, 600, this);
                if (resizedImage != null) {
                    viewModel.activeFilePath = resizedImage;
                }
                if (mActiveTakePhotoListener != null) {
                    SurveyQuestionEntity surveyQuestion = mActiveTakePhotoListener.getSurveyQuestion();
                    viewModel.mFileAnswers.put(surveyQuestion.getId(), viewModel.activeFilePath);
                    mActiveTakePhotoListener.onPhotoTaken(viewModel.activeFilePath, imageBitmap);
                }
            } else {
                Utility.showToasty(this, "An error occured getting file. Try again");
            }
        }
    }

    private SurveyAnswerEntity findSurveyQuestionAnswer(Long surveyQuestionId) {
        for (SurveyAnswerEntity surveyAnswer : viewModel.mSurveyAnswers) {
            if (surveyQuestionId != null && surveyQuestionId.equals(surveyAnswer.getSurveyQuestion())) {
                return surveyAnswer;
            }
        }
        return null;
    }

    private SurveyQuestionEntity findSurveyQuestion(Long surveyQuestionId) {
        for (SurveyQuestionEntity surveyQuestion : viewModel.mSurveyQuestions) {
            if (surveyQuestion.getId() != null && surveyQuestion.getId().equals(surveyQuestionId)) {
                return surveyQuestion;
            }
        }
        return null;
    }
}
