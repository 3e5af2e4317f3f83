package com.ralrazo.apps.androidapp.data.models;

import com.ralrazo.apps.androidapp.interfaces.Pickable;

import lombok.Getter;
import lombok.Setter;

/**
 * A picker item with an id, a name (its title) and a description, both searched.
 */
@Getter
@Setter
public abstract class PickableItem implements Pickable {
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
