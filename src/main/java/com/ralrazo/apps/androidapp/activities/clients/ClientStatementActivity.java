package com.ralrazo.apps.androidapp.activities.clients;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.data.entities.ClientStatementEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

import io.reactivex.Observable;

/**
 * A client's statement lines (date, reference, description, debit, credit, running balance) from
 * /rest/client/customerstatement. The client comes as a ClientEntity under "clientCode".
 */
public class ClientStatementActivity extends ClientRecordsActivity<ClientStatementEntity> {

    public ClientStatementActivity() {
        super("statement");
    }

    @Override
    protected Observable<ClientStatementEntity> getRecords(ClientRestAPI clientRestAPI, String clientCode) {
        return clientRestAPI.getClientStatement(clientCode);
    }

    @Override
    protected List<?> recordsOf(ClientStatementEntity entity) {
        return entity.data;
    }

    @Override
    protected RecyclerView.Adapter<?> adapterFor(ClientStatementEntity entity) {
        return new StatementAdapter(entity.data);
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
