package com.ralrazo.apps.androidapp;

/**
 * A client that no sales rep owns yet, as search_clients_without_owners sends it.
 */
public class ClientWithoutOwner {
    public String Id;
    public String Name;
    public String physicalAddress;
    public String City;
    public String Country;
}
