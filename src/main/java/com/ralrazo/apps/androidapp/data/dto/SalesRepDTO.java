package com.ralrazo.apps.androidapp.data.dto;

import lombok.Data;

/**
 * A sales rep as /client get_salesrep_for_a_client returns it.
 */
@Data
public class SalesRepDTO {
    private String email;
    private String firstName;
    private String lastName;
    private Long userID;
}
