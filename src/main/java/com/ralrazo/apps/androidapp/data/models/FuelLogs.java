/*
 * Carries one fuel log entry (rep, vehicle plate, scanned reading image and its path, date,
 * speedometer reading, price per litre and litre count) between Android components as a
 * Parcelable. A Parcel holds no field names, so writeToParcel and the Parcel constructor must
 * handle fields in exactly the same order. The three numeric fields are boxed and may be null, so
 * each is preceded by a presence byte. CREATOR is the entry point the platform uses to rebuild
 * instances from a Parcel.
 */
package com.ralrazo.apps.androidapp.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FuelLogs implements Parcelable {

    public FuelLogs() {
    }

    /**
     * Reads the seven strings, then each nullable number, in the order writeToParcel wrote them.
     * Adding or reordering a field in one method but not the other shifts every later read.
     */
    public FuelLogs(Parcel in) {
        id = in.readString();
        salesRepId = in.readString();
        salesRep = in.readString();
        numberPlate = in.readString();
        fuelReadingScan = in.readString();
        fuelReadingScanPath = in.readString();
        datePlaced = in.readString();
        // A 0 byte marks a null value with nothing after it, and any other byte means the number
        // follows. For example, a reading of 1520.5 was written as byte 1 followed by the float
        // 1520.5.
        if (in.readByte() == 0) {
            speedometerReading = null;
        } else {
            speedometerReading = in.readFloat();
        }
        if (in.readByte() == 0) {
            pricePerLitre = null;
        } else {
            pricePerLitre = in.readDouble();
        }
        if (in.readByte() == 0) {
            numberOfLitres = null;
        } else {
            numberOfLitres = in.readDouble();
        }
    }

    @Override
    public String toString() {
        return "FuelLogs{" +
                "id='" + id + '\'' +
                ", salesRepId='" + salesRepId + '\'' +
                ", salesRep='" + salesRep + '\'' +
                ", numberPlate='" + numberPlate + '\'' +
                ", fuelReadingScan='" + fuelReadingScan + '\'' +
                ", fuelReadingScanPath='" + fuelReadingScanPath + '\'' +
                ", datePlaced='" + datePlaced + '\'' +
                ", speedometerReading=" + speedometerReading +
                ", pricePerLitre=" + pricePerLitre +
                ", numberOfLitres=" + numberOfLitres +
                '}';
    }

    public String id;
    public String salesRepId;
    public String salesRep;
    public String numberPlate;
    public String fuelReadingScan;
    public String fuelReadingScanPath;
    public String datePlaced;
    public Float speedometerReading;
    public Double pricePerLitre;
    public Double numberOfLitres;


    public static final Creator<FuelLogs> CREATOR = new Creator<FuelLogs>() {
        @Override
        public FuelLogs createFromParcel(Parcel in) {
            return new FuelLogs(in);
        }

        @Override
        public FuelLogs[] newArray(int size) {
            return new FuelLogs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused. Parcel.writeString handles null strings itself, but the boxed
     * numbers need the explicit flag byte because writeFloat and writeDouble take primitives and
     * unboxing null would throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(salesRepId);
        parcel.writeString(salesRep);
        parcel.writeString(numberPlate);
        parcel.writeString(fuelReadingScan);
        parcel.writeString(fuelReadingScanPath);
        parcel.writeString(datePlaced);
        if (speedometerReading == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(speedometerReading);
        }
        if (pricePerLitre == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(pricePerLitre);
        }
        if (numberOfLitres == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(numberOfLitres);
        }
    }
}
