package com.ralrazo.apps.androidapp.interfaces;

/**
 * Receives one selected or produced object.
 */
public interface ObjectListener<T> {
    void onSelected(T object);
}
