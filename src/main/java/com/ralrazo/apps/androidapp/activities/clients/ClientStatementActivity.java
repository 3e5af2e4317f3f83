package com.ralrazo.apps.androidapp.activities.clients;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ClientStatementEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A client's statement lines (date, reference, description, debit, credit, running balance) from
 * /rest/client/customerstatement. The client comes as a ClientEntity under "clientCode".
 */
public class ClientStatementActivity extends BaseActivity {

    private ProgressBar progress;
    private TextView empty;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_statement);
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
        clientName.setText(Utility.formatTitleStyle(client.name) + " statement");
        getStatement(client.clientCode);
    }

    private void getStatement(String clientCode) {
        progress.setVisibility(View.VISIBLE);
        new ClientRestAPI(this).getClientStatement(clientCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ClientStatementEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClientStatementEntity entity) {
                        progress.setVisibility(View.INVISIBLE);
                        if (entity == null || entity.data == null || entity.data.isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            return;
                        }
                        list.setAdapter(new StatementAdapter(entity.data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        Utility.showToasty(ClientStatementActivity.this, "You might not be connected to the internet");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.LineHolder> {
        private final List<ClientStatementEntity.StatementLine> lines;

        StatementAdapter(List<ClientStatementEntity.StatementLine> lines) {
            this.lines = lines;
        }

        @NonNull
        @Override
        public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LineHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LineHolder holder, int position) {
            ClientStatementEntity.StatementLine line = lines.get(position);
            holder.title.setText(line.Date + "  " + line.Reference + "  " + line.Description);
            holder.figures.setText("Debit: " + Utility.formatCurrency(line.Debit)
                    + "   Credit: " + Utility.formatCurrency(line.Credit)
                    + "   Balance: " + Utility.formatCurrency(line.Balance));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        static class LineHolder extends RecyclerView.ViewHolder {
            final TextView title, figures;

            LineHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(android.R.id.text1);
                figures = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
