package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_guided_call_not_supported.
 */
public abstract class FragmentGuidedCallNotSupportedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  protected FragmentGuidedCallNotSupportedBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }

  @NonNull
  public static FragmentGuidedCallNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuidedCallNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGuidedCallNotSupportedBinding>inflateInternal(inflater, R.layout.fragment_guided_call_not_supported, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuidedCallNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuidedCallNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGuidedCallNotSupportedBinding>inflateInternal(inflater, R.layout.fragment_guided_call_not_supported, null, false, component);
  }

  public static FragmentGuidedCallNotSupportedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGuidedCallNotSupportedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentGuidedCallNotSupportedBinding)bind(component, view, R.layout.fragment_guided_call_not_supported);
  }
}
