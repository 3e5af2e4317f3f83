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
 * Data-binding base for view_holder_client_opportunity, the row of BindingRecyclerAdapter that shows one opportunity of a client: type, sales stage, estimated value, status and closure date.
 */
public abstract class ViewHolderClientOpportunityBinding extends ViewDataBinding {
  @Bindable
  protected OpportunityEntity mModel;

  @Bindable
  protected GridViewListener mListener;

  protected ViewHolderClientOpportunityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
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
  public static ViewHolderClientOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderClientOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderClientOpportunityBinding>inflateInternal(inflater, R.layout.view_holder_client_opportunity, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderClientOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderClientOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewHolderClientOpportunityBinding>inflateInternal(inflater, R.layout.view_holder_client_opportunity, null, false, component);
  }

  public static ViewHolderClientOpportunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderClientOpportunityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderClientOpportunityBinding)bind(component, view, R.layout.view_holder_client_opportunity);
  }
}
