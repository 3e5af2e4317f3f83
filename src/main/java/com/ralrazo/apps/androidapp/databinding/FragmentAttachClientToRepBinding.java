package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_attach_client_to_rep: the toolbar and the rep search box.
 */
public abstract class FragmentAttachClientToRepBinding extends ViewDataBinding {
  @NonNull
  public final EditText search;

  @NonNull
  public final Toolbar tbRepsToolbar;

  protected FragmentAttachClientToRepBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText search, Toolbar tbRepsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.search = search;
    this.tbRepsToolbar = tbRepsToolbar;
  }

  @NonNull
  public static FragmentAttachClientToRepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttachClientToRepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAttachClientToRepBinding>inflateInternal(inflater, R.layout.fragment_attach_client_to_rep, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAttachClientToRepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttachClientToRepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAttachClientToRepBinding>inflateInternal(inflater, R.layout.fragment_attach_client_to_rep, null, false, component);
  }

  public static FragmentAttachClientToRepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAttachClientToRepBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAttachClientToRepBinding)bind(component, view, R.layout.fragment_attach_client_to_rep);
  }
}
