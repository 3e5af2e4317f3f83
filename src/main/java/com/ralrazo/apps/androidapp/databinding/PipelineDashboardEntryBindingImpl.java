/*
 * Implements the pipeline dashboard binding by caching the layout's eleven views, a LinearLayout
 * with TextViews and ProgressBars. It tracks which inputs changed in the bit mask mDirtyFlags.
 * setModel and invalidateAll set bits and request a rebind. When executeBindings runs, it
 * snapshots and clears the mask, reads the model's figures and labels, builds the suffixed label
 * strings, and pushes everything into the cached views. The listener variable is only stored and
 * is never pushed into a view here.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralrazo.apps.androidapp.adapters.BindingAdapters;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

public class PipelineDashboardEntryBindingImpl extends PipelineDashboardEntryBinding {

    /**
     * Both stay null: the layout has no included layouts and no extra views found by id, so
     * mapBindings finds every view through its binding tag.
     */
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
    private final ProgressBar mboundView10;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final ProgressBar mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final ProgressBar mboundView8;
    @NonNull
    private final TextView mboundView9;
    /**
     * Bit 0x1 marks a model change and bit 0x4 marks a full invalidation. The initial -1 sets
     * every bit, and the constructor then replaces the mask with 0x4 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PipelineDashboardEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 11 views indexed by their binding tags. The private
        // constructor reads views from it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PipelineDashboardEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so there are no observable fields to watch. This matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each tag is cleared once its view is cached, so the tag no longer marks the view for
        // binding lookup.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 drops any other pending bits. That loses nothing, because 0x4 alone
            // passes the 0x5 test in executeBindings and refreshes every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit is set, including the all-ones starting value before the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids leave every field unchanged and return false. This tells the caller that the
        // variable does not belong to this layout.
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
        // The flag is set under the same lock that executeBindings uses when it takes its
        // snapshot. A model set during a bind pass is therefore picked up on the next pass rather
        // than lost.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change observers with the model's variable id, then schedules
        // executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setListener(@Nullable GridViewListener Listener) {
        // Only stores the listener. It sets no dirty bit and requests no rebind, and
        // executeBindings never reads mListener.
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
            // Taking the snapshot and clearing the mask together under the lock means only changes
            // made after this point start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MobilePipelineDashboardDataItemEntry model = mModel;
        double modelLostRatio = 0;
        java.lang.String modelWonStrTextViewAndroidStringClosedWonDeals = null;
        double modelExpectedRevenue = 0;
        java.lang.String modelWonStr = null;
        double modelExpectedTarget = 0;
        java.lang.String modelLostStr = null;
        java.lang.String modelExpectedTargetTextViewAndroidStringExpectedModelTargetAlias = null;
        double modelWonRatio = 0;
        double modelOpenRatio = 0;
        java.lang.String modelLostStrTextViewAndroidStringClosedLostDeals = null;
        java.lang.String modelOpenStr = null;
        java.lang.String modelOpenStrTextViewAndroidStringOpenDeals = null;
        java.lang.String modelTargetAlias = null;

        // 0x5 is the model bit plus the invalidate bit, so either a setModel call or invalidateAll
        // triggers a refresh. With a null model, the numbers stay 0 and the strings stay null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (model != null) {
                // read model.lostRatio
                modelLostRatio = model.getLostRatio();
                // read model.wonStr
                modelWonStr = model.wonStr();
                // read model.expectedRevenue
                modelExpectedRevenue = model.getExpectedRevenue();
                // read model.openStr
                modelOpenStr = model.openStr();
                // read model.lostStr
                modelLostStr = model.lostStr();
                // read model.expectedTarget
                modelExpectedTarget = model.getExpectedTarget();
                // read model.wonRatio
                modelWonRatio = model.getWonRatio();
                // read model.openRatio
                modelOpenRatio = model.getOpenRatio();
                // read model.targetAlias
                modelTargetAlias = model.getTargetAlias();
            }


            // Java string concatenation turns null into the text "null". With a null model, the
            // labels read, for example, "Expected null" and "null Open Deals". With a targetAlias
            // of "Revenue" and an openStr of "4", they read "Expected Revenue" and "4 Open Deals".
            modelExpectedTargetTextViewAndroidStringExpectedModelTargetAlias = "Expected " + modelTargetAlias;
            modelLostStrTextViewAndroidStringClosedLostDeals = modelLostStr + " Closed Lost Deals";
            modelOpenStrTextViewAndroidStringOpenDeals = modelOpenStr + " Open Deals";
            modelWonStrTextViewAndroidStringClosedWonDeals = modelWonStr + " Closed Won Deals";
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // bindOps receives the whole model, which may be null, rather than one field. The
            // other calls receive values extracted above, or their 0 or null defaults.
            BindingAdapters.bindOps(this.mboundView1, model);
            // The three ProgressBars get the lost, open and won ratios. Each TextView next to a
            // bar gets the matching suffixed deals label.
            BindingAdapters.bindProgress(this.mboundView10, modelLostRatio);
            BindingAdapters.bindCurrency(this.mboundView2, modelExpectedRevenue);
            TextViewBindingAdapter.setText(this.mboundView3, modelExpectedTargetTextViewAndroidStringExpectedModelTargetAlias);
            BindingAdapters.bindDouble(this.mboundView4, modelExpectedTarget);
            TextViewBindingAdapter.setText(this.mboundView5, modelOpenStrTextViewAndroidStringOpenDeals);
            BindingAdapters.bindProgress(this.mboundView6, modelOpenRatio);
            TextViewBindingAdapter.setText(this.mboundView7, modelWonStrTextViewAndroidStringClosedWonDeals);
            BindingAdapters.bindProgress(this.mboundView8, modelWonRatio);
            TextViewBindingAdapter.setText(this.mboundView9, modelLostStrTextViewAndroidStringClosedLostDeals);
        }
    }

}
