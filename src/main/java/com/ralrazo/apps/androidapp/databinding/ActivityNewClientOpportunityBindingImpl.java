/*
 * Concrete binding that finds the layout's views once, hands them to the abstract parent's
 * constructor, and keeps a dirty-flag word for the rebinding cycle. A static table gives each view
 * ID a slot in the array that mapBindings fills, and the constructor casts each slot to its
 * field's type. No variables or observable fields are bound. So invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear mDirtyFlags under the instance lock.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

public class ActivityNewClientOpportunityBindingImpl extends ActivityNewClientOpportunityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot, numbered 1 through 26. Slot 0 is read as the root
        // ScrollView for the scroll field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.error, 2);
        sViewsWithIds.put(R.id.opportunitycategorylabel, 3);
        sViewsWithIds.put(R.id.opportunitycategory, 4);
        sViewsWithIds.put(R.id.salesstagelabel, 5);
        sViewsWithIds.put(R.id.salesstage, 6);
        sViewsWithIds.put(R.id.salesstatuslabel, 7);
        sViewsWithIds.put(R.id.status, 8);
        sViewsWithIds.put(R.id.salesStageReasonLabel, 9);
        sViewsWithIds.put(R.id.salesStageReasons, 10);
        sViewsWithIds.put(R.id.contactlabel, 11);
        sViewsWithIds.put(R.id.clientcontact, 12);
        sViewsWithIds.put(R.id.assign_to, 13);
        sViewsWithIds.put(R.id.salesrep, 14);
        sViewsWithIds.put(R.id.estvalue, 15);
        sViewsWithIds.put(R.id.targetValueTIL, 16);
        sViewsWithIds.put(R.id.estTargetValue, 17);
        sViewsWithIds.put(R.id.opportunitynotes, 18);
        sViewsWithIds.put(R.id.estclosuredatelabel, 19);
        sViewsWithIds.put(R.id.closureDate, 20);
        sViewsWithIds.put(R.id.estclosuredatebtn, 21);
        sViewsWithIds.put(R.id.attachFilesLabel, 22);
        sViewsWithIds.put(R.id.attachedFiles, 23);
        sViewsWithIds.put(R.id.attachedFilesEmpty, 24);
        sViewsWithIds.put(R.id.attachFilesButton, 25);
        sViewsWithIds.put(R.id.scanFiles, 26);
    }

    public ActivityNewClientOpportunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 27: the root plus the 26 mapped IDs. sIncludes is null, so no nested
        // bindings are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityNewClientOpportunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which returns false for every change. The
        // order of the casts must match the parent constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (android.widget.Button) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Spinner) bindings[10]
            , (com.toptoche.searchablespinnerlibrary.SearchableSpinner) bindings[14]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[26]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.Spinner) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            );
        // Once the views are mapped, the root's binding tag is cleared. setRootTag then links the
        // root view to this binding.
        this.scroll.setTag(null);
        setRootTag(root);
        // This narrows the all-ones initial flags to bit 0 and schedules the first executeBindings
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed. Bit 0 is the only bit this binding
                // sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from invalidateAll until executeBindings clears the flags. It also
            // returns true for the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True is returned for any variableId, and nothing is stored because this class has no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock, and no view update follows because there is
            // nothing to bind.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, from the field initializer that runs after super returns, until the
     * constructor's invalidateAll sets the value to 0x1. Every read and write of it is inside
     * synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
