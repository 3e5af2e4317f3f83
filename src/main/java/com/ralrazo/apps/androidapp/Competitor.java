package com.ralrazo.apps.androidapp;

/**
 * A competitor tracked in a share-of-shelf category.
 */
public class Competitor implements java.io.Serializable {
    public String id;
    public String name;
}
