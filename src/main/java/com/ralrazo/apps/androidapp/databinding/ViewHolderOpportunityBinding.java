package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

/**
 * Data-binding base for view_holder_opportunity, the row of BindingRecyclerAdapter that shows one opportunity in the list of all opportunities: client, type, sales stage, estimated value and closure date.
 */
public abstract class ViewHolderOpportunityBinding extends ViewDataBinding {
  @Bindable
  protected OpportunityEntity mModel;

  @Bindable
  protected GridViewListener mListener;

  protected ViewHolderOpportunityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable OpportunityEntity model);

  @Nullable
  public OpportunityEntity getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable GridViewListener listener);

  @Nullable
  public GridViewListener getListener() {
    return mListener;
  }

  @NonNull
  public static ViewHolderOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderOpportunityBinding>inflateInternal(inflater, R.layout.view_holder_opportunity, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewHolderOpportunityBinding>inflateInternal(inflater, R.layout.view_holder_opportunity, null, false, component);
  }

  public static ViewHolderOpportunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderOpportunityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderOpportunityBinding)bind(component, view, R.layout.view_holder_opportunity);
  }
}
