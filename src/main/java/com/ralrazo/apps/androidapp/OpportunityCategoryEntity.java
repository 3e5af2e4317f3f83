package com.ralrazo.apps.androidapp;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.data.entities.OpportunitySalesStageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * An opportunity type (category) with its sales stages, as the opportunity categories call returns
 * it. The category spinner shows its name.
 */
public class OpportunityCategoryEntity {
    public String id;
    public String name;
    public boolean active;
    public List<OpportunitySalesStageEntity> opportunityTypeSalesStages = new ArrayList<>();

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
