/*
 * Stores survey submissions locally, tracks their completed, submitting and submitted flags, and
 * sends them after a location check. A submission goes first to a ProximitySuitabilityWorker,
 * which asks for a proximity verdict when the submission has a client and, unless that verdict
 * refuses it, calls submitSurvey on its background thread. submitSurvey marks the row as
 * submitting and runs getSubmissionRefusal. It then passes the answers and files to the survey
 * handler, and either deletes the row on success or records the error on it. submitCompleteSurveys
 * sends every pending completed submission this way and counts the callbacks so that it reports
 * one final onCompleted.
 */
package com.ralrazo.apps.androidapp.repositories;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.SurveyAnswerModelBinder;
import com.ralrazo.apps.androidapp.SurveyAnswerView;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.models.Client;
import com.ralrazo.apps.androidapp.data.models.Survey;
import com.ralrazo.apps.androidapp.data.models.SurveyAnswer;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SurveySubmissionsRepository {

    private final String TAG = SurveySubmissionsRepository.class.getName();
    private final Context context;
    /**
     * Verdict of the most recent worker's proximity check; null when that submission had no client
     * or the check itself returned null.
     */
    ComplexResponse<Boolean> proximitySuitability;
    /**
     * The submission and callback that submitSurvey sends; each proximity worker sets them just
     * before it calls submitSurvey.
     */
    SurveySubmission surveySubmission;
    SurveySubmissionCallback surveySubmissionCallback;

    public SurveySubmissionsRepository(Context context) {
        this.context = context;
    }

    /**
     * Sets completed and saves. The same object is returned, as with the other mark methods.
     */
    public SurveySubmission markCompleted(SurveySubmission surveySubmission) {
        surveySubmission.setCompleted(true);
        surveySubmission.save();
        return surveySubmission;
    }

    public SurveySubmission markSubmitted(SurveySubmission surveySubmission) {
        surveySubmission.setSubmitted(true);
        surveySubmission.save();
        return surveySubmission;
    }

    /**
     * submitSurvey sets this same flag itself before sending.
     */
    public SurveySubmission markSubmitting(SurveySubmission surveySubmission) {
        surveySubmission.setSubmitting(true);
        surveySubmission.save();
        return surveySubmission;
    }

    /**
     * Before saving, the survey reference is swapped for the row that a local query finds by the
     * survey's server id.
     */
    public SurveySubmission saveSubmission(SurveySubmission surveySubmission) {
        if (surveySubmission.getSurvey() != null) {
            surveySubmission.setSurvey((Survey) new Select().from(Survey.class).where("server_id = ?", surveySubmission.getSurvey().getServerId()).executeSingle());
        }
        surveySubmission.save();
        return surveySubmission;
    }

    /**
     * Clears completed and submitted but leaves submitting as it was, then saves through
     * saveSubmission.
     */
    public SurveySubmission saveNewSubmission(SurveySubmission surveySubmission) {
        surveySubmission.setCompleted(false);
        surveySubmission.setSubmitted(false);
        return saveSubmission(surveySubmission);
    }

    /**
     * Returns every submission, with the highest local id first.
     */
    public List<SurveySubmission> getSubmissions() {
        List<SurveySubmission> submissions = new Select().from(SurveySubmission.class).orderBy("id DESC").execute();
        for (SurveySubmission surveySubmission : submissions) {
            if (surveySubmission.getSurvey() != null && !surveySubmission.getSurvey().getSurveyType().equalsIgnoreCase("general")) {
                Gson jsonConverterForSurveysByClientType = Utility.getGsonConverterBuilder().excludeFieldsWithoutExposeAnnotation().create();
            }
        }
        return submissions;
    }

    public List<SurveySubmission> getSubmittedSubmissions() {
        return new Select().from(SurveySubmission.class).where("submitted = ?", true).orderBy("id DESC").execute();
    }

    public List<SurveySubmission> getDraftSubmissions() {
        return new Select().from(SurveySubmission.class).where("completed = ?", false).orderBy("id DESC").execute();
    }

    /**
     * This is the queue submitCompleteSurveys sends, filtered on completed = true, submitted =
     * false and submitting = false. A row whose send failed has submitting cleared again, so it
     * reappears here, while a row that was sent has been deleted.
     */
    public List<SurveySubmission> getPendingCompletedSubmissions() {
        return new Select().from(SurveySubmission.class).where("completed = ?", true).where("submitted = ?", false).where("submitting = ?", false).orderBy("id DESC").execute();
    }


    public void delete(SurveySubmission surveySubmission) {
        surveySubmission.delete();
    }

    /**
     * Loads by local row id, not by server id.
     */
    public SurveySubmission find(long id) {
        return SurveySubmission.load(SurveySubmission.class, id);
    }

    /**
     * The proximity check runs in an AsyncTask, which then calls submitSurvey on its background
     * thread.
     */
    public void submitSurveyWithProximitySuitabilityCheck(SurveySubmission surveySubmission, SurveySubmissionCallback surveySubmissionCallback) {
        this.surveySubmission = surveySubmission;
        this.surveySubmissionCallback = surveySubmissionCallback;

        // AsyncTask.execute is meant to be called on the main thread, so callers of this method
        // must run there. The method returns before the check finishes.
        new ProximitySuitabilityWorker(surveySubmissionCallback).execute(surveySubmission);
    }

    /**
     * Sends the submission and callback last stored in the shared fields, skipping the worker's
     * proximity check; getSubmissionRefusal still runs.
     */
    public void submitSurvey() {
        submitSurvey(this.surveySubmission, this.surveySubmissionCallback);
    }

    /**
     * Does all its work on the calling thread, which is the worker's background thread when this
     * is reached through the proximity check.
     */
    private void submitSurvey(final SurveySubmission surveySubmission, SurveySubmissionCallback surveySubmissionCallback) {
        com.ralrazo.apps.androidapp.Survey surveyHandler = new com.ralrazo.apps.androidapp.Survey(context);

        SurveyAnswerModelBinder surveyAnswerModelBinder = new SurveyAnswerModelBinder();
        // getSurvey must be set. The binder carries the survey's server id, the user email, one
        // view per answer and, when there is a client, the client's server id.
        surveyAnswerModelBinder.setSurveyId(surveySubmission.getSurvey().getServerId());
        surveyAnswerModelBinder.setSalesRepEmail(Utility.getUserEmail(context));

        List<SurveyAnswerView> answerViews = new ArrayList<>();
        for (SurveyAnswer surveyAnswer : surveySubmission.getSurveyAnswers()) {
            answerViews.add(SurveyAnswerEntity.fromModel(surveyAnswer).toSurveyAnswerView());
        }
        surveyAnswerModelBinder.setQuestionAnswers(answerViews);

        if (surveySubmission.getClient() != null) {
            surveyAnswerModelBinder.setClientId(surveySubmission.getClient().getServerId());
        }

        // submitting is saved and onSubmitting fired before the refusal check, so a refused or
        // failed send must clear the flag again, as both branches below do.
        surveySubmission.setSubmitting(true);
        surveySubmission.save();

        surveySubmissionCallback.onSubmitting(surveySubmission);

        try {
            // null means the submission may be sent; any other value is the refusal text.
            String proximateSuitabilityResult = getSubmissionRefusal(surveySubmission);

            if (proximateSuitabilityResult == null) {
                String result;
                // Files come from the values of the submission's file map, or an empty list when
                // there is no map.
                if (surveySubmission.getFiles() != null) {
                    result = surveyHandler.submitSurvey(surveyAnswerModelBinder, new ArrayList<>(surveySubmission.getFiles().values()));
                } else {
                    result = surveyHandler.submitSurvey(surveyAnswerModelBinder, new ArrayList<>());
                }
                // Only the exact text "submitted" counts as success. Any other result becomes the
                // error message, and a null result uses a fixed retry message.
                if (!"submitted".equals(result)) {
                    throw new Exception(result != null ? result : "Could not submit. Try again.");
                }
                // The row is deleted once the server accepted it, and the callback receives the
                // deleted object.
                surveySubmission.delete();
                surveySubmissionCallback.onSuccess(surveySubmission);
            } else {
                // The refusal text is stored in submissionError and submitting is cleared, so a
                // completed row is picked up again by getPendingCompletedSubmissions.
                surveySubmission.setSubmitting(false);
                surveySubmission.setSubmissionError(proximateSuitabilityResult);
                surveySubmission.save();
                surveySubmissionCallback.onError();
            }
        } catch (Exception e) {
            // Handler failures and non-success results land here and are treated the same way as a
            // refusal.
            surveySubmission.setSubmitting(false);
            surveySubmission.setSubmissionError(e.getMessage());
            surveySubmission.save();
            surveySubmissionCallback.onError();
        }

    }

    /**
     * Submits every pending completed submission, each with its own submission and callback.
     */
    public void submitCompleteSurveys(final SurveySubmissionsCallback surveySubmissionsCallback) {
        // First, submit surveys marked as complete
        List<SurveySubmission> surveySubmissions = getPendingCompletedSubmissions();
        // Callbacks can arrive on worker threads and on the main thread, so both result lists are
        // synchronized and the finish count is atomic.
        final List<SurveySubmission> submittedSurveys = Collections.synchronizedList(new ArrayList<SurveySubmission>());
        final List<SurveySubmission> errorSubmittedSurveys = Collections.synchronizedList(new ArrayList<SurveySubmission>());
        final AtomicInteger finishedCount = new AtomicInteger();
        // With nothing pending, onCompleted fires at once with two empty lists and the loop below
        // does nothing.
        if (surveySubmissions.isEmpty()) {
            surveySubmissionsCallback.onCompleted(submittedSurveys, errorSubmittedSurveys);
        }

        for (int i = 0; i < surveySubmissions.size(); i++) {
            final SurveySubmission surveySubmission = surveySubmissions.get(i);

            final int finalI = i;
            // Each call overwrites the shared fields, but each callback here captures its own
            // submission, so every result is counted against the right one.
            submitSurveyWithProximitySuitabilityCheck(surveySubmission, new SurveySubmissionCallback() {
                @Override
                public void onSubmitting(SurveySubmission surveySubmission) {
                    surveySubmissionsCallback.onSubmitting(surveySubmission);
                }

                @Override
                public void onSuccess(SurveySubmission surveySubmission) {
                    submittedSurveys.add(surveySubmission);
                    surveySubmissionsCallback.onSuccess(surveySubmission);
                    // onCompleted is fired once the callbacks of every submission have
                    // finished.
                    if (finishedCount.incrementAndGet() == surveySubmissions.size()) {
                        surveySubmissionsCallback.onCompleted(submittedSurveys, errorSubmittedSurveys);
                    }
                }

                @Override
                public void onError() {
                    // surveySubmission here is the loop's submission, since onError has no
                    // argument. A refusal from the worker's proximity check also arrives here.
                    errorSubmittedSurveys.add(surveySubmission);
                    surveySubmissionsCallback.onError(surveySubmission);
                    // Example: with 3 pending sends, 2 successes and 1 refusal, whichever of the
                    // three callbacks runs last sees count 3 and reports lists of 2 and 1.
                    if (finishedCount.incrementAndGet() == surveySubmissions.size()) {
                        surveySubmissionsCallback.onCompleted(submittedSurveys, errorSubmittedSurveys);
                    }
                }
            });
        }

    }

    /**
     * Returns null when sending may go ahead, or otherwise the text to store as the error. Only
     * client-based surveys are checked. A rep with one of today's appointments for this client in
     * session passes; any other rep must have a known location, the client must have coordinates,
     * and the distance must be at most 200 metres.
     */
    private String getSubmissionRefusal(SurveySubmission surveySubmission) {
        Survey survey = surveySubmission.getSurvey();

        Location currentLocation = ((RalrazoApplication) context.getApplicationContext()).getCurrentLocation();

        // The type is compared case-sensitively, so only the exact text client-based triggers the
        // checks.
        if (survey.getSurveyType().equals("client-based")) {
            final Client client = surveySubmission.getClient();
            Date selectedAppointmentDate = new Date();
            String selectedDate = Utility.formatDateToDayMonthYear(selectedAppointmentDate);

            com.ralrazo.apps.androidapp.Client clientHandler = new com.ralrazo.apps.androidapp.Client(context);
            String salesRepEmail = Utility.getUserEmail(context);
            boolean isVisitingClient = false;
            List<SalesRepAppointmentEntity> salesRepAppointments = clientHandler.getSalesRepAppointments(selectedDate);
            for (SalesRepAppointmentEntity salesRepAppointmentEntity : salesRepAppointments) {
                // The appointment's ClientId is text, so the client's server id is converted with
                // String.valueOf before comparing; the status match ignores case.
                if (salesRepAppointmentEntity.ClientId.equals(String.valueOf(client.getServerId())) && salesRepAppointmentEntity.Status.equalsIgnoreCase("in session")) {
                    isVisitingClient = true;
                    break;
                }
            }

            if (!isVisitingClient) {
                if (currentLocation == null) {
                    return "We do not have your location which is required to submit client based survey. Try again.";
                }
                // A value of -1 for both latitude and longitude means the client has no location.
                // A client with only one of the two at -1 is still measured.
                if (client.getLatitude() == -1 && client.getLongitude() == -1) {
                    return "Client location not set";
                }
                double metersAwayFromClient = Utility.getDistanceBetweenCordinates(currentLocation.getLatitude(), currentLocation.getLongitude(), client.getLatitude(), client.getLongitude());
                // Example: 250.3 metres away is refused with that distance in the message, while
                // 200.0 metres or less passes.
                if (metersAwayFromClient > 200.0) {
                    String distanceInMetersForDisplay = Utility.formatToTwoDecimalPlaces(metersAwayFromClient);
                    String clientAlias = Utility.getClientAlias(context);
                    return "You are " + distanceInMetersForDisplay + " Metres away from " + clientAlias + " site. You need to be within 50 metres.";
                }
            }
        }


        // Log location tracking
        if (currentLocation != null) {
            // Reached for every survey that was not refused, including types that get no client
            // check, so refusals queue no tracking entry.
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setDescription("User filled survey");
            locationEntity.setSalesRepEmail(Utility.getUserEmail(context));
            locationEntity.setDateTracked(new Date());
            locationEntity.setLatitude(currentLocation.getLatitude());
            locationEntity.setLongitude(currentLocation.getLongitude());

            // The first address found, if any, becomes the physical address; otherwise that field
            // stays unset.
            List<Address> streetAddress = Utility.getStreetAddress(currentLocation, context);
            if (streetAddress != null && !streetAddress.isEmpty()) {
                locationEntity.setPhysicalAddress(Utility.getAddress(streetAddress.get(0)));
            }

            RalrazoApplication ralrazoApplication = (RalrazoApplication) context.getApplicationContext();
            // The entry is queued on the application object through addLocationPendingPush rather
            // than used here.
            ralrazoApplication.addLocationPendingPush(locationEntity);
        }

        return null;
    }

    /**
     * Removes every submission row, whatever its flags, and calls onSuccess synchronously.
     */
    public void deleteAll(DeleteSubmissionsCallback callback) {
        new Delete().from(SurveySubmission.class).execute();
        callback.onSuccess();
    }

    /**
     * Each worker carries its own submission, callback and check result. The workers run one after
     * another, and the suitable submission is sent from the background thread.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<SurveySubmission, Void, Void> {
        private final SurveySubmissionCallback callback;
        private SurveySubmission submission;
        /**
         * null when the submission has no client or the check returned null; both cases count as
         * suitable.
         */
        private ComplexResponse<Boolean> suitability;

        ProximitySuitabilityWorker(SurveySubmissionCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(SurveySubmission... surveySubmissions) {
            submission = surveySubmissions[0];
            // The proximity check runs only for submissions with a client. Without one,
            // suitability stays null and the submission goes straight to submitSurvey.
            if (submission.getClient() != null) {
                SalesRep salesRepHandler = new SalesRep(context);
                suitability = salesRepHandler.proximitySuitable(ClientEntity.fromModel(submission.getClient()));
            }
            // Copied to the shared field so that the latest verdict can be read outside the
            // worker.
            proximitySuitability = suitability;
            // Sending happens here on the background thread, while a refusal is left to
            // onPostExecute, which runs on the main thread.
            if (suitability == null || suitability.value) {
                surveySubmission = submission;
                surveySubmissionCallback = callback;
                submitSurvey(submission, callback);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A refused submission never reached submitSurvey, so its submitting flag was not set
            // and its submissionError is not filled; the reason appears only in the toast.
            if (suitability != null && !suitability.value) {
                // When refused, the submission is saved, a toast shows the reason and the
                // callback is told.
                submission.save();
                Utility.showToasty(context, suitability.message);
                callback.onError();
            }
        }
    }

    /**
     * When submitSurvey runs, it reports onSubmitting and then either onSuccess or onError, and
     * any error text is stored in the submission's submissionError. A refusal from the worker
     * reports only onError.
     */
    public interface SurveySubmissionCallback {
        void onSubmitting(SurveySubmission surveySubmission);

        void onSuccess(SurveySubmission surveySubmission);

        void onError();
    }

    /**
     * onError with a submission fires once for each failed submission, and onCompleted fires once
     * with the lists of sent and failed submissions.
     */
    public interface SurveySubmissionsCallback {
        void onSubmitting(SurveySubmission surveySubmission);

        void onSuccess(SurveySubmission surveySubmission);

        void onCompleted(List<SurveySubmission> surveySubmissions, List<SurveySubmission> errorSurveySubmissions);

        void onError(SurveySubmission submission);

        void onError();
    }

    public interface DeleteSubmissionsCallback {
        void onSuccess();

        void onError();
    }

}
