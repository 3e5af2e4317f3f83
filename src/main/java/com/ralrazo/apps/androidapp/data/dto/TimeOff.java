package com.ralrazo.apps.androidapp.data.dto;

import java.util.Date;

/**
 * A time off (time out of the field) as posted to /rest/visit/timeout. The id is a UUID made on the
 * device and is sent again to finish the time off.
 */
public class TimeOff {
    public String id;
    public String email;
    public String agenda;
    public Date checkin;
    public String notes;
}
