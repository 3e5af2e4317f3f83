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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for opportunities_kanban_fragment: tabs of opportunity groups over a pager, and a bottom bar choosing stages or types.
 */
public abstract class OpportunitiesKanbanFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected OpportunitiesKanbanFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomNavigationView bottomNavigationBar, LinearLayout layout, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigationBar = bottomNavigationBar;
    this.layout = layout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static OpportunitiesKanbanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpportunitiesKanbanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OpportunitiesKanbanFragmentBinding>inflateInternal(inflater, R.layout.opportunities_kanban_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OpportunitiesKanbanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpportunitiesKanbanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OpportunitiesKanbanFragmentBinding>inflateInternal(inflater, R.layout.opportunities_kanban_fragment, null, false, component);
  }

  public static OpportunitiesKanbanFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OpportunitiesKanbanFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (OpportunitiesKanbanFragmentBinding)bind(component, view, R.layout.opportunities_kanban_fragment);
  }
}
