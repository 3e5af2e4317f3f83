package com.ralrazo.apps.androidapp.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A module of the home grid, as the server sends it in mobilemodules, with its features. Sorted
 * by order.
 */
@NoArgsConstructor
@Data
public class Module implements Parcelable, Comparable<Module> {
    public String code;
    String name;
    String alias;
    int order;
    List<Feature> moduleFeatures = new ArrayList<>();

    protected Module(Parcel in) {
        code = in.readString();
        name = in.readString();
        alias = in.readString();
        order = in.readInt();
        moduleFeatures = in.createTypedArrayList(Feature.CREATOR);
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeInt(order);
        dest.writeTypedList(moduleFeatures);
    }

    @Override
    public int compareTo(Module o) {
        return Integer.compare(this.getOrder(), o.getOrder());
    }
}
