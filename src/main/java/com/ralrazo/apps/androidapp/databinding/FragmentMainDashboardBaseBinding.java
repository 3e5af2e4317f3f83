package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_main_dashboard_base. Instances come from the data binding library, selected by the
 * layout ID.
 */
public abstract class FragmentMainDashboardBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TabLayout tblManagerTab;

  @NonNull
  public final ViewPager vpManager;

  protected FragmentMainDashboardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, TabLayout tblManagerTab, ViewPager vpManager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.tblManagerTab = tblManagerTab;
    this.vpManager = vpManager;
  }

  @NonNull
  public static FragmentMainDashboardBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainDashboardBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainDashboardBaseBinding>inflateInternal(inflater, R.layout.fragment_main_dashboard_base, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainDashboardBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainDashboardBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainDashboardBaseBinding>inflateInternal(inflater, R.layout.fragment_main_dashboard_base, null, false, component);
  }

  public static FragmentMainDashboardBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainDashboardBaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainDashboardBaseBinding)bind(component, view, R.layout.fragment_main_dashboard_base);
  }
}
