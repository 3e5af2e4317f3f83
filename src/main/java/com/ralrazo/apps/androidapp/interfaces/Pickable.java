package com.ralrazo.apps.androidapp.interfaces;

/**
 * An item that the PickerActivity lists: its title is shown and the search box filters on it.
 */
public interface Pickable {
    String getTitle();

    boolean search(String text);
}
