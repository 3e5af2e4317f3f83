package com.ralrazo.apps.androidapp.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An option of a module feature, as the server sends it in mobilemodules. Sorted by order.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class FeatureOption implements Parcelable, Comparable<FeatureOption> {
    Integer id;
    String description;
    String code;
    String name;
    String alias;
    boolean active;
    boolean enabled;
    int order;

    protected FeatureOption(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        description = in.readString();
        code = in.readString();
        name = in.readString();
        alias = in.readString();
        active = in.readByte() != 0;
        enabled = in.readByte() != 0;
        order = in.readInt();
    }

    public static final Creator<FeatureOption> CREATOR = new Creator<FeatureOption>() {
        @Override
        public FeatureOption createFromParcel(Parcel in) {
            return new FeatureOption(in);
        }

        @Override
        public FeatureOption[] newArray(int size) {
            return new FeatureOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(description);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(order);
    }

    @Override
    public int compareTo(FeatureOption o) {
        return Integer.compare(this.getOrder(), o.getOrder());
    }
}
