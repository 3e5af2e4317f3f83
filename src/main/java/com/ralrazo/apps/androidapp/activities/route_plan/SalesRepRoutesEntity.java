package com.ralrazo.apps.androidapp.activities.route_plan;

import com.ralrazo.apps.androidapp.ClientEntity;

import java.util.List;

/**
 * One of the rep's routes with the clients on it, as /rest/routeplans/srroutes sends it.
 */
public class SalesRepRoutesEntity {
    public Integer routeId;
    public String routeName;
    public List<ClientEntity> clients;
    private boolean selected;

    public SalesRepRoutesEntity() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return routeName;
    }
}
