package com.ralrazo.apps.androidapp.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.UnassignedTicketsAdapter;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;
import com.ralrazo.apps.androidapp.data.dto.TicketsPaginatedDto;
import com.ralrazo.apps.androidapp.data.networking.TicketsApiClient;
import com.ralrazo.apps.androidapp.databinding.FragmentsAllTicketsBinding;
import com.ralrazo.apps.androidapp.recycler.RecyclerViewPagination;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.TicketSharedViewModel;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rep's tickets of one status, ten per page with scroll paging; the search box and the due date
 * filter (due on or before) narrow the loaded tickets. OpenTicketsFragment and ClosedTicketFragment
 * are its two statuses.
 */
public abstract class TicketsByStatusFragment extends Fragment {
    private final String ticketStatus;
    private final String TAG;

    private FragmentsAllTicketsBinding binding;
    protected TicketSharedViewModel ticketSharedViewModel;
    private TicketsApiClient ticketsApiClient;
    private UnassignedTicketsAdapter adapter;
    private final List<TicketsDTO> tickets = new ArrayList<>();
    private final List<TicketsDTO> shownTickets = new ArrayList<>();
    private int currentPage = 1;
    private boolean isLoading = false, isLastPage = false;
    private Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected TicketsByStatusFragment(String ticketStatus, String tag) {
        this.ticketStatus = ticketStatus;
        this.TAG = tag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticketSharedViewModel = ViewModelProviders.of(requireActivity()).get(TicketSharedViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentsAllTicketsBinding.inflate(inflater, container, false);
        context = binding.getRoot().getContext();
        binding.parentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.clientSearchSpinner.setVisibility(View.GONE);
        binding.toDate.setFocusable(false);
        binding.toDate.setOnClickListener(v -> pickDueDate());
        binding.dateFilter.setOnClickListener(v -> pickDueDate());
        ticketsApiClient = new TicketsApiClient(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.tickets.setLayoutManager(layoutManager);
        adapter = new UnassignedTicketsAdapter(context, shownTickets, item -> onTicketClicked((TicketsDTO) item));
        binding.tickets.setAdapter(adapter);
        binding.tickets.addOnScrollListener(new RecyclerViewPagination(layoutManager, 5) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;
                getTickets();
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

        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTickets();
            }
        });

        getTickets();
        return binding.getRoot();
    }

    /**
     * Shown again on a tab switch: the title is set and the list is loaded afresh, so tickets changed
     * meanwhile appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ticketSharedViewModel.setTicketActivityTitle(ticketStatus + " Tickets");
            tickets.clear();
            currentPage = 1;
            isLastPage = false;
            getTickets();
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        isLoading = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            ticketSharedViewModel.setTicketActivityTitle(ticketStatus + " Tickets");
        }
    }

    private void getTickets() {
        Map<String, String> params = new HashMap<>();
        params.put("email", Utility.getUserEmail(context));
        params.put("status", ticketStatus);
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", "10");
        final int requestedPage = currentPage;

        ticketsApiClient.getTickets("/getusertickets", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String ticketsJson) {
                        TicketsPaginatedDto page = new Gson().fromJson(ticketsJson, TicketsPaginatedDto.class);
                        if (page.getPage() <= 1) {
                            tickets.clear();
                        }
                        tickets.addAll(page.getInputModel());
                        currentPage = page.getPage();
                        isLastPage = currentPage >= page.geTtotalPages();
                        isLoading = false;
                        showTickets();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        if (requestedPage > 1 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        Log.d(TAG, "onError: " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void pickDueDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            binding.toDate.setText(Utility.formatDateToDayMonthYear(day, month + 1, year));
            showTickets();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the loaded tickets whose subject, description or client contains the search text and,
     * when a date is chosen, that are due on or before it.
     */
    private void showTickets() {
        String query = binding.search.getText() == null ? "" : binding.search.getText().toString().trim().toLowerCase();
        Date dueBy = parseDate(binding.toDate.getText() == null ? null : binding.toDate.getText().toString());
        shownTickets.clear();
        for (TicketsDTO ticket : tickets) {
            if (query.isEmpty() || contains(ticket.getSubject(), query) || contains(ticket.getDescription(), query) || contains(ticket.getClient(), query)) {
                Date dueOn = parseDate(ticket.getDueOn());
                if (dueBy == null || (dueOn != null && !dueOn.after(dueBy))) {
                    shownTickets.add(ticket);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (shownTickets.isEmpty()) {
            binding.emptyTicket.setText("You don't have " + ticketStatus.toLowerCase() + " tickets!");
            binding.emptyTicket.setVisibility(View.VISIBLE);
        } else {
            binding.emptyTicket.setVisibility(View.GONE);
        }
    }

    private Date parseDate(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Utility.parseDateString(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private boolean contains(String text, String query) {
        return text != null && text.toLowerCase().contains(query);
    }

    /** A tap on a ticket; nothing by default. */
    protected void onTicketClicked(TicketsDTO ticket) {
    }
}
