package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * The must-stock list of a client.
 */
public class ClientMslEntity {
    public List<ProductEntity> msls = new ArrayList<>();
}
