package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_manager_view_appointment_location, whose only content is the map fragment.
 */
public abstract class FragmentManagerViewAppointmentLocationBinding extends ViewDataBinding {
  protected FragmentManagerViewAppointmentLocationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentManagerViewAppointmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerViewAppointmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerViewAppointmentLocationBinding>inflateInternal(inflater, R.layout.fragment_manager_view_appointment_location, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerViewAppointmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerViewAppointmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerViewAppointmentLocationBinding>inflateInternal(inflater, R.layout.fragment_manager_view_appointment_location, null, false, component);
  }

  public static FragmentManagerViewAppointmentLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerViewAppointmentLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentManagerViewAppointmentLocationBinding)bind(component, view, R.layout.fragment_manager_view_appointment_location);
  }
}
