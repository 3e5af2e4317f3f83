package com.ralrazo.apps.androidapp.activities.manager.entity;

/**
 * A sales rep (user) as read from /users; field names are the server's keys.
 */
public class SalesRepEntity {
    public String Active;
    public boolean active;
    public String FirstName;
    public String FullName;
    public String Email;
    public String Id;
    public String SalesUnitId;
    public String SalesUnitName;
}
