package com.ralrazo.apps.androidapp;

/**
 * Result of a server call: a status text for the user and the parsed value, if any.
 */
public class Response {
    public String status;
    public Object value;
}
