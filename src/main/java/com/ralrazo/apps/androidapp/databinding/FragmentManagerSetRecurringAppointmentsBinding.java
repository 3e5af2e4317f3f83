package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_manager_set_recurring_appointments, the manager's form for a client's recurring appointments.
 */
public abstract class FragmentManagerSetRecurringAppointmentsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRecurringSave;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final Spinner spinnerDay;

  @NonNull
  public final Spinner spinnerEndsAt;

  @NonNull
  public final Spinner spinnerStartsAt;

  @NonNull
  public final TextInputEditText tvAgenda;

  @NonNull
  public final TextInputEditText tvClientContact;

  @NonNull
  public final TextInputEditText tvFrom;

  @NonNull
  public final TextInputEditText tvSalesrep;

  @NonNull
  public final TextInputLayout txtAgenda;

  @NonNull
  public final TextInputLayout txtContact;

  @NonNull
  public final TextInputLayout txtSalesrep;

  protected FragmentManagerSetRecurringAppointmentsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnRecurringSave, LinearLayout l1, LinearLayout l2, Spinner spinnerDay, Spinner spinnerEndsAt, Spinner spinnerStartsAt, TextInputEditText tvAgenda, TextInputEditText tvClientContact, TextInputEditText tvFrom, TextInputEditText tvSalesrep, TextInputLayout txtAgenda, TextInputLayout txtContact, TextInputLayout txtSalesrep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecurringSave = btnRecurringSave;
    this.l1 = l1;
    this.l2 = l2;
    this.spinnerDay = spinnerDay;
    this.spinnerEndsAt = spinnerEndsAt;
    this.spinnerStartsAt = spinnerStartsAt;
    this.tvAgenda = tvAgenda;
    this.tvClientContact = tvClientContact;
    this.tvFrom = tvFrom;
    this.tvSalesrep = tvSalesrep;
    this.txtAgenda = txtAgenda;
    this.txtContact = txtContact;
    this.txtSalesrep = txtSalesrep;
  }

  @NonNull
  public static FragmentManagerSetRecurringAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerSetRecurringAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerSetRecurringAppointmentsBinding>inflateInternal(inflater, R.layout.fragment_manager_set_recurring_appointments, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerSetRecurringAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerSetRecurringAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerSetRecurringAppointmentsBinding>inflateInternal(inflater, R.layout.fragment_manager_set_recurring_appointments, null, false, component);
  }

  public static FragmentManagerSetRecurringAppointmentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerSetRecurringAppointmentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentManagerSetRecurringAppointmentsBinding)bind(component, view, R.layout.fragment_manager_set_recurring_appointments);
  }
}
