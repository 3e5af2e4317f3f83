/*
 * Lists order reference serial numbers with their usage status and publishes the tapped one
 * through an RxJava PublishSubject. A reference is emitted only when its status is 0; any other
 * status shows an error toast instead. setData replaces the adapter's own copy of the list, and
 * callers subscribe to getItemClicked to receive selections.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderReference;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class OrderReferenceAdapter extends RecyclerView.Adapter<OrderReferenceAdapter.OrderReferenceVH>{
    private final Context mContext;
    /**
     * The adapter owns this list; setData copies into it, so later changes to the caller's list do
     * not reach it.
     */
    private final List<OrderReference> orderReferences;

    /**
     * A PublishSubject passes on only clicks made after a subscriber attaches, and earlier clicks
     * are not replayed.
     */
    private final PublishSubject<OrderReference> publishSubject;


    public OrderReferenceAdapter(Context context) {
       mContext = context;
        orderReferences = new ArrayList<>();
        this.publishSubject = PublishSubject.create();

    }
    @NonNull
    @Override
    public OrderReferenceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_reference_item, parent,false);
        return new OrderReferenceVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderReferenceVH holder, int position) {
        OrderReference oRef = orderReferences.get(position);
        holder.orderRefNo.setText(oRef.getSerialNumber());
        holder.orderRefNoStatus.setText(oRef.getUsageStatus());
        // A new listener is set on each bind and captures the reference shown in that row, so a
        // reused holder reports its current item.
        holder.orderRefView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 0 is the only value treated as free to pick.
                if (oRef.getStatus() == 0){
                    publishSubject.onNext(oRef);
                }else {
                    Toasty.error(mContext,"Serial already used.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Exposed as an Observable, so subscribers can receive selections but cannot push items into
     * the subject.
     */
    public Observable<OrderReference> getItemClicked() {
        return this.publishSubject;
    }

    @Override
    public int getItemCount() {
        return orderReferences.size();
    }

    public void setData(List<OrderReference> result) {
        orderReferences.clear();
        orderReferences.addAll(result);
        notifyDataSetChanged();
    }

    public class OrderReferenceVH extends RecyclerView.ViewHolder {
        public TextView orderRefNo, orderRefNoStatus;
        public LinearLayout orderRefView;
        public OrderReferenceVH(@NonNull View itemView) {
            super(itemView);

            orderRefNo = itemView.findViewById(R.id.orderRefNo);
            orderRefNoStatus = itemView.findViewById(R.id.orderRefNoStatus);
            orderRefView = itemView.findViewById(R.id.orderRefView);
        }
    }
}
