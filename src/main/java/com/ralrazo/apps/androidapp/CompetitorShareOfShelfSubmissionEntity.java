package com.ralrazo.apps.androidapp;

/**
 * A competitor's shelf occupancy in a share-of-shelf submission; sent as JSON.
 */
public class CompetitorShareOfShelfSubmissionEntity {
    private int competitorId;
    private double competitorOccupancy;

    public void setCompetitorId(int competitorId) {
        this.competitorId = competitorId;
    }

    public void setCompetitorOccupancy(double competitorOccupancy) {
        this.competitorOccupancy = competitorOccupancy;
    }
}
