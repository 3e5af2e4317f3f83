/*
 * Holds one client contact's details and builds the display name that toString returns.
 */
package com.ralrazo.apps.androidapp;

import com.ralrazo.apps.androidapp.util.Utility;

public class ClientContactEntity {
    public String id;
    public String title;
    public String firstName;
    public String lastName;
    public String sex;
    public String mobileNumber;
    public String officeNumber;
    public String email;
    public String designation;

    @Override
    public String toString(){
        return getContactFullName();
    }

    /**
     * Each part goes through Utility.formatTitleStyle, and the parts are joined by single spaces.
     * A null or empty title is left out, giving two parts instead of three.
     */
    public String getContactFullName() {
        String FullName;
        if(title == null || title.isEmpty()) {
            FullName = Utility.formatTitleStyle(firstName) + " " + Utility.formatTitleStyle(lastName);
        }else{
            FullName = Utility.formatTitleStyle(title) + " " + Utility.formatTitleStyle(firstName) + " " + Utility.formatTitleStyle(lastName);
        }

        return FullName;
    }
}
