package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One sales opportunity of a client, or one entry of an opportunity's edit history. It is
 * Parcelable for the kanban fragments' arguments and Serializable for the uploads screen's extra.
 */
public class OpportunityEntity implements Parcelable, Serializable {
    public String opportunityId;
    public String clientId;
    public String clientName;
    public String status;
    public String closureDate;
    public String datePlaced;
    public String dateEdited;
    public String details;
    public String estimatedValue;
    public String salesStage;
    public String opportunityType;
    public String target;
    public String targetAlias;
    public String alia;
    public String clientContactName;
    public String clientContactId;
    public String[] resources = new String[0];

    public OpportunityEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected OpportunityEntity(Parcel in) {
        opportunityId = in.readString();
        clientId = in.readString();
        clientName = in.readString();
        status = in.readString();
        closureDate = in.readString();
        datePlaced = in.readString();
        dateEdited = in.readString();
        details = in.readString();
        estimatedValue = in.readString();
        salesStage = in.readString();
        opportunityType = in.readString();
        target = in.readString();
        targetAlias = in.readString();
        alia = in.readString();
        clientContactName = in.readString();
        clientContactId = in.readString();
        resources = in.createStringArray();
    }

    public static final Creator<OpportunityEntity> CREATOR = new Creator<OpportunityEntity>() {
        @Override
        public OpportunityEntity createFromParcel(Parcel in) {
            return new OpportunityEntity(in);
        }

        @Override
        public OpportunityEntity[] newArray(int size) {
            return new OpportunityEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(opportunityId);
        dest.writeString(clientId);
        dest.writeString(clientName);
        dest.writeString(status);
        dest.writeString(closureDate);
        dest.writeString(datePlaced);
        dest.writeString(dateEdited);
        dest.writeString(details);
        dest.writeString(estimatedValue);
        dest.writeString(salesStage);
        dest.writeString(opportunityType);
        dest.writeString(target);
        dest.writeString(targetAlias);
        dest.writeString(alia);
        dest.writeString(clientContactName);
        dest.writeString(clientContactId);
        dest.writeStringArray(resources);
    }
}
