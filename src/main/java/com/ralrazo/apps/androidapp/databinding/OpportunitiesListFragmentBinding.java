package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for opportunities_list_fragment: a group's total value and its opportunities.
 */
public abstract class OpportunitiesListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView opportunitymatrixlistview;

  @NonNull
  public final TextView total;

  protected OpportunitiesListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layout, RecyclerView opportunitymatrixlistview, TextView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.opportunitymatrixlistview = opportunitymatrixlistview;
    this.total = total;
  }

  @NonNull
  public static OpportunitiesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpportunitiesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OpportunitiesListFragmentBinding>inflateInternal(inflater, R.layout.opportunities_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OpportunitiesListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpportunitiesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OpportunitiesListFragmentBinding>inflateInternal(inflater, R.layout.opportunities_list_fragment, null, false, component);
  }

  public static OpportunitiesListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OpportunitiesListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (OpportunitiesListFragmentBinding)bind(component, view, R.layout.opportunities_list_fragment);
  }
}
