package com.ralrazo.apps.androidapp.repositories;

import android.content.Context;

import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the surveys assigned to the rep.
 */
public class SurveysRepository {
    private final Context context;

    public SurveysRepository(Context context) {
        this.context = context;
    }

    /**
     * Fetches the rep's surveys, with their questions, from the server; nothing is kept here, so
     * every call (refresh or not) asks the server. The callback fires on a background thread; its
     * boolean tells that the list came from the server. With a search term only the surveys whose
     * title contains it (ignoring case) are returned.
     */
    public void getSurveys(final GetSurveysCallback callback, final boolean refresh, final String search) {
        HttpUrl url = HttpUrl.parse(Settings.baseUrl + "/survey").newBuilder()
                .addQueryParameter("action", "find_salesrep_surveys_entities")
                .addQueryParameter("salesRepEmail", Utility.getUserEmail(context))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = Utility.getGsonConverterBuilder("dd/MM/yyyy").create();
                    List<SurveyEntity> surveys = gson.fromJson(response.body().string(),
                            new TypeToken<List<SurveyEntity>>() {
                            }.getType());
                    if (surveys == null) {
                        surveys = new ArrayList<>();
                    }
                    if (search != null) {
                        List<SurveyEntity> matching = new ArrayList<>();
                        for (SurveyEntity survey : surveys) {
                            if (survey.getTitle() != null
                                    && survey.getTitle().toLowerCase().contains(search.toLowerCase())) {
                                matching.add(survey);
                            }
                        }
                        surveys = matching;
                    }
                    callback.onSuccess(surveys, true);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    public interface GetSurveysCallback {
        void onSuccess(List<SurveyEntity> surveys, boolean isOnline);

        void onError(Exception e);
    }

    public interface DeleteOfflineSurveysCallback {
        void onSuccess();

        void onError(Exception e);
    }
}
