package com.ralrazo.apps.androidapp.activities.new_client;

/**
 * The outcome of saving a new client: the server's message ("added", or text telling that the
 * client exists), or why nothing was sent.
 */
public class ClientResponse {
    public String message;

    public ClientResponse() {
    }
}
