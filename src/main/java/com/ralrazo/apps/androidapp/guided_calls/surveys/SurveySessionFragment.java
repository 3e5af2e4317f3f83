/*
 * Shows one survey's questions in a list, collects and checks the rep's answers, and submits them
 * after the host's scheduleCall reports success. On first creation it loads the survey and any
 * stored submission into SurveySessionViewModel; init then builds the RecyclerView and either
 * shows questions already held or fetches them over HTTP. When the view is recreated, answers,
 * questions and file paths come back from the ViewModel or from JSON in the saved state. The
 * question adapter calls back into this fragment to record answers, register required questions,
 * read the location and take photos, and all of that state lives in the ViewModel. Submit runs a
 * background proximity check, then submitSurvey validates, builds a SurveyAnswerModelBinder and
 * sends it with the photo files on a worker thread, posting UI results through the handler.
 */
package com.ralrazo.apps.androidapp.guided_calls.surveys;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.LocationEntity;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.Survey;
import com.ralrazo.apps.androidapp.SurveyAnswerModelBinder;
import com.ralrazo.apps.androidapp.SurveyAnswerView;
import com.ralrazo.apps.androidapp.activities.new_survey.NewSurveyActivity;
import com.ralrazo.apps.androidapp.adapters.SurveyQuestionsAdapter;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyQuestionEntity;
import com.ralrazo.apps.androidapp.data.models.SurveyAnswer;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.repositories.SurveySubmissionsRepository;
import com.ralrazo.apps.androidapp.repositories.SurveysRepository;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewholders.SurveyQuestionViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the adapter's SurveyQuestionListener, so each question view holder reports answers,
 * required status and photo requests here, and as the LocationAccuracyDialog's listener for its
 * cancel button.
 */
