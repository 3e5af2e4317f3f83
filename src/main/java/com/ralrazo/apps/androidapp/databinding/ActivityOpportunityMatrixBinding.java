package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for activity_opportunity_matrix: the pipeline total above the navigation host of the matrix, kanban and list fragments.
 */
public abstract class ActivityOpportunityMatrixBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final TextView totalValue;

  protected ActivityOpportunityMatrixBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragment, TextView totalValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragment = fragment;
    this.totalValue = totalValue;
  }

  @NonNull
  public static ActivityOpportunityMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOpportunityMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOpportunityMatrixBinding>inflateInternal(inflater, R.layout.activity_opportunity_matrix, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOpportunityMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOpportunityMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOpportunityMatrixBinding>inflateInternal(inflater, R.layout.activity_opportunity_matrix, null, false, component);
  }

  public static ActivityOpportunityMatrixBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOpportunityMatrixBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOpportunityMatrixBinding)bind(component, view, R.layout.activity_opportunity_matrix);
  }
}
