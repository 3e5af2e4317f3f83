package com.ralrazo.apps.androidapp.data.entities;

import androidx.annotation.NonNull;

/**
 * One sales stage of an opportunity type. The stage spinner shows its name; stages sort by their
 * order weight.
 */
public class OpportunitySalesStageEntity implements Comparable<OpportunitySalesStageEntity> {
    public String id;
    public String name;
    public Integer orderweight;

    @Override
    public int compareTo(OpportunitySalesStageEntity o) {
        if (orderweight != null && o.orderweight != null)
            return orderweight.compareTo(o.orderweight);
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
