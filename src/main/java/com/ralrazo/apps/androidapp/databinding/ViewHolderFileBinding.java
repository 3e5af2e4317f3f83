package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

/**
 * Data-binding base for view_holder_file, the row of BindingRecyclerAdapter that shows an attached file: its name (the text after the last '/' of the path that is the model).
 */
public abstract class ViewHolderFileBinding extends ViewDataBinding {
  @Bindable
  protected String mModel;

  @Bindable
  protected GridViewListener mListener;

  protected ViewHolderFileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable String model);

  @Nullable
  public String getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable GridViewListener listener);

  @Nullable
  public GridViewListener getListener() {
    return mListener;
  }

  @NonNull
  public static ViewHolderFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderFileBinding>inflateInternal(inflater, R.layout.view_holder_file, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewHolderFileBinding>inflateInternal(inflater, R.layout.view_holder_file, null, false, component);
  }

  public static ViewHolderFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderFileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderFileBinding)bind(component, view, R.layout.view_holder_file);
  }
}
