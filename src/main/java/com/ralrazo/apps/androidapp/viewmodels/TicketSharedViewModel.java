package com.ralrazo.apps.androidapp.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.data.dto.EfideskProductDTO;
import com.ralrazo.apps.androidapp.data.dto.SalesRepDTO;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared by TicketsActivity and its ticket fragments: the toolbar title, the bottom bar's
 * visibility, the rep's clients and help-desk products, the ticket being worked on, and the reps
 * of the client chosen in a new ticket.
 */
public class TicketSharedViewModel extends ViewModel {
    private final MutableLiveData<String> ticketActivityTitle = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hideBottomNavBar = new MutableLiveData<>();
    private final MutableLiveData<List<Map<String, String>>> clientList = new MutableLiveData<>();
    private final MutableLiveData<List<EfideskProductDTO>> products = new MutableLiveData<>();
    private final MutableLiveData<TicketsDTO> ticket = new MutableLiveData<>();
    public List<SalesRepDTO> salesRepList = new ArrayList<>();
    public List<String> salesRepSpinnerList = new ArrayList<>();

    public LiveData<String> getTicketActivityTitle() {
        return ticketActivityTitle;
    }

    public void setTicketActivityTitle(String title) {
        ticketActivityTitle.setValue(title);
    }

    public LiveData<Boolean> getHideBottomNavBar() {
        return hideBottomNavBar;
    }

    public void setHideBottomNavBar(boolean hide) {
        hideBottomNavBar.setValue(hide);
    }

    public LiveData<List<Map<String, String>>> getClientList() {
        return clientList;
    }

    public void setClientList(List<Map<String, String>> clients) {
        clientList.setValue(clients);
    }

    public LiveData<List<EfideskProductDTO>> getProducts() {
        return products;
    }

    public void setProducts(List<EfideskProductDTO> productList) {
        products.setValue(productList);
    }

    public LiveData<TicketsDTO> getTicket() {
        return ticket;
    }

    public void setTicket(TicketsDTO ticketsDTO) {
        ticket.setValue(ticketsDTO);
    }
}
