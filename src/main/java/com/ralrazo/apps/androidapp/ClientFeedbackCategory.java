package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback or share-of-shelf category. Share-of-shelf categories also carry the shelf settings
 * and the competitors tracked in the category.
 */
public class ClientFeedbackCategory implements java.io.Serializable {
    public String Id;
    public String category;
    public String displayBrand;
    public String datePlaced;
    public String description;
    public boolean isShareOfShelf;
    public double totalShareOfShelf;
    public double targetShareOfShelf;
    public List<Competitor> competitors = new ArrayList<>();

    @Override
    public String toString() {
        return category;
    }
}
