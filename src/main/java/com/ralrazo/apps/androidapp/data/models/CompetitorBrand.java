package com.ralrazo.apps.androidapp.data.models;

import com.ralrazo.apps.androidapp.interfaces.Pickable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CompetitorBrand implements Pickable {
    private long id;
    private String name;
    private String description;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean search(String text) {
        // Case-insensitive substring match, first on name, then on description.
        if (name != null && name.toLowerCase().contains(text.toLowerCase())) {
            return true;
        }
        return description != null && description.toLowerCase().contains(text.toLowerCase());
    }
}
