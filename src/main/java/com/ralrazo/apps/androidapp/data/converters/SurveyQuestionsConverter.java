package com.ralrazo.apps.androidapp.data.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.apps.androidapp.data.entities.SurveyQuestionEntity;

import java.util.List;

/**
 * Keeps a survey's questions in one text column of the `surveys` table, as JSON.
 */
public class SurveyQuestionsConverter {
    @TypeConverter
    public static String questionsToJson(List<SurveyQuestionEntity> questions) {
        return questions == null ? null : new Gson().toJson(questions);
    }

    @TypeConverter
    public static List<SurveyQuestionEntity> jsonToQuestions(String json) {
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<SurveyQuestionEntity>>() {
        }.getType());
    }
}
