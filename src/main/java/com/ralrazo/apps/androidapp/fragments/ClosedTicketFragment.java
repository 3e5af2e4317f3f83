package com.ralrazo.apps.androidapp.fragments;

/**
 * The rep's closed tickets, ten per page with scroll paging; the search box and the due date filter
 * (due on or before) narrow the loaded tickets.
 */
public class ClosedTicketFragment extends TicketsByStatusFragment {

    public ClosedTicketFragment() {
        super("Closed", "ClosedTicketsFragments");
    }
}
