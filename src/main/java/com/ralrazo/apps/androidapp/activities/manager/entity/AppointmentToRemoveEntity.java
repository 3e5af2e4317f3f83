package com.ralrazo.apps.androidapp.activities.manager.entity;

import com.google.gson.Gson;

/**
 * An appointment to remove. toString gives its JSON, so a list of these prints as a JSON array.
 */
public class AppointmentToRemoveEntity {
    public String id;
    public String category;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
