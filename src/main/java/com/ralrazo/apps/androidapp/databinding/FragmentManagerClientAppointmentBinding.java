package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_manager_client_appointment: toolbar, rep search, empty message and the appointment list.
 */
public abstract class FragmentManagerClientAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rvClientAppointments;

  @NonNull
  public final EditText search;

  @NonNull
  public final Toolbar tbClientToolbar;

  @NonNull
  public final TextView tvMessage;

  protected FragmentManagerClientAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layout, RecyclerView rvClientAppointments, EditText search, Toolbar tbClientToolbar, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.rvClientAppointments = rvClientAppointments;
    this.search = search;
    this.tbClientToolbar = tbClientToolbar;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static FragmentManagerClientAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerClientAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerClientAppointmentBinding>inflateInternal(inflater, R.layout.fragment_manager_client_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerClientAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerClientAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerClientAppointmentBinding>inflateInternal(inflater, R.layout.fragment_manager_client_appointment, null, false, component);
  }

  public static FragmentManagerClientAppointmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerClientAppointmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentManagerClientAppointmentBinding)bind(component, view, R.layout.fragment_manager_client_appointment);
  }
}