public class SurveySessionFragment extends Fragment implements SurveyQuestionsAdapter.SurveyQuestionListener,
        LocationAccuracyDialog.LocationAccuracyDialogListener {
    public static final String CLIENT_EXTRA = "client";

    public static final String TAG = NewSurveyActivity.class.getName();
    private static final int PICK_FROM_FILE_REQUEST_CODE = 1;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onViewCreated; a key
     * changed on one side only would restore null for that value.
     */
    private static final String SURVEY_ANSWERS_STATE = "survey_answers";
    private static final String SURVEY_QUESTIONS_STATE = "survey_questions";
    private static final String FILE_ANSWERS_STATE = "file_answers";
    private static final String IS_SUBMITTING_STATE = "is_submitting";
    /**
     * Set in init and used by getCurrentLocation, takePhoto and logMilestoneLocation, so those
     * need init to have run first.
     */
    RalrazoApplication appContext;
    /**
     * Location snapshot taken once in init; logMilestoneLocation reports this value, not a fresh
     * fix.
     */
    Location currentLocation = null;
    LocationAccuracyDialog locationAccuracyDialog;
    SurveySessionViewModel viewModel;
    private SwipeRefreshLayout mSurveyQuestionsRefresh;
    private RecyclerView mSurveyQuestionsList;
    private SurveyQuestionsAdapter mSurveyQuestionsAdapter;
    private ProgressDialog mProgressDialog;
    private static final int SCAN_REQUEST_CODE = 0;

    /**
     * Set by takePhoto and read in onActivityResult, so the photo result can be routed back to the
     * question that asked for it.
     */
    private SurveyQuestionViewHolder.TakePhotoListener mActiveTakePhotoListener = null;

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment; the
     * background thread, OkHttp and submit callbacks post their UI work through it.
     */
    Handler handler = new Handler();

    /**
     * onViewCreated reads both arguments back; surveyId must be a numeric string, because it is
     * later parsed with Integer.parseInt and Integer.valueOf.
     */
    public static SurveySessionFragment instantiate(String surveyId, String modelId) {
        SurveySessionFragment fragment = new SurveySessionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("surveyId", surveyId);
        bundle.putString("modelId", modelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            @Nullable Bundle bundle
    ) {
        View view = layoutInflater.inflate(R.layout.activity_new_survey, viewGroup, false);

        mSurveyQuestionsList = view.findViewById(R.id.survey_questions);
        AppCompatButton mSubmitSurveyButton = view.findViewById(R.id.submit);
        mSurveyQuestionsRefresh = view.findViewById(R.id.survey_questions_refresh);
        // A trigger distance of 999999 px means a swipe gesture never starts a refresh, so the
        // layout serves only as a loading spinner driven by setRefreshing.
        mSurveyQuestionsRefresh.setDistanceToTriggerSync(999999);
        // Background colour is cosmetic: if the view lookup or colour lookup throws, the error is
        // only printed and the screen still builds.
        try {
            LinearLayout mRvLayout = view.findViewById(R.id.rvLayout);
            mRvLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button does not submit directly; the proximity worker decides whether submitSurvey
        // runs.
        mSubmitSurveyButton.setOnClickListener((view1) -> {
            checkProximitySuitability();
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The ViewModel is scoped to this fragment, so its answers, questions and file paths
        // outlive view recreation and configuration changes.
        viewModel = ViewModelProviders.of(this).get(SurveySessionViewModel.class);

        // Client id and name are copied only when the host is a GuidedCallsActivity; the proximity
        // worker and submitSurvey cast the host to GuidedCallsActivity directly, so those paths
        // need that host.
        if (getActivity() instanceof GuidedCallsActivity) {
            viewModel.clientId = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id;
            viewModel.clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;
        }

        // Posted so the spinner starts after the layout is attached; the fetch callbacks and the
        // survey-load error path turn it off.
        mSurveyQuestionsRefresh.post(() -> {
            mSurveyQuestionsRefresh.setRefreshing(true);
        });

        // Arguments exist only when the fragment was built with instantiate; otherwise
        // getArguments returns null here.
        viewModel.surveyId = getArguments().getString("surveyId");
        viewModel.modelId = getArguments().getString("modelId");


        // When the ViewModel is already initiated and saved state exists, answers, questions and
        // file answers are rebuilt from the JSON written in onSaveInstanceState. The state keys must
        // match on both sides.
        if (viewModel.isInitiated() && savedInstanceState == null) {
            // The ViewModel already holds questions and answers from the earlier view, so init can
            // use them as they are.
            init();
        } else if (viewModel.isInitiated()) {
            TypeToken<List<SurveyAnswerEntity>> surveyAnswersType = new TypeToken<List<SurveyAnswerEntity>>() {
            };
            viewModel.mSurveyAnswers = viewModel.mGson.fromJson(savedInstanceState.getString(SURVEY_ANSWERS_STATE),
                    surveyAnswersType.getType());

            TypeToken<List<SurveyQuestionEntity>> surveyQuestionsType = new TypeToken<List<SurveyQuestionEntity>>() {
            };
            viewModel.mSurveyQuestions = viewModel.mGson.fromJson(savedInstanceState.getString(SURVEY_QUESTIONS_STATE),
                    surveyQuestionsType.getType());

            TypeToken<Map<Long, String>> fileAnswersType = new TypeToken<Map<Long, String>>() {
            };
            viewModel.mFileAnswers = viewModel.mGson.fromJson(savedInstanceState.getString(FILE_ANSWERS_STATE),
                    fileAnswersType.getType());

            init();
        } else {
            // Fresh ViewModel: the survey, the submission and the answer containers all have to be
            // built before init can run.
            viewModel.surveySubmission = new SurveySubmission();
            viewModel.surveySubmissionId = Long.getLong(viewModel.surveyId);
            viewModel.surveysRepository = new SurveysRepository(getContext());

            // The repository query runs on a plain thread; its callbacks touch views only through
            // handler.post, so init and the error toast run on the handler's thread.
            Thread thread = new Thread(() ->
                    viewModel.surveysRepository.getSurveys(new SurveysRepository.GetSurveysCallback() {
                        @Override
                        public void onSuccess(List<SurveyEntity> surveyEntities, boolean resolved) {
                            for (SurveyEntity surveyEntity : surveyEntities) {
                                // Both ids are compared as ints, and surveyId is parsed on every
                                // pass; if several entities match, the last one wins.
                                if (surveyEntity.getId().intValue() == Integer.parseInt(viewModel.surveyId)) {
                                    viewModel.surveyEntity = surveyEntity;
                                }
                            }
                            // init runs only after the survey lookup, which may in turn start
                            // fetchSurveyQuestions if no questions are held yet.
                            handler.post(() -> init());
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            handler.post(() -> {
                                mSurveyQuestionsRefresh.setRefreshing(false);
                                Toasty.error(requireContext(), "An error occurred", Toasty.LENGTH_SHORT)
                                        .show();
                            });
                        }
                    }, true, null));
            thread.start();

            // Created right after the thread starts, so this setup runs alongside the survey
            // query, not after it.
            viewModel.surveySubmissionsRepository = new SurveySubmissionsRepository(getContext());

            // With a submission id, the stored submission supplies answers, survey, questions and
            // file paths; each answer model is turned into an entity so the same find and replace
            // logic works on it. A null file map becomes an empty one so later put and remove
            // calls work.
            if (viewModel.surveySubmissionId != null) {
                viewModel.surveySubmission = viewModel.surveySubmissionsRepository
                        .find(viewModel.surveySubmissionId);

                List<SurveyAnswerEntity> surveyAnswerEntities = new ArrayList<>();

                for (SurveyAnswer surveyAnswer : viewModel.surveySubmission.getSurveyAnswers()) {
                    surveyAnswerEntities.add(SurveyAnswerEntity.fromModel(surveyAnswer));
                }

                viewModel.mSurveyAnswers = surveyAnswerEntities;
                viewModel.surveyEntity = SurveyEntity.fromModel(viewModel.surveySubmission.getSurvey());
                viewModel.mSurveyQuestions = viewModel.surveyEntity.getSurveyQuestions();
                viewModel.mFileAnswers = viewModel.surveySubmission.getFiles();
                if (viewModel.mFileAnswers == null) {
                    viewModel.mFileAnswers = new HashMap<>();
                }
            } else {
                // The submission made at the top of this branch is replaced with one stamped with
                // the current time in milliseconds.
                viewModel.surveySubmission = new SurveySubmission();
                viewModel.surveySubmission.setCreatedAt(System.currentTimeMillis());
            }

            viewModel.init();
        }
    }

    /**
     * Builds the list UI against the ViewModel. It needs viewModel.mSurveyQuestions to be
     * non-null, since size() is read directly. A non-empty list is shown at once; an empty one
     * triggers a network fetch for the numeric survey id.
     */
    private void init() {
        appContext = ((RalrazoApplication) requireActivity().getApplicationContext());
        locationAccuracyDialog = new LocationAccuracyDialog();
        mProgressDialog = new ProgressDialog(getContext());

        currentLocation = appContext.getCurrentLocation();

        // Item, view and layout animations are turned off, so the full notifyDataSetChanged
        // refreshes made after each answer redraw without animating.
        mSurveyQuestionsList.setHasFixedSize(true);
        // The adapter starts empty and is filled either by setItems below or by
        // renderSurveyQuestions when the fetch returns.
        mSurveyQuestionsAdapter = new SurveyQuestionsAdapter(getContext(),
                new ArrayList<>(), SurveySessionFragment.this);
        mSurveyQuestionsList.setItemAnimator(null);
        mSurveyQuestionsList.setAnimation(null);
        mSurveyQuestionsList.setLayoutAnimation(null);
        mSurveyQuestionsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSurveyQuestionsList.setAdapter(mSurveyQuestionsAdapter);

        if (viewModel.mSurveyQuestions.size() > 0) {
            mSurveyQuestionsAdapter.setItems(viewModel.mSurveyQuestions);
        } else {
            // Integer.valueOf throws NumberFormatException if surveyId is not numeric.
            fetchSurveyQuestions(Integer.valueOf(viewModel.surveyId));
        }
    }

    /**
     * Runs the possibly slow proximity check off the main thread. doInBackground sets
     * viewModel.proximitySuitability only when a client and survey exist and the survey requires
     * the client location. onPostExecute runs on the main thread: an unsuitable result shows its
     * message and stops, and anything else, including null, goes on to submitSurvey.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The cast assumes the host is a GuidedCallsActivity; any other host throws
            // ClassCastException here.
            ClientEntity clientEntity = ((GuidedCallsActivity) requireActivity())
                    .activityViewmodel.clientEntity;
            if (clientEntity != null && viewModel.surveyEntity != null) {
                if (viewModel.surveyEntity.isRequireClientLocation()) {
                    viewModel.proximitySuitability = new SalesRep(requireContext())
                            .proximitySuitable(clientEntity);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (viewModel.proximitySuitability != null) {
                if (!viewModel.proximitySuitability.value) {
                    Utility.showToasty(requireContext(), viewModel.proximitySuitability.message);
                    return;
                }
            }
            submitSurvey();
        }
    }

    private void checkProximitySuitability() {
        new ProximitySuitabilityWorker().execute();
    }

    /**
     * Checks required answers in two passes, then submits. The first pass reads text and task
     * answers from the view holders, checks them by type and records them; the second pass marks
     * any required question still without an answer. Every recorded answer is then converted into
     * the binder. Any failure leaves isFormValid false, which turns on validation display and
     * stops before anything is sent.
     */
    private void submitSurvey() {
        // This converter is used only to log task answers below.
        Gson mGson = Utility.getGsonConverter("dd/MM/yyyy");
        boolean isFormValid = true;

        // check if all required questions have been provided with answers
        for (Map.Entry<SurveyQuestionEntity, SurveyQuestionViewHolder> entry : viewModel.mRequiredAnswers.entrySet()) {
            SurveyQuestionEntity question = entry.getKey();
            SurveyQuestionViewHolder holder = entry.getValue();
            // If the answer is open ended we have to ensure none of the lines are empty
            int answersCount = holder.mContainer.getChildCount();
            // A null answer type becomes an empty string so the equalsIgnoreCase checks below
            // cannot throw and simply match nothing.
            String questionAnswerType = question.getAnswerType() == null ? "" : question.getAnswerType();

            // Each child of the container must be an EditText, or the cast throws. An answer is
            // recorded only when every line is filled; for example lines "a", "", "c" mark the
            // empty line, record nothing and leave the question invalid.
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
                    // updateUi is false so the adapter is not refreshed while this loop is still
                    // reading the holders' views.
                    onSurveyQuestionAnswered(question, questionAnswer, false);
                    holder.showInvalid(false);
                } else {
                    holder.showInvalid(true);
                    isFormValid = false;
                }
            }

            // A task answer must hold exactly three strings: a dd/MM/yyyy date, a start time and
            // an end time in HH:mm. The answer comes from the stored answers, not the views, and a
            // missing answer counts as invalid.
            if ("task".equalsIgnoreCase(question.getQuestionType())) {
                SurveyAnswerEntity surveyAnswer = findSurveyQuestionAnswer(question.getId());
                if (surveyAnswer != null) {
                    List<String> answers = surveyAnswer.getAnswers();

                    Log.e(TAG, mGson.toJson(answers));

                    if (answers.size() == 3) {
                        String strDate = answers.get(0);
                        String strTime = answers.get(1);
                        String re_strTime = answers.get(2);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                        boolean validDate = true, validTime1 = true, validTime2 = true;
                        // SimpleDateFormat is lenient by default, so a value parses if its leading
                        // text fits the pattern; text with no leading digits, such as "noon",
                        // fails and marks the form invalid.
                        try {
                            sdf1.parse(strDate);
                        } catch (Exception e) {
                            validDate = false;
                            isFormValid = false;
                            e.printStackTrace();
                        }
                        try {
                            sdf2.parse(strTime);
                        } catch (Exception e) {
                            validTime1 = false;
                            isFormValid = false;
                        }
                        try {
                            sdf2.parse(re_strTime);
                        } catch (Exception e) {
                            validTime2 = false;
                            isFormValid = false;
                        }
                        // The marker is cleared only when all three parts parsed.
                        holder.showInvalid(!(validDate && validTime1 && validTime2));
                    } else {
                        holder.showInvalid(true);
                        isFormValid = false;
                    }
                } else {
                    holder.showInvalid(true);
                    isFormValid = false;
                }
            }

            // Only the first child of the container is read. Empty text marks the question invalid
            // and records nothing; non-empty text is checked by answer type and then recorded.
            if ("open-ended".equals(question.getQuestionType())) {
                EditText editText = (EditText) holder.mContainer.getChildAt(0);

                if (editText != null) {
                    if (editText.getText().toString().isEmpty()) {
                        editText.setError("Answer Required");
                        holder.showInvalid(true);
                        isFormValid = false;
                    } else {
                        String answer_ = editText.getText().toString();
                        boolean answerValid = true;
                        if (questionAnswerType.equalsIgnoreCase("phone-number")) {
                            // The check is on string length, so punctuation and a leading "+"
                            // count toward the 10 or 13 characters. The invalid mark itself is set
                            // later from answerValid.
                            if (answer_.length() != 10 && answer_.length() != 13) {
                                answerValid = false;
                                isFormValid = false;
                                editText.setError("Enter a valid phone number. 10 or 13 digits.");
                            }
                        } else if (questionAnswerType.equalsIgnoreCase("email-address")) {
                            if (!Patterns.EMAIL_ADDRESS.matcher(answer_).matches()) {
                                editText.setError("Enter a valid email address.");
                                holder.showInvalid(true);
                                answerValid = false;
                                isFormValid = false;
                            }
                        } else {
                            holder.showInvalid(false);
                        }

                        // The answer is recorded even when its format check failed; isFormValid is
                        // already false, so submission stays blocked while the later pass sees the
                        // answer as present.
                        SurveyAnswerEntity questionAnswer = new SurveyAnswerEntity();
                        questionAnswer.setAnswers(Collections.singletonList(editText.getText().toString()));
                        questionAnswer.setQuestion(question.getQuestionId());
                        questionAnswer.setSurveyQuestion(question.getId());
                        onSurveyQuestionAnswered(question, questionAnswer, false);
                        holder.showInvalid(!answerValid);
                    }
                }
            }
        }

        // Copies every stored file path into a fixed-size list, in the map's iteration order;
        // toArray allocates a correctly sized array because the one passed in is empty.
        String[] fileLocations = new String[]{};
        fileLocations = viewModel.mFileAnswers.values().toArray(fileLocations);
        List<String> filesToUpload = Arrays.asList(fileLocations);

        // Checks that every required question has an answer
        for (Map.Entry<SurveyQuestionEntity, SurveyQuestionViewHolder> entry : viewModel.mRequiredAnswers.entrySet()) {
            SurveyQuestionEntity surveyQuestion = entry.getKey();
            SurveyAnswerEntity questionAnswer = findSurveyQuestionAnswer(surveyQuestion.getId());
            SurveyQuestionViewHolder viewHolder = entry.getValue();

            // There are no answers. Show a red X/Cancel mark
            if (questionAnswer == null) {
                viewHolder.showInvalid(true);
                isFormValid = false;
                continue;
            }

            // Task and text questions already got their marker in the first pass and keep it; any
            // other type is answered through its own view, so having an answer is enough to clear
            // its marker. A null question type would throw in this switch.
            switch (surveyQuestion.getQuestionType()) {
                case "task":
                case "open-ended":
                case "open-ended-multiple-choice":
                    break;
                default:
                    viewHolder.showInvalid(false);
                    break;
            }
        }

        // The binder carries the survey id, the rep's email, the answers and, once validation
        // passes, the client id.
        SurveyAnswerModelBinder surveyAnswerModelBinder = new SurveyAnswerModelBinder();
        surveyAnswerModelBinder.setSurveyId(Integer.valueOf(viewModel.surveyId));
        surveyAnswerModelBinder.setSalesRepEmail(Utility.getUserEmail(getContext()));

        List<SurveyAnswerView> saves = new ArrayList<>();

        // Every recorded answer is converted, not only required ones; answers whose question is
        // not in mSurveyQuestions are dropped.
        for (SurveyAnswerEntity surveyAnswerEntity : viewModel.mSurveyAnswers) {
            SurveyQuestionEntity surveyQuestion = findSurveyQuestion(surveyAnswerEntity.getSurveyQuestion());
            if (surveyQuestion != null) {
                // Task answers are reshaped from date, start and end into two date-time strings;
                // for example the parts "d", "09:00", "10:30" become "d 09:00" and "d 10:30".
                if ("task".equalsIgnoreCase(surveyQuestion.getQuestionType())) {
                    SurveyAnswerEntity entity = new SurveyAnswerEntity();
                    entity.setQuestion(surveyAnswerEntity.getQuestion());
                    entity.setSurveyQuestion(surveyAnswerEntity.getSurveyQuestion());
                    String[] tasks = new String[3];
                    tasks = surveyAnswerEntity.getAnswers().toArray(tasks);
                    entity.setAnswers(Arrays.asList(
                            String.format("%s %s", tasks[0], tasks[1]),
                            String.format("%s %s", tasks[0], tasks[2])
                    ));
                    saves.add(entity.toSurveyAnswerView());
                } else {
                    saves.add(surveyAnswerEntity.toSurveyAnswerView());
                }
            }
        }
        surveyAnswerModelBinder.setQuestionAnswers(saves);

        // showValidations is read by the view holders through showValidations(), so invalid
        // markers show on later binds; nothing is sent.
        if (!isFormValid) {
            viewModel.showValidations = true;
            Toasty.error(requireContext(), "Provide valid answer options for all questions", Toasty.LENGTH_SHORT).show();
            return;
        } else {
            viewModel.showValidations = false;
            // The client id goes through its string form to an int; a value that is not a valid
            // int throws NumberFormatException.
            surveyAnswerModelBinder.setClientId(Integer.parseInt(String.valueOf(viewModel.clientId)));

            // The dialog cannot be cancelled by the user; each outcome below dismisses it.
            mProgressDialog.setMessage("Submitting Survey");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();

            Survey survey = new Survey(getContext());

            ((GuidedCallsActivity) requireActivity()).scheduleCall((success) -> {
                if (success) {
                    // submitSurvey on Survey runs on its own thread; each result reaches the UI
                    // through handler.post.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // Only the status "submitted" counts as success; null or any other
                            // value takes the failure branch below, so each run goes down exactly
                            // one of the two paths.
                            String status = survey.submitSurvey(surveyAnswerModelBinder, filesToUpload);

                            if (status != null) {
                                if (status.equals("submitted")) {
                                    // Runs on the worker thread, so the address lookup inside it
                                    // does not block the UI.
                                    logMilestoneLocation();
                                    handler.post(() -> {
                                        mProgressDialog.dismiss();
                                        // modelId is set only if instantiate was given one; the
                                        // host then marks that activity complete.
                                        if (viewModel.modelId != null) {
                                            ((GuidedCallsActivity) requireActivity())
                                                    .completeActivity(viewModel.modelId);
                                        }
                                        Utility.showToasty(getContext(), "Survey successfully submitted");
                                    });
                                }
                            }
                            if (!"submitted".equals(status)) {
                                handler.post(() -> {
                                    mProgressDialog.dismiss();
                                    Toasty.error(requireContext(), "Something failed, please try again.", Toasty.LENGTH_SHORT)
                                            .show();
                                });
                            }
                        }
                    };
                    thread.start();
                } else {
                    mProgressDialog.dismiss();
                    Toasty.error(requireContext(), "Something failed, please try again.", Toasty.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    /**
     * Fetches the survey's questions with a GET to Settings.baseUrl. OkHttp runs the callbacks on
     * its own threads, so every UI change is posted through the handler. Each call builds a new
     * OkHttpClient.
     */
    private void fetchSurveyQuestions(Integer surveyId) {
        String URL = Settings.baseUrl + "/survey?action=find_survey_questions_entities&surveyId=" + surveyId;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> {
                    mSurveyQuestionsRefresh.setRefreshing(false);
                    Toasty.error(requireContext(), "An error occurred", Toasty.LENGTH_SHORT)
                            .show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and sent through onFailure, so the user sees the same
                // spinner stop and toast as on a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }

                // Only fields marked with Gson's Expose annotation are read, and dates use the
                // dd/MM/yyyy pattern.
                Gson mGson = Utility.getGsonConverterBuilder("dd/MM/yyyy")
                        .excludeFieldsWithoutExposeAnnotation().create();
                List<SurveyQuestionEntity> surveyQuestionEntities;
                try {
                    surveyQuestionEntities = mGson.fromJson(Objects.requireNonNull(
                            response.body()).string(), new TypeToken<List<SurveyQuestionEntity>>() {
                    }.getType());
                } catch (IOException | JsonParseException e) {
                    // JsonParseException is wrapped in an IOException so it fits onFailure's
                    // signature.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }

                // Rendering is posted because the adapter and the ViewModel lists are changed on
                // the handler's thread.
                handler.post(() -> {
                    mSurveyQuestionsRefresh.setRefreshing(false);
                    renderSurveyQuestions(surveyQuestionEntities);
                });
            }
        });
    }

    /**
     * Replaces the question list, but keeps any non-empty answer list so restored or stored
     * answers still show against the new questions; a null or empty list becomes a fresh mutable
     * list.
     */
    private void renderSurveyQuestions(List<SurveyQuestionEntity> mSurveyQuestions) {
        viewModel.mSurveyQuestions = mSurveyQuestions;
        if (viewModel.mSurveyAnswers == null || viewModel.mSurveyAnswers.isEmpty()) {
            viewModel.mSurveyAnswers = new ArrayList<>();
        }

        mSurveyQuestionsAdapter.updateList(mSurveyQuestions);
    }

    /**
     * Lets a view holder prefill its answer; it returns null when the question has none yet.
     */
    @Override
    public SurveyAnswerEntity getSurveyQuestionAnswer(Long surveyQuestion) {
        return findSurveyQuestionAnswer(surveyQuestion);
    }

    /**
     * Inserts or updates the single answer kept for each survey question id, copying the
     * question's description onto it. A new answer is appended even when its list is empty. For an
     * existing answer, a non-empty list replaces it at the same index, while an empty list removes
     * it; for example clearing the only choice on question 5 deletes its stored answer.
     */
    @Override
    public void onSurveyQuestionAnswered(
            SurveyQuestionEntity surveyQuestion,
            SurveyAnswerEntity surveyAnswer,
            Boolean updateUi
    ) {
        SurveyAnswerEntity oldAnswer = findSurveyQuestionAnswer(surveyQuestion.getId());

        surveyAnswer.setQuestionDescription(surveyQuestion.getQuestionDescription());

        if (oldAnswer == null) {
            viewModel.mSurveyAnswers.add(surveyAnswer);
        } else {
            oldAnswer.setQuestion(surveyQuestion.getQuestionId());
            int index = viewModel.mSurveyAnswers.indexOf(oldAnswer);
            // A non-empty answer replaces the old one; an empty answer removes it
            if (!surveyAnswer.getAnswers().isEmpty())
                viewModel.mSurveyAnswers.set(index, surveyAnswer);
            else
                viewModel.mSurveyAnswers.remove(oldAnswer);

        }

        // The refresh is posted to the list so it runs after the current layout or bind pass
        // instead of during it.
        if (updateUi) {
            mSurveyQuestionsList.post(() -> {
                mSurveyQuestionsAdapter.notifyDataSetChanged();
                mSurveyQuestionsList.computeScroll();
                mSurveyQuestionsList.invalidate();
            });
        }
    }

    /**
     * Required questions are keyed by the question entity; registering the same question object
     * again replaces its holder, so validation reads the latest bound view.
     */
    @Override
    public void updateAnswerRequired(
            SurveyQuestionEntity surveyQuestion,
            SurveyQuestionViewHolder surveyQuestionViewHolder
    ) {
        viewModel.mRequiredAnswers.put(surveyQuestion, surveyQuestionViewHolder);
    }

    /**
     * A question that is no longer required also loses its recorded answer and file path, so
     * neither is validated nor submitted later.
     */
    @Override
    public void updateAnswerNotRequired(SurveyQuestionEntity surveyQuestion) {
        viewModel.mRequiredAnswers.remove(surveyQuestion);
        SurveyAnswerEntity surveyAnswer = findSurveyQuestionAnswer(surveyQuestion.getId());

        if (surveyAnswer != null)
            viewModel.mSurveyAnswers.remove(surveyAnswer);

        viewModel.mFileAnswers.remove(surveyQuestion.getId());
    }

    /**
     * Answers reported by the view holders always refresh the list, unlike the calls made from
     * submitSurvey.
     */
    @Override
    public void onSurveyQuestionAnswered(SurveyQuestionEntity surveyQuestion, SurveyAnswerEntity surveyAnswer) {
        onSurveyQuestionAnswered(surveyQuestion, surveyAnswer, true);
    }

    @Override
    public void onSurveyQuestionClicked(SurveyQuestionEntity surveyQuestion) {

    }

    /**
     * Reads a fresh location from the application on each call, unlike the snapshot in
     * currentLocation.
     */
    @Override
    public Location getCurrentLocation() {
        return appContext.getCurrentLocation();
    }

    /**
     * Asks for the camera permission through Dexter, then opens the camera with a new output file.
     * The target path is kept in the ViewModel and the listener in a field, so onActivityResult
     * can find both. A denial does nothing; when a rationale is due, the request simply goes
     * ahead.
     */
    @Override
    public void takePhoto(SurveyQuestionViewHolder.TakePhotoListener takePhotoListener) {
        mActiveTakePhotoListener = takePhotoListener;
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri = Upload.getOutputMediaUri(requireContext(), Upload.MEDIA_TYPE.IMAGE, null);
                        viewModel.activeFilePath = imageUri.getPath();
                        File file = new File(viewModel.activeFilePath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(requireContext(),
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
    public boolean showValidations() {
        return viewModel.showValidations;
    }

    /**
     * Handles results for both request codes: 0 for the camera and 1 for a picked file. Images are
     * resized to fit 700 by 600 and, when that gives a new path, the resized file replaces the
     * original path. A camera photo is stored under its question's id in mFileAnswers and passed
     * to the listener with a preview bitmap taken from the original file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SCAN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (viewModel.activeFilePath != null) {
                        Bitmap imageBitmap = Upload.getPreviewBitmap(viewModel.activeFilePath);
                        String resizedImage = ImageFactory.resizeImage(
                                Upload.getFullBitMap(viewModel.activeFilePath), 700, 600, requireContext());
                        if (resizedImage != null) {
                            viewModel.activeFilePath = resizedImage;
                        }
                        if (mActiveTakePhotoListener != null) {
                            SurveyQuestionEntity surveyQuestion = mActiveTakePhotoListener.getSurveyQuestion();
                            viewModel.mFileAnswers.put(surveyQuestion.getId(), viewModel.activeFilePath);
                            mActiveTakePhotoListener.onPhotoTaken(viewModel.activeFilePath, imageBitmap);
                        }
                    } else {
                        Utility.showToasty(requireContext(), "An error occured gettin file.Try again");
                    }
                }
                break;
            case PICK_FROM_FILE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Resolves the picked content URI to a file path; images are resized, and
                    // other files are only checked with Utility.fileIsValid.
                    viewModel.activeFilePath = Upload.getPath(requireContext(), data.getData());
                    if (Utility.fileIsImage(viewModel.activeFilePath)) {
                        Upload.getPreviewBitmap(viewModel.activeFilePath);
                        String resizedImage = ImageFactory.resizeImage(
                                Upload.getFullBitMap(viewModel.activeFilePath), 700, 600, requireContext());
                        if (resizedImage != null) {
                            viewModel.activeFilePath = resizedImage;
                        }
                        Utility.showToasty(requireContext(), "File added.");
                    } else if (Utility.fileIsValid(viewModel.activeFilePath)) {
                        Utility.showToasty(requireContext(), "File added.");
                    } else {
                        Utility.showToasty(requireContext(), "Invalid file.Images,word,excel and pdf allowed");
                    }
                }
                break;
        }
    }

    /**
     * Finds the answer recorded for the given survey question, or null if not found
     *
     * @param questionId - The surveyQuestion field for the answer needed
     * @return The survey answer or null if not found
     */
    public SurveyAnswerEntity findSurveyQuestionAnswer(Long questionId) {
        // Linear search by the answer's surveyQuestion field; the first match wins. questionId
        // must not be null, since equals is called on it.
        for (SurveyAnswerEntity surveyAnswer : viewModel.mSurveyAnswers) {
            if (questionId.equals(surveyAnswer.getSurveyQuestion())) {
                return surveyAnswer;
            }
        }
        return null;
    }

    /**
     * Finds the survey question with the given id, or null if not found
     *
     * @param surveyQuestionId - The id of the survey question needed
     * @return The survey question or null if not found
     */
    public SurveyQuestionEntity findSurveyQuestion(Long surveyQuestionId) {
        // Linear search by question id; the first match wins.
        for (SurveyQuestionEntity surveyQuestionEntity : viewModel.mSurveyQuestions) {
            if (surveyQuestionEntity.getId().equals(surveyQuestionId)) {
                return surveyQuestionEntity;
            }
        }

        return null;
    }

    /**
     * Stops the location search when the dialog is cancelled. An accuracy above 20 or exactly 0,
     * which is treated as no reading, tells the user to try again; for example 35 shows the toast
     * and 12 does not.
     */
    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
        locationAccuracyDialog.cancelDialog();
        viewModel.searchingLocation = false;

        if (viewModel.locationAccuracy > 20 || viewModel.locationAccuracy == 0) {
            Utility.showToasty(requireContext(), "Suitable location not found. Try again.");
        }
    }

    /**
     * Logs where the survey was filled, using the location captured in init; with no location
     * nothing is logged. The first geocoded address, if any, is added before the entry is queued
     * on the application for a later push.
     */
    private void logMilestoneLocation() {
        if (currentLocation != null) {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setDescription("User filled survey");
            locationEntity.setSalesRepEmail(Utility.getUserEmail(requireContext()));
            locationEntity.setDateTracked(new Date());
            locationEntity.setLatitude(currentLocation.getLatitude());
            locationEntity.setLongitude(currentLocation.getLongitude());
            List<Address> addresses = Utility.getStreetAddress(currentLocation, requireContext());
            if (addresses != null) {
                if (!addresses.isEmpty()) {
                    locationEntity.setPhysicalAddress(Utility.getAddress(addresses.get(0)));
                }
            }
            appContext.addLocationPendingPush(locationEntity);
        }
    }

    /**
     * Writes answers, questions and file paths as JSON under the keys the restore branch of
     * onViewCreated reads.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        savedInstanceState.putString(SURVEY_ANSWERS_STATE, viewModel.mGson.toJson(viewModel.mSurveyAnswers));
        savedInstanceState.putString(SURVEY_QUESTIONS_STATE, viewModel.mGson.toJson(viewModel.mSurveyQuestions));
        savedInstanceState.putBoolean(IS_SUBMITTING_STATE, viewModel.isSubmitting);
        savedInstanceState.putString(FILE_ANSWERS_STATE, viewModel.mGson.toJson(viewModel.mFileAnswers));

        // The progress dialog is dismissed so its window is not left attached to an activity that
        // is being torn down.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
