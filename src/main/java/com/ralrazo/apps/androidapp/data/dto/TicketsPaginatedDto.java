package com.ralrazo.apps.androidapp.data.dto;

import java.util.List;

/**
 * One page of tickets from /rest/tickets/unassigned_tickets.
 */
public class TicketsPaginatedDto {
    private List<TicketsDTO> inputModel;
    private int page;
    private int totalPages;

    public List<TicketsDTO> getInputModel() {
        return inputModel;
    }

    public int getPage() {
        return page;
    }

    public int geTtotalPages() {
        return totalPages;
    }
}
