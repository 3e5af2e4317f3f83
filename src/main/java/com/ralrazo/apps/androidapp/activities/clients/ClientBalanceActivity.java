package com.ralrazo.apps.androidapp.activities.clients;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.adapters.ClientAgingsAdapter;
import com.ralrazo.apps.androidapp.data.entities.ClientAgingsEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;

import java.util.List;

import io.reactivex.Observable;

/**
 * A client's balance: credit line, balance due and the amounts per age bucket, from
 * /rest/client/customeraging. The client comes as a ClientEntity under "clientCode".
 */
public class ClientBalanceActivity extends ClientRecordsActivity<ClientAgingsEntity> {

    public ClientBalanceActivity() {
        super("balance");
    }

    @Override
    protected Observable<ClientAgingsEntity> getRecords(ClientRestAPI clientRestAPI, String clientCode) {
        return clientRestAPI.getClientAgings(clientCode);
    }

    @Override
    protected List<?> recordsOf(ClientAgingsEntity entity) {
        return entity.data;
    }

    @Override
    protected RecyclerView.Adapter<?> adapterFor(ClientAgingsEntity entity) {
        return new ClientAgingsAdapter(entity.data, this);
    }
}
