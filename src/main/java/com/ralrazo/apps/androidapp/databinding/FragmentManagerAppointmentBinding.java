package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_manager_appointment: toolbar, date and search fields, and the refreshable appointment list.
 */
public abstract class FragmentManagerAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView alert;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rvAppointments;

  @NonNull
  public final SwipeRefreshLayout swipetorefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtSelectDate;

  protected FragmentManagerAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView alert, Button btnSearch, EditText etSearch, LinearLayout layout, RecyclerView rvAppointments, SwipeRefreshLayout swipetorefresh, Toolbar toolbar, TextView txtSelectDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alert = alert;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.layout = layout;
    this.rvAppointments = rvAppointments;
    this.swipetorefresh = swipetorefresh;
    this.toolbar = toolbar;
    this.txtSelectDate = txtSelectDate;
  }

  @NonNull
  public static FragmentManagerAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerAppointmentBinding>inflateInternal(inflater, R.layout.fragment_manager_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerAppointmentBinding>inflateInternal(inflater, R.layout.fragment_manager_appointment, null, false, component);
  }

  public static FragmentManagerAppointmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerAppointmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentManagerAppointmentBinding)bind(component, view, R.layout.fragment_manager_appointment);
  }
}
