package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for opportunities_matrix_fragment: the kanban button and the summary tabs by stage and by type.
 */
public abstract class OpportunitiesMatrixFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button kanban;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected OpportunitiesMatrixFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button kanban, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kanban = kanban;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static OpportunitiesMatrixFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpportunitiesMatrixFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OpportunitiesMatrixFragmentBinding>inflateInternal(inflater, R.layout.opportunities_matrix_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OpportunitiesMatrixFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpportunitiesMatrixFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OpportunitiesMatrixFragmentBinding>inflateInternal(inflater, R.layout.opportunities_matrix_fragment, null, false, component);
  }

  public static OpportunitiesMatrixFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OpportunitiesMatrixFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (OpportunitiesMatrixFragmentBinding)bind(component, view, R.layout.opportunities_matrix_fragment);
  }
}
