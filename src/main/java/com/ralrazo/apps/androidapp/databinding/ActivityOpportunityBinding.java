package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for activity_opportunity: a client's opportunities with a status line.
 */
public abstract class ActivityOpportunityBinding extends ViewDataBinding {
  @NonNull
  public final TextView clientopportunitiesappmisc;

  @NonNull
  public final RecyclerView clientopportunitieslist;

  protected ActivityOpportunityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView clientopportunitiesappmisc, RecyclerView clientopportunitieslist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientopportunitiesappmisc = clientopportunitiesappmisc;
    this.clientopportunitieslist = clientopportunitieslist;
  }

  @NonNull
  public static ActivityOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOpportunityBinding>inflateInternal(inflater, R.layout.activity_opportunity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOpportunityBinding>inflateInternal(inflater, R.layout.activity_opportunity, null, false, component);
  }

  public static ActivityOpportunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOpportunityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOpportunityBinding)bind(component, view, R.layout.activity_opportunity);
  }
}
