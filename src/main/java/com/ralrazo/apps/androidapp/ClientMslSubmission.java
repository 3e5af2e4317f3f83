package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * The quantities found at a client for its must-stock products; sent as JSON.
 */
public class ClientMslSubmission {
    public int clientId;
    public String salesRepEmail;
    public List<MslProduct> products = new ArrayList<>();
}
