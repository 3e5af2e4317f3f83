/*
 * Holds typed references to every view of the pipeline dashboard layout and provides static
 * factories that either inflate that layout or bind a view tree that already exists. Each overload
 * without a component argument passes DataBindingUtil's default component to its Object-typed
 * twin. The inflate twins call ViewDataBinding.inflateInternal with
 * R.layout.activity_pipeline_dashboard, and the bind twin calls ViewDataBinding.bind with the same
 * layout id. All fields are final and are set once in the protected constructor, so a subclass has
 * to supply every view, in parameter order, before anything reads them.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.R;

/**
 * Abstract, so a concrete subclass does the view lookup and passes each view up. Callers still
 * receive the binding typed as this class.
 */
public abstract class ActivityPipelineDashboardBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar closedLostDealsProgress;

  @NonNull
  public final TextView closedLostDealsTitle;

  @NonNull
  public final ProgressBar closedWonDealsProgress;

  @NonNull
  public final TextView closedWonDealsTitle;

  @NonNull
  public final TextView conversionRate;

  @NonNull
  public final ProgressBar conversionRatePie;

  @NonNull
  public final LinearLayout datePickers;

  @NonNull
  public final TextView end;

  @NonNull
  public final ConstraintLayout error;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final Button errorRefresh;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final NestedScrollView loaded;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView lostReasons;

  @NonNull
  public final TextView lostReasonsT;

  @NonNull
  public final ProgressBar openDealsProgress;

  @NonNull
  public final TextView openDealsTitle;

  @NonNull
  public final ConstraintLayout pipelineContainer;

  /**
   * In the concrete binding this is bindings[0], the layout's root view, and every other field is
   * a descendant of it.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvTargets;

  @NonNull
  public final RecyclerView stages;

  @NonNull
  public final TextView stagesT;

  @NonNull
  public final TextView start;

  @NonNull
  public final RecyclerView statuses;

  @NonNull
  public final TextView txtMyTargets;

  @NonNull
  public final RecyclerView types;

  @NonNull
  public final TextView typesT;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. The views are
   * assigned by position, and several share a type: closedLostDealsProgress and
   * closedWonDealsProgress are both ProgressBar, and many parameters are TextView. A swapped
   * argument would therefore compile but wire the wrong view.
   */
  protected ActivityPipelineDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar closedLostDealsProgress, TextView closedLostDealsTitle,
      ProgressBar closedWonDealsProgress, TextView closedWonDealsTitle, TextView conversionRate,
      ProgressBar conversionRatePie, LinearLayout datePickers, TextView end, ConstraintLayout error,
      ImageView errorImage, Button errorRefresh, TextView errorTitle, NestedScrollView loaded,
      LinearLayout loading, ProgressBar loadingProgress, RecyclerView lostReasons,
      TextView lostReasonsT, ProgressBar openDealsProgress, TextView openDealsTitle,
      ConstraintLayout pipelineContainer, SwipeRefreshLayout refresh, RecyclerView rvTargets,
      RecyclerView stages, TextView stagesT, TextView start, RecyclerView statuses,
      TextView txtMyTargets, RecyclerView types, TextView typesT) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closedLostDealsProgress = closedLostDealsProgress;
    this.closedLostDealsTitle = closedLostDealsTitle;
    this.closedWonDealsProgress = closedWonDealsProgress;
    this.closedWonDealsTitle = closedWonDealsTitle;
    this.conversionRate = conversionRate;
    this.conversionRatePie = conversionRatePie;
    this.datePickers = datePickers;
    this.end = end;
    this.error = error;
    this.errorImage = errorImage;
    this.errorRefresh = errorRefresh;
    this.errorTitle = errorTitle;
    this.loaded = loaded;
    this.loading = loading;
    this.loadingProgress = loadingProgress;
    this.lostReasons = lostReasons;
    this.lostReasonsT = lostReasonsT;
    this.openDealsProgress = openDealsProgress;
    this.openDealsTitle = openDealsTitle;
    this.pipelineContainer = pipelineContainer;
    this.refresh = refresh;
    this.rvTargets = rvTargets;
    this.stages = stages;
    this.stagesT = stagesT;
    this.start = start;
    this.statuses = statuses;
    this.txtMyTargets = txtMyTargets;
    this.types = types;
    this.typesT = typesT;
  }

  /**
   * Uses the default binding component, which may be null, and lets the caller choose the parent
   * and whether the new tree is attached to it.
   */
  @NonNull
  public static ActivityPipelineDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPipelineDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed dashboard layout and returns the binding built for its
    // root. The explicit type argument fixes the return type, so no cast is needed.
    return ViewDataBinding.<ActivityPipelineDashboardBinding>inflateInternal(inflater, R.layout.activity_pipeline_dashboard, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and has no parent layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPipelineDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPipelineDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attaching: the same detached result as the one-argument inflate,
    // but with a caller-chosen component.
    return ViewDataBinding.<ActivityPipelineDashboardBinding>inflateInternal(inflater, R.layout.activity_pipeline_dashboard, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated instead of creating a new one. The view must be the
   * root of the dashboard layout.
   */
  public static ActivityPipelineDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityPipelineDashboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding. The layout id tells it
    // which concrete binding to build for this view.
    return (ActivityPipelineDashboardBinding)bind(component, view, R.layout.activity_pipeline_dashboard);
  }
}
