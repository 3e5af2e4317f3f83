package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for activity_merchandising_detail, the share-of-shelf submission form.
 */
public abstract class ActivityMerchandisingDetailBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scroll;

  protected ActivityMerchandisingDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      ScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scroll = scroll;
  }

  @NonNull
  public static ActivityMerchandisingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchandisingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchandisingDetailBinding>inflateInternal(inflater, R.layout.activity_merchandising_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerchandisingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerchandisingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMerchandisingDetailBinding>inflateInternal(inflater, R.layout.activity_merchandising_detail, null, false, component);
  }

  public static ActivityMerchandisingDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerchandisingDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMerchandisingDetailBinding)bind(component, view, R.layout.activity_merchandising_detail);
  }
}
