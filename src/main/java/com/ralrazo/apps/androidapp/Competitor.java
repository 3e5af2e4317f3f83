package com.ralrazo.apps.androidapp;

/**
 * A competitor tracked in a share-of-shelf category.
 */
public class Competitor {
    public String id;
    public String name;
}
