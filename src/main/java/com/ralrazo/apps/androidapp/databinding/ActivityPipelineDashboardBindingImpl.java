/*
 * Builds the concrete pipeline dashboard binding by collecting, in one mapBindings pass over the
 * root, every view listed in sViewsWithIds into an Object array and handing each one to the parent
 * constructor. Slot 0 of that array is the root itself, which becomes the refresh field. The class
 * declares no variables, so setVariable, onFieldChange and executeBindings touch no views. Its
 * only state is mDirtyFlags, which invalidateAll sets and executeBindings clears, each under the
 * object's lock.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

public class ActivityPipelineDashboardBindingImpl extends ActivityPipelineDashboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array. Slots run from 1 to 28 because
        // slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pipeline_container, 1);
        sViewsWithIds.put(R.id.datePickers, 2);
        sViewsWithIds.put(R.id.start, 3);
        sViewsWithIds.put(R.id.end, 4);
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.loadingProgress, 6);
        sViewsWithIds.put(R.id.error, 7);
        sViewsWithIds.put(R.id.errorImage, 8);
        sViewsWithIds.put(R.id.errorTitle, 9);
        sViewsWithIds.put(R.id.errorRefresh, 10);
        sViewsWithIds.put(R.id.loaded, 11);
        sViewsWithIds.put(R.id.conversionRate, 12);
        sViewsWithIds.put(R.id.conversionRatePie, 13);
        sViewsWithIds.put(R.id.openDealsTitle, 14);
        sViewsWithIds.put(R.id.openDealsProgress, 15);
        sViewsWithIds.put(R.id.closedWonDealsTitle, 16);
        sViewsWithIds.put(R.id.closedWonDealsProgress, 17);
        sViewsWithIds.put(R.id.closedLostDealsTitle, 18);
        sViewsWithIds.put(R.id.closedLostDealsProgress, 19);
        sViewsWithIds.put(R.id.statuses, 20);
        sViewsWithIds.put(R.id.stagesT, 21);
        sViewsWithIds.put(R.id.stages, 22);
        sViewsWithIds.put(R.id.txtMyTargets, 23);
        sViewsWithIds.put(R.id.rvTargets, 24);
        sViewsWithIds.put(R.id.typesT, 25);
        sViewsWithIds.put(R.id.types, 26);
        sViewsWithIds.put(R.id.lostReasonsT, 27);
        sViewsWithIds.put(R.id.lostReasons, 28);
    }

    /**
     * Starts at -1, with all bits set, so the binding reports pending work from the moment it is
     * constructed.
     */
    private long mDirtyFlags = -1L;

    public ActivityPipelineDashboardBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array size: the root at index 0 plus the 28 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityPipelineDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes must match the slot numbers in sViewsWithIds and the parent's parameter
        // order. For example, bindings[19] is the closedLostDealsProgress view, and it comes first
        // because that is the parent's first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the plain view tag on refresh, which is the root. setRootTag then records this
        // binding on the root so a later bind on the same view can reuse it.
        this.refresh.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing with executeBindings clearing the flags on another
        // call.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending. executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, since no view in this binding is driven by an expression.
            mDirtyFlags = 0;
        }
    }
}
