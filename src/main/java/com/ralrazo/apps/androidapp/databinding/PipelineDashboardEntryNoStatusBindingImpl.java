package com.ralrazo.apps.androidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ralrazo.apps.androidapp.adapters.BindingAdapters;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

/**
 * Concrete binding for pipeline_dashboard_entry_no_status. Dirty bit 0x1 marks a new model and 0x2 a full refresh.
 */
public class PipelineDashboardEntryNoStatusBindingImpl extends PipelineDashboardEntryNoStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; each id below has its own slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tStatus, 1);
        sViewsWithIds.put(R.id.tvExpecetedRevenue, 2);
        sViewsWithIds.put(R.id.tvTarget, 3);
        sViewsWithIds.put(R.id.txtTarget, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PipelineDashboardEntryNoStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PipelineDashboardEntryNoStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the model variable id, 2 the listener variable id
        if (3 == variableId) {
            setModel((MobilePipelineDashboardDataItemEntry) variable);
        } else if (2 == variableId) {
            setListener((GridViewListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable MobilePipelineDashboardDataItemEntry Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setListener(@Nullable GridViewListener Listener) {
        // Only stored; the row click is wired by the view holder.
        this.mListener = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MobilePipelineDashboardDataItemEntry model = mModel;
        double modelExpectedRevenue = 0;
        double modelExpectedTarget = 0;
        java.lang.String modelTargetAlias = null;

        // Rows inflated without a model (the status list sets the texts itself) keep their texts.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            modelExpectedRevenue = model.getExpectedRevenue();
            modelExpectedTarget = model.getExpectedTarget();
            modelTargetAlias = model.getTargetAlias();

            BindingAdapters.bindOps(this.tStatus, model);
            BindingAdapters.bindCurrency(this.tvExpecetedRevenue, modelExpectedRevenue);
            BindingAdapters.bindDouble(this.tvTarget, modelExpectedTarget);
            TextViewBindingAdapter.setText(this.txtTarget, "Expected " + modelTargetAlias);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
