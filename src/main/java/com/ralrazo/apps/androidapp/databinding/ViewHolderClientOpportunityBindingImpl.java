package com.ralrazo.apps.androidapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

/**
 * Concrete binding for view_holder_client_opportunity. Dirty bit 0x1 marks a new model and 0x4 a full refresh.
 */
public class ViewHolderClientOpportunityBindingImpl extends ViewHolderClientOpportunityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    private long mDirtyFlags = -1L;

    public ViewHolderClientOpportunityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewHolderClientOpportunityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the model variable id, 2 the listener variable id
        if (3 == variableId) {
            setModel((OpportunityEntity) variable);
        } else if (2 == variableId) {
            setListener((GridViewListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable OpportunityEntity Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setListener(@Nullable GridViewListener Listener) {
        // Only stored: the row's tap is handled by BindingViewHolder, not by the layout.
        this.mListener = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OpportunityEntity model = mModel;
        java.lang.String modelOpportunityType = null;
        java.lang.String modelSalesStage = null;
        java.lang.String modelEstimatedValue = null;
        java.lang.String modelStatus = null;
        java.lang.String modelClosureDate = null;

        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                // read model.opportunityType
                modelOpportunityType = model.opportunityType;
                // read model.salesStage
                modelSalesStage = model.salesStage;
                // read model.estimatedValue
                modelEstimatedValue = model.estimatedValue;
                // read model.status
                modelStatus = model.status;
                // read model.closureDate
                modelClosureDate = model.closureDate;
            }
            TextViewBindingAdapter.setText(this.mboundView1, modelOpportunityType);
            TextViewBindingAdapter.setText(this.mboundView2, modelSalesStage);
            TextViewBindingAdapter.setText(this.mboundView3, modelEstimatedValue);
            TextViewBindingAdapter.setText(this.mboundView4, modelStatus);
            TextViewBindingAdapter.setText(this.mboundView5, modelClosureDate);
        }
    }

}
