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
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A list of one client's records fetched through ClientRestAPI (the balance's age buckets, the
 * statement lines), under the client's name. The client comes as a ClientEntity under "clientCode".
 */
public abstract class ClientRecordsActivity<E> extends BaseActivity {

    private final String titleSuffix;
    private ProgressBar progress;
    private TextView empty;
    private RecyclerView list;
    private Disposable recordsDisposable;

    protected ClientRecordsActivity(String titleSuffix) {
        this.titleSuffix = titleSuffix;
    }

    /** The reply holding the client's records. */
    protected abstract Observable<E> getRecords(ClientRestAPI clientRestAPI, String clientCode);

    protected abstract List<?> recordsOf(E entity);

    protected abstract RecyclerView.Adapter<?> adapterFor(E entity);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_records);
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
        clientName.setText(Utility.formatTitleStyle(client.name) + " " + titleSuffix);
        loadRecords(client.clientCode);
    }

    @Override
    protected void onDestroy() {
        if (recordsDisposable != null) {
            recordsDisposable.dispose();
        }
        super.onDestroy();
    }

    private void loadRecords(String clientCode) {
        progress.setVisibility(View.VISIBLE);
        getRecords(new ClientRestAPI(this), clientCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<E>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        recordsDisposable = d;

                    }

                    @Override
                    public void onNext(E entity) {
                        progress.setVisibility(View.INVISIBLE);
                        if (entity == null || recordsOf(entity) == null || recordsOf(entity).isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            return;
                        }
                        list.setAdapter(adapterFor(entity));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        Utility.showToasty(ClientRecordsActivity.this, "You might not be connected to the internet");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
