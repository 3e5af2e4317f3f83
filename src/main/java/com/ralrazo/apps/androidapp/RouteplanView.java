package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored route plan as get_sr_routeplans sends it; the date reads "dd MMM yyyy".
 */
public class RouteplanView implements Parcelable {
    public int Id;
    public String name;
    public String date;
    public String startTime;
    public String endTime;
    public String description;
    public int salesRepId;
    public boolean approved;
    public List<RouteplanOutletView> routeplanOutlets;

    public RouteplanView() {
    }

    protected RouteplanView(Parcel in) {
        Id = in.readInt();
        name = in.readString();
        date = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        description = in.readString();
        salesRepId = in.readInt();
        approved = in.readByte() != 0;
        routeplanOutlets = new ArrayList<>();
        in.readList(routeplanOutlets, RouteplanOutletView.class.getClassLoader());
    }

    public static final Creator<RouteplanView> CREATOR = new Creator<RouteplanView>() {
        @Override
        public RouteplanView createFromParcel(Parcel in) {
            return new RouteplanView(in);
        }

        @Override
        public RouteplanView[] newArray(int size) {
            return new RouteplanView[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(description);
        dest.writeInt(salesRepId);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeList(routeplanOutlets);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
