package com.ralrazo.apps.androidapp.activities.manager.clients;

/**
 * A client of the manager's unit as read from /client get.
 */
public class ManagerClientsEntity {
    public String clientCode;
    public String category;
    public String city;
    public String clientType;
    public String country;
    public String creationDate;
    public String customerId;
    public String datePlaced;
    public String dateUpdated;
    public String designation;
    public String email;
    public String Id;
    public String industry;
    public String latitude;
    public String longitude;
    public String name;
    public String ownerName;
    public String placedId;
    public String salesrep;
    public String salesUnitId;
    public String salesUnitName;
    public String size;
    public String status;
    public String website;
    public boolean approved;
    public String clientMakerUrl;
    public String isStockList;
    public String physicalAddress;
    public String salesRepId;
    public String telephone;

    public String getName() {
        return name;
    }

    public String getSalesUnitName() {
        return salesUnitName;
    }
}
