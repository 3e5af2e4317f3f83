package com.ralrazo.apps.androidapp.data.dto;

import lombok.Data;

/**
 * A product serial known to the help desk and the client it is assigned to, from
 * /rest/tickets/get_efidesk_products.
 */
@Data
public class EfideskProductDTO {
    private String productSerial;
    private String assignedTo;
}
