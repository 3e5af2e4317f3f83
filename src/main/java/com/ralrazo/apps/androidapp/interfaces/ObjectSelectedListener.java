package com.ralrazo.apps.androidapp.interfaces;

/**
 * Receives one object, or the message telling why none could be had.
 */
public interface ObjectSelectedListener<T> {
    void onSelected(T object);

    void onFailed(String message);
}
