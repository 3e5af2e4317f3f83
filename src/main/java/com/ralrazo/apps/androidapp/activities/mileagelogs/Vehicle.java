package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vehicle assigned to the rep, as get_sr_vehicles returns it. It is Parcelable so it can be
 * passed to the mileage and fuel log screens.
 */
public class Vehicle implements Parcelable {
    public String numberPlate;

    public Vehicle() {
    }

    protected Vehicle(Parcel in) {
        numberPlate = in.readString();
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numberPlate);
    }
}
