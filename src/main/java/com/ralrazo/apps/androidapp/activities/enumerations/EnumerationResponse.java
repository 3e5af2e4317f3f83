package com.ralrazo.apps.androidapp.activities.enumerations;

import java.util.List;

/**
 * Reply of /enumerationreport get_user_enumeration: the remuneration records of the month.
 */
public class EnumerationResponse {
    public List<Enumeration> data;
}
