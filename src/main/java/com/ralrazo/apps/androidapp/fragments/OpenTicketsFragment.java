package com.ralrazo.apps.androidapp.fragments;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;

/**
 * The rep's open tickets, ten per page with scroll paging; the search box and the due date filter
 * (due on or before) narrow the loaded tickets. A tap opens ResolveTicketFragment for that ticket.
 */
public class OpenTicketsFragment extends TicketsByStatusFragment {

    public OpenTicketsFragment() {
        super("Open", "OpenTicketsFragment");
    }

    /**
     * Shown again (a tab switch, or back from resolving a ticket): the bottom bar is restored too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ticketSharedViewModel.setHideBottomNavBar(false);
        }
    }

    @Override
    protected void onTicketClicked(TicketsDTO ticket) {
        ticketSharedViewModel.setTicket(ticket);
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(R.id.tickets_contents, new ResolveTicketFragment())
                .addToBackStack(null)
                .commit();
    }
}
