package com.ralrazo.apps.androidapp.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A feature of a module, as the server sends it in mobilemodules; its code picks the screen that
 * Utility.startFeature opens. Sorted by order.
 */
@NoArgsConstructor
@Data
public class Feature implements Parcelable, Comparable<Feature> {
    String code;
    String name;
    String alias;
    int order;
    List<FeatureOption> featureOptions = new ArrayList<>();
    List<Feature> subFeaturesInmoduleFeatures = new ArrayList<>();

    public Feature(String code) {
        this.code = code;
    }

    public Feature(String name, String code) {
        this.name = name;
        this.code = code;
    }

    protected Feature(Parcel in) {
        code = in.readString();
        name = in.readString();
        alias = in.readString();
        order = in.readInt();
        featureOptions = in.createTypedArrayList(FeatureOption.CREATOR);
        subFeaturesInmoduleFeatures = in.createTypedArrayList(Feature.CREATOR);
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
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
        dest.writeTypedList(featureOptions);
        dest.writeTypedList(subFeaturesInmoduleFeatures);
    }

    @Override
    public int compareTo(Feature o) {
        return Integer.compare(this.getOrder(), o.getOrder());
    }
}
