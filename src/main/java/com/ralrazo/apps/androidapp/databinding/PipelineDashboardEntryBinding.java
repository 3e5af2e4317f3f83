/*
 * Declares the typed data-binding class for the pipeline dashboard entry layout. It has two
 * bindable variables, a dashboard data entry model and a GridViewListener. Its subclass implements
 * the abstract setters and does the actual view updates. Each inflate and bind overload resolves a
 * binding component, using the default one when none is given. It then passes the layout id to
 * ViewDataBinding so that the layout's own binding class is created.
 */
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
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

public abstract class PipelineDashboardEntryBinding extends ViewDataBinding {
  /**
   * Read by getModel and set only through the subclass's setModel, which also schedules a rebind.
   */
  @Bindable
  protected MobilePipelineDashboardDataItemEntry mModel;

  /**
   * Read by getListener and written by the subclass's setListener.
   */
  @Bindable
  protected GridViewListener mListener;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The subclass passes 0, so no
   * observable fields are tracked.
   */
  protected PipelineDashboardEntryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable MobilePipelineDashboardDataItemEntry model);

  public MobilePipelineDashboardDataItemEntry getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable GridViewListener listener);

  @Nullable
  public GridViewListener getListener() {
    return mListener;
  }

  /**
   * Uses the default component. Unlike the view-binding classes, attachToParent goes straight to
   * inflateInternal, so the inflater does the attaching itself.
   */
  @NonNull
  public static PipelineDashboardEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PipelineDashboardEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the pipeline_dashboard_entry layout and returns its binding, cast
    // here to this type.
    return ViewDataBinding.<PipelineDashboardEntryBinding>inflateInternal(inflater, R.layout.pipeline_dashboard_entry, root, attachToParent, component);
  }

  /**
   * Inflates with no parent and does not attach, using the default component.
   */
  @NonNull
  public static PipelineDashboardEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PipelineDashboardEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PipelineDashboardEntryBinding>inflateInternal(inflater, R.layout.pipeline_dashboard_entry, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout, using the default component.
   */
  public static PipelineDashboardEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PipelineDashboardEntryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding that ViewDataBinding.bind builds for this layout id is a
    // PipelineDashboardEntryBinding.
    return (PipelineDashboardEntryBinding)bind(component, view, R.layout.pipeline_dashboard_entry);
  }
}
