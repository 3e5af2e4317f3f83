/*
 * Binds the settings layout to a SettingsViewModel. The theme switch shows the model's theme
 * value, and a click on the switch flips that value. Bit 0x1 of mDirtyFlags marks a newly set
 * model and bit 0x2 marks a full invalidation. executeBindings reads and clears both bits under
 * the lock, re-reads the theme when either is set, and attaches the click listener only on full
 * invalidation. Clicks arrive at _internalCallbackOnClick through the listener created in the
 * constructor.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements com.ralrazo.apps.androidapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the signOut image is found by id. The root (slot 0) and theme switch (slot 1) are
        // not in this map, and the constructor clears their view tags after mapping.
        sViewsWithIds.put(R.id.signOut, 2);
    }

    /**
     * All bits set, so the binding counts as pending before invalidateAll narrows the flags.
     */
    private long mDirtyFlags = -1L;
    /**
     * A single listener instance, reused whenever the switch's click listener is set.
     */
    private final View.OnClickListener mCallback6;

    public ActivitySettingsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: root, theme switch and signOut.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            );
        this.layout.setTag(null);
        this.theme.setTag(null);
        setRootTag(root);
        // Source id 1 is passed back to _internalCallbackOnClick. The listener is created before
        // invalidateAll so that the first executeBindings has something to attach.
        mCallback6 = new com.ralrazo.apps.androidapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2: the 0x3 mask still re-reads the theme, and 0x2 also attaches the click
                // listener. A later setViewModel sets only 0x1, so the listener is not reattached.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id this class treats as the view model, the same id setViewModel reports to
        // notifyPropertyChanged. Any other id returns false.
        if (5 == variableId) {
            setViewModel((com.ralrazo.apps.androidapp.activities.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ralrazo.apps.androidapp.activities.settings.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Set under the lock before requestRebind, so the scheduled pass sees the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the flags and then clears them in one locked step, so a flag set during
            // binding is kept for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults to false, so with no model set the switch is shown unchecked.
        boolean viewModelTheme = false;
        com.ralrazo.apps.androidapp.activities.settings.SettingsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.theme
                    viewModelTheme = viewModel.getTheme();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.theme, viewModelTheme);
        }
        // Only on full invalidation, so the listener is attached on the first pass and not on
        // later model changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.theme.setOnClickListener(mCallback6);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ralrazo.apps.androidapp.activities.settings.SettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no model, a click changes no state. Otherwise it stores the negation of the current
        // theme; for example, true becomes false.
        if (viewModelJavaLangObjectNull) {
            viewModel.setTheme(!viewModel.getTheme());
        }
    }
}
