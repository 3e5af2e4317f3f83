package com.ralrazo.apps.androidapp;

import java.io.Serializable;

/**
 * An outlet of a stored route plan: the client id and the plan's outlet row id.
 */
public class RouteplanOutletView implements Serializable {
    public Integer id;
    public Integer routplanoutletId;
}
