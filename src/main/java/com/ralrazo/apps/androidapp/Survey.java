/*
 * Talks to the survey endpoint under Settings.baseUrl for the user whose email Utility returns: it
 * loads that user's surveys, submits answers, and fetches the latest submission for a survey and
 * client. Each method builds its own HttpClient, throws IllegalStateException when there is no
 * connection, and sends an "action" parameter naming the operation. Other failures are caught and
 * logged. After such a failure the load methods return null, and submitSurvey returns the
 * exception message. Survey lists are mapped field by field from org.json objects, while
 * submissions and results go through Gson.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Survey {

    /**
     * Used to build each HttpClient and to look up the user email.
     */
    Context context;

    public Survey(Context context){
        this.context = context;
    }

    // find salesrep surveys..
    public List<SalesRepSurveyView> getSalesRepSurvey() throws IllegalStateException {
        final HttpClient httpClient = new HttpClient(context);
        //check for internet connection
        if (!httpClient.isConnectedToInternet()) {
            throw new IllegalStateException("Not connected to the internet");
        }
        String url = Settings.baseUrl + "/survey";
        Map<String, String> postParams = new HashMap<>();
        postParams.put("action", "find_salesrep_survey");
        postParams.put("salesRepEmail", Utility.getUserEmail(context));
        String surveysJSONString;
        try {
           surveysJSONString = httpClient.makeServiceCall(url, HttpClient.GET, postParams);
           JSONArray jsonArray = new JSONArray(surveysJSONString);
           List<SalesRepSurveyView> salesRepSurveyList = new ArrayList<>();
           if(jsonArray.length() > 0){
               for(int i=0; i < jsonArray.length(); i++){
                   JSONObject salesRepSurveyJSON = jsonArray.getJSONObject(i);
                   if(salesRepSurveyJSON != null){
                       SalesRepSurveyView surveyView = new SalesRepSurveyView();

                       // read survey...
                       SurveyViewModel surveyViewModel = new SurveyViewModel();
                       JSONObject surveyJSON = salesRepSurveyJSON.getJSONObject("survey");
                       surveyViewModel.title = surveyJSON.getString("title");
                       surveyViewModel.active = surveyJSON.getString("active");
                       surveyViewModel.completionDate = surveyJSON.getString("completionDate");
                       surveyViewModel.id = surveyJSON.getString("id");
                       surveyViewModel.issueDate = surveyJSON.getString("issueDate");
                       surveyViewModel.salesUnit = surveyJSON.getString("salesUnit");
                       surveyViewModel.type = surveyJSON.getString("type");
                       surveyViewModel.notes = surveyJSON.getString("notes");
                       surveyViewModel.showPreviousSubmission = surveyJSON.getBoolean("showPreviousSubmission");

                       // link survey to survey view now
                       surveyView.survey = surveyViewModel;

                       JSONArray surveyQuestionsJSONArray = salesRepSurveyJSON.getJSONArray("surveyQuestions");
                       for (int q=0; q<surveyQuestionsJSONArray.length(); q++){

                           SalesRepSurveyQuestionView surveyQuestion = new SalesRepSurveyQuestionView();

                           JSONObject qObj = surveyQuestionsJSONArray.getJSONObject(q);


                           QuestionView questionView = new QuestionView();
                           JSONObject questionJSONObj = qObj.getJSONObject("question");
                           questionView.questionType = questionJSONObj.getString("questionType");
                           // The question id is read under the key "Id" with a capital I, unlike
                           // the lowercase "id" used for surveys and answers.
                           questionView.Id = questionJSONObj.getString("Id");
                           questionView.questionDescription = questionJSONObj.getString("questionDescription");

                           surveyQuestion.question = questionView;

                           // Only these three question types read an "answers" array; other types
                           // add no answers.
                           if(questionView.questionType.equals("Multiple Choice")
                                   || questionView.questionType.equals("Open Ended Multiple Choice")
                                   || questionView.questionType.equals("Closed Multiple")){
                               JSONArray answersJSONArray = qObj.getJSONArray("answers");
                               for (int j=0; j < answersJSONArray.length(); j++){
                                    QuestionAnswersView answerView = new QuestionAnswersView();
                                    JSONObject qaObj = answersJSONArray.getJSONObject(j);

                                    answerView.id = qaObj.getString("id");
                                    answerView.answerDescription = qaObj.getString("answerDescription");
                                    surveyQuestion.answers.add(answerView);
                               }
                           }
                           // read the answer type and add the question to the survey
                           questionView.answerType = questionJSONObj.getString("answerType");
                           surveyView.surveyQuestions.add(surveyQuestion);
                       }
                       salesRepSurveyList.add(surveyView);
                   }
               }
               return salesRepSurveyList;
           }

        } catch (Exception exp){
            Log.d("e", String.valueOf(exp.getMessage()));
        }
        return null;
    }


    public String submitSurvey(SurveyAnswerModelBinder surveyAnswerModelBinder, List<String> images) throws IllegalStateException{
        final String url = Settings.baseUrl + "/survey";

        final HttpClient httpClient = new HttpClient(context);
        //check for internet connection
        if(!httpClient.isConnectedToInternet()){
            throw new IllegalStateException("not connected to the internet");
        }

        //generate unique token for this submission.
        int token = new Random(new Date().getTime()).nextInt();
        // The token is a random int seeded with the current time and made non-negative;
        // Integer.MIN_VALUE times -1 overflows back to itself, so that one value stays negative.
        if(token < 0){
            token = token * -1;
        }
        String tokenStr = String.valueOf(token);
        // Set on the binder before serializing so the token is part of the JSON.
        surveyAnswerModelBinder.setSurveyResultToken(tokenStr);

        Gson gson = new Gson();
        String json = gson.toJson(surveyAnswerModelBinder);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("action", "submit_survey");
        postParams.put("surveyAnswers", json);

        String result;
        try {
            // Without images the answers go as a plain POST; with images, the same params and the
            // images go together in a multipart call.
            if(images == null || images.isEmpty()) {
                result = httpClient.makeServiceCall(url, HttpClient.POST, postParams);
            } else {
                result = httpClient.makeMultiPartCall(url, postParams, images);
            }
            return result;
        } catch (Exception exp) {
            Log.d("e", String.valueOf(exp.getMessage()));
            // On failure the exception message is returned in place of a reply, so callers get a
            // string either way.
            return exp.getMessage();
        }
    }


    /**
     * A null surveyId or clientId throws NullPointerException at toString, which is outside the
     * try, so it reaches the caller.
     */
    public SurveyResultView findLatestSalesRepSurveyResultSubmission(Integer surveyId, Integer clientId) throws IllegalStateException {

        HttpClient httpClient = new HttpClient(context);

        if(!httpClient.isConnectedToInternet()){
            throw new IllegalStateException("Not connected to the internet");
        }

        Map<String, String> params = new HashMap<>();
        params.put("action", "find_latest_salesrep_survey_submission");
        params.put("surveyId", surveyId.toString());
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientId", clientId.toString());

        String url = Settings.baseUrl + "/survey";

        try {
            String resultJson = httpClient.makeServiceCall(url, HttpClient.GET, params);
            Gson gson = new Gson();
            // Gson yields null for an empty reply; that case is only logged, and the null is
            // returned as is.
            SurveyResultView result = gson.fromJson(resultJson, new TypeToken<SurveyResultView>(){}.getType());
            if(result == null){
                Log.d("Error", "Result view is null");
            }
            return result;
        } catch (Exception exp){
            Log.d("Error", String.valueOf(exp.getMessage()));
        }
        return null;
    }

}
