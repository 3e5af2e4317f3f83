/*
 * Shows a grid of Module or Feature items in a RecyclerView as cards with a title and, for
 * modules, an icon. onCreateViewHolder picks the card layout once from the first item.
 * onBindViewHolder checks each item's type and hands it to loadModule or loadFeature. Both methods
 * report clicks to the GridViewListener with the item and the holder's parent view. update swaps
 * the whole list and redraws every row, so the card layout follows whichever kind of item comes
 * first in the current list.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

import java.util.List;

public class GridRecyclerAdapter<DataType> extends RecyclerView.Adapter<GridRecyclerAdapter.GridRecyclerAdapterViewHolder> {
    private final Context context;
    private final GridViewListener<DataType> gridViewListener;
    /**
     * Replaced wholesale by update, and read directly by binding and getItemCount, so the adapter
     * shows whatever list it was last given.
     */
    private List<DataType> list;
    public GridRecyclerAdapter(Context context,List<DataType> list,GridViewListener<DataType> gridViewListener) {
        this.context = context;
        this.list=list;
        this.gridViewListener=gridViewListener;
    }

    public void update(List<DataType> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GridRecyclerAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from the type of the first item in the list
        DataType type=list.get(0);
        View view=null;
        if(type instanceof Module)
        view = LayoutInflater.from(context)
                .inflate(R.layout.view_holder_home_card, parent, false);
        else view = LayoutInflater.from(context)
                .inflate(R.layout.view_holder_feature, parent, false);

        return new GridRecyclerAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridRecyclerAdapterViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast in loadFeature, is printed and this
        // bind is abandoned, so the row keeps whatever it showed before.
        try {
        if(list.get(position) instanceof Module){
            loadModule(holder,list.get(position));
        }else {
            loadFeature(holder,list.get(position));
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadFeature(GridRecyclerAdapterViewHolder holder, DataType dataType) {
        Feature feature=(Feature)dataType;
        // A null or empty alias falls back to the name: alias "" with name "Sales" shows "Sales".
        holder.textView.setText((feature.getAlias()!=null&&feature.getAlias().length()!=0)?feature.getAlias():feature.getName());
        // For features only the title text takes clicks, while modules make the whole parent view
        // clickable.
        holder.textView.setOnClickListener(view -> gridViewListener.onGridItemClicked(dataType,holder.parent));
    }

    private void loadModule(GridRecyclerAdapterViewHolder holder, DataType dataType) {
        Module module=(Module)dataType;

        holder.textView.setText((module.getAlias()!=null&&module.getAlias().length()!=0)?module.getAlias():module.getName());
        // Glide loads the drawable resource id returned for the module's code into the card's
        // image view.
        Glide.with(context).load(getModuleIcon(module.getCode())).into(holder.image);
        holder.parent.setOnClickListener(view -> gridViewListener.onGridItemClicked(dataType,holder.parent));
    }

    /**
     * Maps a module code to its blue drawable. The code must not be null, since a switch on a null
     * string throws. Any code not listed, for example "reports", gets the same diary icon as
     * "diary".
     */
    private Integer getModuleIcon(@NonNull  String name){
        switch(name){
            case "order-tracker":return R.drawable.cartblue;
            case "diary":return R.drawable.diaryblue;
            case "performance":return R.drawable.gaugeblue;
            case "surveys":return R.drawable.surveysblue;
            case "costs":return R.drawable.walletblue;
            case "maps":return R.drawable.mapsblue;
            case "merchandising":return R.drawable.listblue;
            case "notifications":return R.drawable.notificationsblue;
            case "help-desk":return R.drawable.helpdeskblue;
            case "inventory":return R.drawable.inventoryblue;
            case "pipeline":return R.drawable.pipelineblue;
            case "resources":return R.drawable.hddblue;
            case "clients":return R.drawable.clientsblue;
        }
        return R.drawable.diaryblue;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class GridRecyclerAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView image;
        View parent;

        /**
         * The views are looked up once per holder and reused on every later bind.
         */
        public GridRecyclerAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.title);
            this.image = itemView.findViewById(R.id.image);
            this.parent=itemView.findViewById(R.id.parent);
        }
    }
}
