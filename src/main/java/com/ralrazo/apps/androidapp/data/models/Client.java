package com.ralrazo.apps.androidapp.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A client kept in the local ActiveAndroid table `Client`; server_id holds the server's client id.
 */
@Getter
@Setter
@Table(name = "Client")
public class Client extends Model {
    @Column(name = "server_id")
    private int serverId;
    @Column(name = "name")
    private String name;
    @Column(name = "country")
    private String country;
    @Column(name = "city")
    private String city;
    @Column(name = "website")
    private String website;
    @Column(name = "industry")
    private String industry;
    @Column(name = "category")
    private String category;
    @Column(name = "size")
    private String size;
    @Column(name = "email")
    private String email;
    @Column(name = "client_type")
    private String clientType;
    @Column(name = "physical_address")
    private String physicalAddress;
    @Column(name = "telephone")
    private String telephone;
    @Column(name = "date_placed")
    private String datePlaced;
    @Column(name = "customer_id")
    private int customerId;
    @Column(name = "sales_unit_id")
    private int salesUnitId;
    @Column(name = "sales_rep_id")
    private int salesRepId;
    @Column(name = "latitude")
    private double latitude;
    @Column(name = "longitude")
    private double longitude;
    @Column(name = "stockist")
    private boolean stockist;
    @Column(name = "owner_name")
    private String ownerName;
    @Column(name = "designation")
    private String designation;
    @Column(name = "client_code")
    private String clientCode;

    public Client() {
        super();
    }
}
