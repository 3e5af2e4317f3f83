package com.ralrazo.apps.androidapp.data.entities;

import java.util.List;

/**
 * Reply of /rest/client/customeraging: the client's aging records.
 */
public class ClientAgingsEntity {
    public List<ClientAgings> data;
}
