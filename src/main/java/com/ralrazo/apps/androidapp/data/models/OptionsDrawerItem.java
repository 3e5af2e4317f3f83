/*
 * Builds options drawer entries from feature or feature-option lists, each with a display title,
 * its index in the source list and a sort order. Both factory methods prefer a non-empty alias
 * over the name and number entries from 0 in input order. compareTo sorts by the order value, so a
 * sorted list can differ from position order. Only title and position pass through a Parcel.
 */
package com.ralrazo.apps.androidapp.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class OptionsDrawerItem implements Parcelable, Comparable<OptionsDrawerItem> {
    String title;
    int position;

   /**
    * Sort key used by compareTo. It is not written to the Parcel, so an item rebuilt from a Parcel
    * has order 0.
    */
   int order;

    protected OptionsDrawerItem(Parcel in) {
        title = in.readString();
        position = in.readInt();
    }

    public static final Creator<OptionsDrawerItem> CREATOR = new Creator<OptionsDrawerItem>() {
        @Override
        public OptionsDrawerItem createFromParcel(Parcel in) {
            return new OptionsDrawerItem(in);
        }

        @Override
        public OptionsDrawerItem[] newArray(int size) {
            return new OptionsDrawerItem[size];
        }
    };


    /**
     * Get @{@link OptionsDrawerItem} items from a list of @Features
     * @param moduleFeatures @list of {@link Feature}
     * @return @list of {@link OptionsDrawerItem}
     */
    public static ArrayList<OptionsDrawerItem> getFromFeatures(List<Feature> moduleFeatures) {
        // An empty input gives an empty list, and a null list throws NullPointerException at the
        // loop. For example, feature A with alias Visits and feature B with an empty alias and
        // name Stock give (Visits, 0) and (Stock, 1).
        ArrayList<OptionsDrawerItem> optionsDrawerItems = new ArrayList<>();
        int position = 0;
        for (Feature feature : moduleFeatures) {
            String featureName;
            if (feature.getAlias() != null && !feature.getAlias().isEmpty())
                featureName = feature.getAlias();
            else featureName = feature.getName();
            OptionsDrawerItem drawerItem = new OptionsDrawerItem(featureName, position,feature.getOrder());
            optionsDrawerItems.add(drawerItem);
            position++;
        }
        return  optionsDrawerItems;
    }

    /**
     * Get @{@link OptionsDrawerItem} items from a list of @FeatureOption
     * @param featureOptions @list of {@link FeatureOption}
     * @return @list of {@link OptionsDrawerItem}
     */
    public static ArrayList<OptionsDrawerItem> getFromFeatureOptions(List<FeatureOption> featureOptions) {
        // Same mapping as getFromFeatures, applied to feature options: alias when non-empty, else
        // name, with positions counted from 0.
        ArrayList<OptionsDrawerItem> optionsDrawerItems = new ArrayList<>();
        int position = 0;
        for (FeatureOption featureOption : featureOptions) {
            String featureOptionName;
            if (featureOption.getAlias() != null && !featureOption.getAlias().isEmpty())
                featureOptionName = featureOption.getAlias();
            else featureOptionName = featureOption.getName();
            OptionsDrawerItem drawerItem = new OptionsDrawerItem(featureOptionName, position,featureOption.getOrder());
            optionsDrawerItems.add(drawerItem);
            position++;
        }
        return  optionsDrawerItems;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(position);
    }

    @Override
    public int compareTo(OptionsDrawerItem o) {
        // Integer.compare avoids the overflow that subtracting two large orders could cause. Equal
        // orders compare as 0, so a stable sort such as Collections.sort keeps those items in
        // position order.
        return Integer.compare(this.getOrder(),o.getOrder());
    }
}
