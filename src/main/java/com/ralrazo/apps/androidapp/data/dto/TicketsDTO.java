package com.ralrazo.apps.androidapp.data.dto;

import lombok.Data;

/**
 * A help-desk ticket as the /rest/tickets endpoints send and receive it. The whole object is posted
 * to create a ticket and to update one (pick, resolve).
 */
@Data
public class TicketsDTO {
    private long ticketId;
    private String description;
    private String status;
    private String category;
    private String subject;
    private String priority;
    private String phoneNumber;
    private String contactPerson;
    private String email;
    private String contactPersonEmail;
    private String client;
    private String productSerial;
    private String dueOn;
    private String assignedTo;
    private String resolution;
    private String verifierEmail;
    private String verifierName;
    private String verifierPhone;
}
