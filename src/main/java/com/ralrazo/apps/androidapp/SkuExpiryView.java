/*
 * Carries one sku expiry record as public fields and lets Android pass it inside a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Each of the
 * two nullable Integers is preceded by a presence byte.
 */
package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuExpiryView implements Parcelable {
    public String id, productCode, productName, clientName, batchNo, expiryDate, timeToExpiry,
            comments, status, DatePlaced, clientId, salesRep, salesRepId;
    /**
     * These are nullable, unlike primitives, which is why each is written with a flag byte.
     */
    public Integer daysToExpiry , quantity;

    /**
     * Reads in exactly the order writeToParcel writes. clientId comes right after clientName
     * rather than in declaration order, and swapping any two reads would shift every later value.
     */
    protected SkuExpiryView(Parcel in) {
        id = in.readString();
        productCode = in.readString();
        productName = in.readString();
        clientName = in.readString();
        clientId = in.readString();
        batchNo = in.readString();
        expiryDate = in.readString();
        comments = in.readString();
        status = in.readString();
        salesRep = in.readString();
        salesRepId = in.readString();
        DatePlaced = in.readString();
        timeToExpiry = in.readString();
        // A 0 flag means the writer stored no int, so none is read.
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readInt();
        }
        if (in.readByte() == 0) {
            daysToExpiry = null;
        } else {
            daysToExpiry = in.readInt();
        }
    }

    /**
     * Android finds this factory through the CREATOR name when rebuilding the object from a
     * Parcel.
     */
    public static final Creator<SkuExpiryView> CREATOR = new Creator<SkuExpiryView>() {
        @Override
        public SkuExpiryView createFromParcel(Parcel in) {
            return new SkuExpiryView(in);
        }

        @Override
        public SkuExpiryView[] newArray(int size) {
            return new SkuExpiryView[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(productCode);
        dest.writeString(productName);
        dest.writeString(clientName);
        dest.writeString(clientId);
        dest.writeString(batchNo);
        dest.writeString(expiryDate);
        dest.writeString(comments);
        dest.writeString(status);
        dest.writeString(salesRep);
        dest.writeString(salesRepId);
        dest.writeString(DatePlaced);
        dest.writeString(timeToExpiry);
        // A quantity of 12 writes byte 1 then int 12; null writes only byte 0, matching the reads
        // in the constructor.
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantity);
        }
        if (daysToExpiry == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(daysToExpiry);
        }
    }
}
