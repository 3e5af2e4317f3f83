package com.ralrazo.apps.androidapp.activities.clients;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.ClientAgingsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ClientAgingsEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A client's balance: credit line, balance due and the amounts per age bucket, from
 * /rest/client/customeraging. The client comes as a ClientEntity under "clientCode".
 */
public class ClientBalanceActivity extends BaseActivity {

    private ProgressBar progress;
    private TextView empty;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_balance);
        ClientEntity client = (ClientEntity) getIntent().getSerializableExtra("clientCode");

        TextView clientName = findViewById(R.id.clientName);
        progress = findViewById(R.id.progress);
        empty = findViewById(R.id.empty);
        list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));

        if (client == null) {
            finish();
            return;
        }
        clientName.setText(Utility.formatTitleStyle(client.name) + " balance");
        getBalance(client.clientCode);
    }

    private void getBalance(String clientCode) {
        progress.setVisibility(View.VISIBLE);
        new ClientRestAPI(this).getClientAgings(clientCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ClientAgingsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClientAgingsEntity entity) {
                        progress.setVisibility(View.INVISIBLE);
                        if (entity == null || entity.data == null || entity.data.isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            return;
                        }
                        list.setAdapter(new ClientAgingsAdapter(entity.data, ClientBalanceActivity.this));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        Utility.showToasty(ClientBalanceActivity.this, "You might not be connected to the internet");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
