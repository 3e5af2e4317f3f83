package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

/**
 * Data-binding base for pipeline_dashboard_entry_no_status: an entry's name with its deal count, expected revenue and expected target, without the status bars.
 */
public abstract class PipelineDashboardEntryNoStatusBinding extends ViewDataBinding {
  @NonNull
  public final TextView tStatus;

  @NonNull
  public final TextView tvExpecetedRevenue;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView txtTarget;

  @Bindable
  protected MobilePipelineDashboardDataItemEntry mModel;

  @Bindable
  protected GridViewListener mListener;

  protected PipelineDashboardEntryNoStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tStatus, TextView tvExpecetedRevenue, TextView tvTarget, TextView txtTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tStatus = tStatus;
    this.tvExpecetedRevenue = tvExpecetedRevenue;
    this.tvTarget = tvTarget;
    this.txtTarget = txtTarget;
  }

  public abstract void setModel(@Nullable MobilePipelineDashboardDataItemEntry model);

  @Nullable
  public MobilePipelineDashboardDataItemEntry getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable GridViewListener listener);

  @Nullable
  public GridViewListener getListener() {
    return mListener;
  }

  @NonNull
  public static PipelineDashboardEntryNoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PipelineDashboardEntryNoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PipelineDashboardEntryNoStatusBinding>inflateInternal(inflater, R.layout.pipeline_dashboard_entry_no_status, root, attachToRoot, component);
  }

  @NonNull
  public static PipelineDashboardEntryNoStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PipelineDashboardEntryNoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PipelineDashboardEntryNoStatusBinding>inflateInternal(inflater, R.layout.pipeline_dashboard_entry_no_status, null, false, component);
  }

  public static PipelineDashboardEntryNoStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PipelineDashboardEntryNoStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PipelineDashboardEntryNoStatusBinding)bind(component, view, R.layout.pipeline_dashboard_entry_no_status);
  }
}
