/*
 * Holds one opportunity-matrix row: sales stage, opportunity id, client and opportunity counts
 * kept as strings, the opportunity type and a nullable total value. It implements Parcelable so
 * instances can travel in Intents and Bundles. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR rebuilds instances from a parcel.
 */
package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

public class OpportunityMatrixEntity implements Parcelable{

    public String salesStage;
    public String opportunityId;
    public String numberOfClientsInStage;
    public String numberOfOpportunities;
    public String opportunityType;
    public Double totalValue;

    public OpportunityMatrixEntity(final String salesStage, final String opportunityId,
                                   final String numberOfClientsInStage, final String numberOfOpportunities,
                                   final String opportunityType, final Double totalValue){

        this.salesStage = salesStage;
        this.opportunityId = opportunityId;
        this.numberOfClientsInStage = numberOfClientsInStage;
        this.numberOfOpportunities = numberOfOpportunities;
        this.opportunityType = opportunityType;
        this.totalValue = totalValue;
    }
    public OpportunityMatrixEntity(){

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * value.
     */
    protected OpportunityMatrixEntity(Parcel in) {
        salesStage = in.readString();
        opportunityId = in.readString();
        numberOfClientsInStage = in.readString();
        numberOfOpportunities = in.readString();
        opportunityType = in.readString();
        // A flag byte comes before the value so a null total survives: 0 means null and no double
        // follows, while 1 then 12.5 restores 12.5.
        if (in.readByte() == 0) {
            totalValue = null;
        } else {
            totalValue = in.readDouble();
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Creator<OpportunityMatrixEntity> CREATOR = new Creator<OpportunityMatrixEntity>() {
        @Override
        public OpportunityMatrixEntity createFromParcel(Parcel in) {
            return new OpportunityMatrixEntity(in);
        }

        @Override
        public OpportunityMatrixEntity[] newArray(int size) {
            return new OpportunityMatrixEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(salesStage);
        dest.writeString(opportunityId);
        dest.writeString(numberOfClientsInStage);
        dest.writeString(numberOfOpportunities);
        dest.writeString(opportunityType);
        // Writes the presence byte the Parcel constructor checks, since writeDouble cannot take a
        // null Double.
        if (totalValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalValue);
        }
    }
}
