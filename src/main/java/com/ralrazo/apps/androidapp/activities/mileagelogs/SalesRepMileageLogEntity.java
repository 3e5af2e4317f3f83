/*
 * Holds one trip record and lets it travel between activities inside an Intent through Android's
 * Parcelable mechanism. The parcel constructor reads exactly the sequence that writeToParcel
 * writes: twelve strings in declaration order, then, for each of the four Double fields, a
 * one-byte presence flag followed by the value only when it is present. Adding, removing or
 * reordering a field must therefore be done in both methods together, or every later field is read
 * from the wrong position.
 */
package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesRepMileageLogEntity implements Parcelable {
    public String from;
    public String destination;
    /**
     * Filled from the server's scan keys; the PhonePath pair comes from separate keys in the same
     * reply.
     */
    public String scan1path;
    public String scan2path;
    public String scan1PhonePath;
    public String scan2PhonePath;
    public String id;
    public String postAddress;
    /**
     * Kept as text; the list screen shows "1" as Yes and any other value as No.
     */
    public String roundTrip;
    public String details;
    public String datePlaced;
    public String numberPlate;

    /**
     * Boxed so that an absent value can be represented as null and survive the parcel round trip.
     */
    public Double reading1;
    public Double reading2;
    public Double latitude;
    public Double longitude;



    /**
     * Used by the loader, which then assigns the public fields one by one.
     */
    public SalesRepMileageLogEntity() {
    }

    protected SalesRepMileageLogEntity(Parcel in) {
        from = in.readString();
        destination = in.readString();
        scan1path = in.readString();
        scan2path = in.readString();
        scan1PhonePath = in.readString();
        scan2PhonePath = in.readString();
        id = in.readString();
        postAddress = in.readString();
        roundTrip = in.readString();
        details = in.readString();
        datePlaced = in.readString();
        numberPlate = in.readString();
        // A zero flag means the writer had null and wrote no double, so readDouble must be skipped
        // to stay aligned.
        if (in.readByte() == 0) {
            reading1 = null;
        } else {
            reading1 = in.readDouble();
        }
        if (in.readByte() == 0) {
            reading2 = null;
        } else {
            reading2 = in.readDouble();
        }
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
    }

    /**
     * The framework calls this to rebuild entities and arrays of them from a parcel, for example
     * when reading an Intent extra.
     */
    public static final Creator<SalesRepMileageLogEntity> CREATOR = new Creator<SalesRepMileageLogEntity>() {
        @Override
        public SalesRepMileageLogEntity createFromParcel(Parcel in) {
            return new SalesRepMileageLogEntity(in);
        }

        @Override
        public SalesRepMileageLogEntity[] newArray(int size) {
            return new SalesRepMileageLogEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(from);
        parcel.writeString(destination);
        parcel.writeString(scan1path);
        parcel.writeString(scan2path);
        parcel.writeString(scan1PhonePath);
        parcel.writeString(scan2PhonePath);
        parcel.writeString(id);
        parcel.writeString(postAddress);
        parcel.writeString(roundTrip);
        parcel.writeString(details);
        parcel.writeString(datePlaced);
        parcel.writeString(numberPlate);
        // Each nullable number is written as a 0 flag alone, or as a 1 flag plus the value,
        // matching the reads in the parcel constructor.
        if (reading1 == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(reading1);
        }
        if (reading2 == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(reading2);
        }
        if (latitude == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(latitude);
        }
        if (longitude == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(longitude);
        }
    }

    @Override
    public String toString() {
        // Lists every field by name, for logging and debugging.
        return "SalesRepMileageLogEntity{" +
                "from='" + from + '\'' +
                ", destination='" + destination + '\'' +
                ", scan1path='" + scan1path + '\'' +
                ", scan2path='" + scan2path + '\'' +
                ", scan1PhonePath='" + scan1PhonePath + '\'' +
                ", scan2PhonePath='" + scan2PhonePath + '\'' +
                ", id='" + id + '\'' +
                ", postAddress='" + postAddress + '\'' +
                ", roundTrip='" + roundTrip + '\'' +
                ", details='" + details + '\'' +
                ", datePlaced='" + datePlaced + '\'' +
                ", numberPlate='" + numberPlate + '\'' +
                ", reading1=" + reading1 +
                ", reading2=" + reading2 +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
