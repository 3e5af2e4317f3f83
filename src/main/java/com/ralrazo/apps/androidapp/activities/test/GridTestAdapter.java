/*
 * Shows a list of TestModule items as RecyclerView cards: each card comes from the home-card view
 * binding, with the module's name as its title and its icon loaded into the image view through
 * Glide. The adapter keeps the list it was given and reads it by position, so the item count and
 * each bound card come straight from that list.
 */
package com.ralrazo.apps.androidapp.activities.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.databinding.ViewHolderHomeCardBinding;

import java.util.List;

public class GridTestAdapter extends RecyclerView.Adapter<GridTestAdapter.GridHolder> {
    private final Context mContext;
    private final List<TestModule> mTestModules;
    ViewHolderHomeCardBinding mBinding;

    public GridTestAdapter(Context context, List<TestModule> testModules) {
        this.mContext = context;
        this.mTestModules = testModules;

    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter-level mBinding is overwritten on every inflate, so it only ever points at
        // the most recent card; binding work goes through each holder's own binding instead.
        mBinding = ViewHolderHomeCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GridHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        TestModule module = mTestModules.get(position);
        // If setting the title or starting the Glide load throws, the stack trace is printed and
        // the card keeps whatever it showed before, rather than crashing the list.
        try {
            holder.mBinding.title.setText(module.getName());
            Glide.with(mContext).load(module.getIcon()).into(holder.mBinding.image);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mTestModules.size();
    }

    public class GridHolder extends RecyclerView.ViewHolder {
        ViewHolderHomeCardBinding mBinding;

        public GridHolder(ViewHolderHomeCardBinding dataBinding) {
            super(dataBinding.getRoot());
            mBinding = dataBinding;
        }
    }


}
