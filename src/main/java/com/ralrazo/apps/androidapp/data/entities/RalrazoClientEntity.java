package com.ralrazo.apps.androidapp.data.entities;

/**
 * A client as the client search replies send it (clients in the unit chain, clients without
 * owners, clients within a radius). Ids arrive as text.
 */
public class RalrazoClientEntity {
    public String Id;
    public String Name;
    public String clientCode;
    public String ClientType;
    public String CustomerId;
    public String physicalAddress;
    public String City;
    public String Country;
    public double Latitude;
    public double Longitude;
    public String telephone;
    public String Designation;
    public String Category;
}
