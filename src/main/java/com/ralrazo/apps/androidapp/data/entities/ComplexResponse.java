package com.ralrazo.apps.androidapp.data.entities;

/**
 * Result of a check or call that carries a typed value and a message for the user.
 */
public class ComplexResponse<T> {
    public T value;
    public String message;
}
