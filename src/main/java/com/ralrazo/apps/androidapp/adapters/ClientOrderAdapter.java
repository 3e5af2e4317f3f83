package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.OrderView;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A client's placed orders: order number, date, items and total. A tapped row is reported by
 * position.
 */
public class ClientOrderAdapter extends RecyclerView.Adapter<ClientOrderAdapter.ClientOrderHolder> {
    private List<OrderView> clientOrders = new ArrayList<>();
    private final ClientOrderInterface clientOrderInterface;
    private final Context context;

    public interface ClientOrderInterface {
        void onClickOrderItem(View view, int position);
    }

    public ClientOrderAdapter(ClientOrderInterface clientOrderInterface, Context context) {
        this.clientOrderInterface = clientOrderInterface;
        this.context = context;
    }

    public void setClientOrders(List<OrderView> clientOrders) {
        this.clientOrders = clientOrders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ClientOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.client_order_list_item, parent, false);
        return new ClientOrderHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientOrderHolder holder, int position) {
        holder.bind(clientOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return clientOrders.size();
    }

    class ClientOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView orderNumber;
        private final TextView datePlaced;
        private final TextView totalItems;
        private final TextView orderTotal;

        ClientOrderHolder(@NonNull View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.order_number);
            datePlaced = itemView.findViewById(R.id.date_placed);
            totalItems = itemView.findViewById(R.id.total_items);
            orderTotal = itemView.findViewById(R.id.order_total);
            itemView.setOnClickListener(this);
        }

        private void bind(OrderView orderView) {
            orderNumber.setText("Order No: " + orderView.id);
            datePlaced.setText(orderView.datePlaced);
            totalItems.setText("Items: " + orderView.getTotalItems());
            orderTotal.setText("Total: " + Utility.formatCurrency(orderView.getTotal().doubleValue()));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (clientOrderInterface != null && position != RecyclerView.NO_POSITION) {
                clientOrderInterface.onClickOrderItem(v, position);
            }
        }
    }
}
