package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for activity_sales_rep_dashboard: the pull-to-refresh container, the dashboard content and the loading overlay.
 */
public abstract class ActivitySalesRepDashboardBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final LinearLayout salesdashboard;

  protected ActivitySalesRepDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout loading, SwipeRefreshLayout refresh, LinearLayout salesdashboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.refresh = refresh;
    this.salesdashboard = salesdashboard;
  }

  @NonNull
  public static ActivitySalesRepDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySalesRepDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySalesRepDashboardBinding>inflateInternal(inflater, R.layout.activity_sales_rep_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySalesRepDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySalesRepDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySalesRepDashboardBinding>inflateInternal(inflater, R.layout.activity_sales_rep_dashboard, null, false, component);
  }

  public static ActivitySalesRepDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySalesRepDashboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySalesRepDashboardBinding)bind(component, view, R.layout.activity_sales_rep_dashboard);
  }
}
