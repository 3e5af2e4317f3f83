/*
 * Shows unassigned tickets page by page for the logged-in user, filterable by client through a
 * spinner, and lets the user pick a ticket to assign it to themselves. Each request sends email,
 * page, pageSize 10 and clientId, where "0" means no client filter. The JSON reply is parsed into
 * TicketsPaginatedDto and appended to the list that backs the adapter, and currentPage, totalPage
 * and isLastPage are updated from it. A RecyclerViewPagination scroll listener asks for the next
 * page while isLoading and isLastPage allow it. A spinner selection resets the paging state and
 * reloads from page 1. Client names come from the shared view model and are loaded into the
 * spinner in onHiddenChanged.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.UnassignedTicketsAdapter;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;
import com.ralrazo.apps.androidapp.data.dto.TicketsPaginatedDto;
import com.ralrazo.apps.androidapp.data.networking.TicketsApiClient;
import com.ralrazo.apps.androidapp.recycler.RecyclerViewPagination;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.TicketSharedViewModel;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnassignedTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * totalPage starts above currentPage so the first page is not treated as the last before any
     * reply arrives.
     */
    private int currentPage = 1, totalPage = 2;
    UnassignedTicketsAdapter unassignedTicketsAdapter;
    private ArrayAdapter adapter;

    RecyclerView recyclerView;
    /**
     * isLoading blocks overlapping page requests from the scroll listener. isLastPage stops
     * further requests once the server's total is reached.
     */
    private boolean isLoading = false, isLastPage = false;
    RecyclerView.LayoutManager layoutManager;
    LinearLayoutManager linearLayoutManager;
    LinearLayout parent;
    private Spinner clientSearchSpinner;
    ArrayList<String> spinnerClientList;
    int itemCount = 0;

    List<TicketsDTO> tickets;
    private List<Map<String, String>> clients;
    private TextView emptyTicketsTextView;
    private TicketSharedViewModel ticketSharedViewModel;
    Context context;
    String salesRepEmail;
    EditText search;

    private final String RESOURCE_URL = Settings.baseUrl + "/rest/tickets/getusertickets";
    private final String TICKET_STATUS = "Closed";

    TicketsApiClient ticketsApiClient;
    /**
     * "0" requests tickets for all clients; a real id is copied from the chosen client's "id"
     * entry.
     */
    private String clientId = "0";
    private final String TAG = "ClosedTicketsFragments";
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle saveInstanceBundle) {
        View view = layoutInflater.inflate(
                R.layout.fragments_all_tickets,
                null
        );

        LinearLayout parent = view.findViewById(R.id.parent_layout);
        parent.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        recyclerView = view.findViewById(R.id.tickets);
        this.parent = view.findViewById(R.id.parent_layout);

        clientSearchSpinner = view.findViewById(R.id.client_search_spinner);
        clientSearchSpinner.setVisibility(View.VISIBLE);
        search = view.findViewById(R.id.search);
        search.setVisibility(View.GONE);
        emptyTicketsTextView = view.findViewById(R.id.empty_ticket);
        context = view.getContext();
        salesRepEmail = Utility.getUserEmail(context);

        // The API client and salesRepEmail must be set before setUp, because setUp immediately
        // requests the first page.
        ticketsApiClient = new TicketsApiClient(context);
        clients = new ArrayList<>();

        setUp();

        // Each emission replaces the clients. The spinner only picks them up the next time the
        // fragment is shown.
        ticketSharedViewModel.getClientList().observe(getViewLifecycleOwner(), list -> {
            clients.clear();
            if (list.size() > 0) {
                clients.addAll(list);
            }

        });

        recyclerView.addOnScrollListener(new RecyclerViewPagination(linearLayoutManager, 5) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number changes, so the listener won't start a
                // second request while this one runs.
                isLoading = true;
                currentPage++;

                getUnassignedTickets();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        clientSearchSpinner.setOnItemSelectedListener(this);
        return view;
    }

    /**
     * Clears the rows and resets paging to page 1 of an assumed 2, so the results for a new filter
     * start from an empty list. isLoading is left as it is.
     */
    private void resetPaginationDetails() {
        tickets.clear();
        unassignedTicketsAdapter.notifyDataSetChanged();
        isLastPage = false;
        currentPage = 1;
        totalPage = 2;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The first two entries are placeholders that onItemSelected recognises by their exact
        // text, so both places must build the same strings.
        spinnerClientList = new ArrayList<>();
        if (!hidden) {
            spinnerClientList.add("Select " + Utility.getClientAlias(requireActivity()) + " to filter");
            spinnerClientList.add("All " + Utility.getClientAlias(requireActivity()) + "s");
            clientSearchSpinner.setPrompt("Search by " + Utility.getClientAlias(requireActivity()));

            ticketSharedViewModel.setTicketActivityTitle("Unassigned Tickets");
            if (clients.size() > 0) {
                for (Map<String, String> map : clients) {
                    spinnerClientList.add(map.get("name"));
                }
            }

            adapter = new ArrayAdapter<>(context, R.layout.spinner_item, spinnerClientList);
            clientSearchSpinner.setAdapter(adapter);
            Log.d(TAG, "onHiddenChanged: Shown - " + spinnerClientList.size() + "   vs  " + clients.size());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        ticketSharedViewModel = ViewModelProviders.of(requireActivity()).get(TicketSharedViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        // Resetting isLoading lets the scroll listener of a recreated view request pages again
        // after a request was disposed mid-flight.
        isLoading = false;
        super.onDestroyView();
    }

    /**
     * Creates the list, adapter and layout manager, and starts the page-1 request. The reply is
     * delivered asynchronously on the main thread, after the adapter has been attached.
     */
    public void setUp() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        tickets = new ArrayList<>();

        unassignedTicketsAdapter = new UnassignedTicketsAdapter(
                getActivity().getBaseContext(), tickets,
                (ticket) -> {
                    confirmSalesRepWantsToPickTicket((TicketsDTO) ticket);
                }
        );

        getUnassignedTickets();
        recyclerView.setAdapter(unassignedTicketsAdapter);
        unassignedTicketsAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(unassignedTicketsAdapter.getItemCount() - 1);

    }

    private void getUnassignedTickets() {
        Map<String, String> resourseDetails = new HashMap<>();
        resourseDetails.put("email", salesRepEmail);
        resourseDetails.put("page", String.valueOf(currentPage));
        resourseDetails.put("pageSize", "10");
        resourseDetails.put("clientId", clientId);
        // Captures the page this request is for, so a failure can undo only its own increment.
        final int requestedPage = currentPage;

        ticketsApiClient.getTickets("/unassigned_tickets", resourseDetails).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String ticketsJson) {
                        isLoading = false;
                        parseTicketString(ticketsJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        isLoading = false;
                        // Rolls back only when a page after the first fails and no other request
                        // has moved currentPage since. For example, if page 3 fails while
                        // currentPage is still 3, it returns to 2 so the next scroll retries page
                        // 3.
                        if (requestedPage > 1 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        Log.d(TAG, "onError: ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends the page to the existing rows rather than replacing them. The page counters are then
     * taken from the server reply, not from the local counter.
     */
    private void parseTicketString(String ticketsString) {
        Gson gson = new Gson();

        TicketsPaginatedDto ticketResults = gson.fromJson(ticketsString, TicketsPaginatedDto.class);

        tickets.addAll(ticketResults.getInputModel());
        unassignedTicketsAdapter.notifyDataSetChanged();

        // Check if there are no tickets
        if (tickets.size() == 0) {
            emptyTicketsTextView.setText("You don't have tickets!");
            emptyTicketsTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTicketsTextView.setVisibility(View.GONE);
        }

        // For example, page 2 of totalPages 2 marks the last page. isLastPage is only set to true
        // here and is cleared only by resetPaginationDetails.
        currentPage = ticketResults.getPage();
        totalPage = ticketResults.geTtotalPages();
        isLoading = false;

        if (currentPage >= totalPage) {
            isLastPage = true;
        }
    }

    /**
     * Asks for confirmation and, on confirm, posts the whole ticket to the update endpoint with
     * the user as assignee.
     */
    public void confirmSalesRepWantsToPickTicket(TicketsDTO ticket) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Are you sure you want to pick this ticket");
        alertDialog.setMessage(ticket.getSubject());

        alertDialog.setPositiveButton("Pick Ticket",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A copy of the ticket is changed and sent whole to the update
                        // endpoint; the local ticket is changed once the update succeeds.
                        TicketsDTO update = new Gson().fromJson(new Gson().toJson(ticket), TicketsDTO.class);
                        update.setAssignedTo(salesRepEmail);
                        String ticketsDTOString = new Gson().toJson(update);
                        ticketsApiClient.createOrUpdateTicket("/update/" + ticket.getTicketId(), ticketsDTOString)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        Log.d(TAG, "onSubscribe: ");
                                        Utility.showToasty(context, "Self assigning ticket");
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        Log.d(TAG, "onNext: " + s);
                                        // Only the in-memory ticket is changed here; the adapter
                                        // is not told to refresh.
                                        ticket.setAssignedTo(salesRepEmail);
                                        Utility.showToasty(context, "Ticket successfully taken");

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        Log.e(TAG, "onError: ", t);
                                        Utility.showToasty(context, "Could not take ticket");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        // The dialog closes as soon as the request is started, without waiting for
                        // its result.
                        dialog.dismiss();
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());
        alertDialog.create().show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking the "Select … to filter" placeholder or "All …s" both reset paging and reload
        // with clientId "0". Any other entry is matched case-insensitively against client names.
        // For example, with alias "Client", the placeholders read "Select Client to filter" and
        // "All Clients".
        if (!clientSearchSpinner.getSelectedItem().toString().equalsIgnoreCase("Select " + Utility.getClientAlias(requireActivity()) + " to filter")
                && !clientSearchSpinner.getSelectedItem().toString().equalsIgnoreCase("All " + Utility.getClientAlias(requireActivity()) + "s")) {
            for (Map<String, String> client : clients) {
                // Every client whose name matches triggers its own reset and request. If no name
                // matches, nothing is reloaded.
                if (clientSearchSpinner.getSelectedItem().toString().equalsIgnoreCase(client.get("name"))) {
                    resetPaginationDetails();
                    clientId = client.get("id");
                    getUnassignedTickets();
                }

            }
        } else if (clientSearchSpinner.getSelectedItem().toString().equalsIgnoreCase("All " + Utility.getClientAlias(requireActivity()) + "s")) {
            clientId = "0";
            resetPaginationDetails();
            getUnassignedTickets();
        } else {
            clientId = "0";
            resetPaginationDetails();
            getUnassignedTickets();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
