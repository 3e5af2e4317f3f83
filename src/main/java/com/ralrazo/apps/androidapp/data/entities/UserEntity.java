package com.ralrazo.apps.androidapp.data.entities;

import lombok.Data;

/**
 * The signed-in sales rep as /salesrep get_salesrep returns it.
 */
@Data
public class UserEntity {
    private String firstName;
    private String fullName;
}
