package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.R;

/**
 * Data-binding holder for fragment_add_client, the manager's new-client form.
 */
public abstract class FragmentAddClientBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSaveClient;

  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final Spinner clientTypeSpinner;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final EditText etaCity;

  @NonNull
  public final EditText etaClientCode;

  @NonNull
  public final EditText etaEmail;

  @NonNull
  public final EditText etaName;

  @NonNull
  public final EditText etaPhysicalAddress;

  @NonNull
  public final EditText etaSalesRep;

  @NonNull
  public final EditText etaTelephone;

  @NonNull
  public final EditText etaWebsite;

  @NonNull
  public final Spinner industrySpinner;

  @NonNull
  public final Spinner sizeSpinner;

  @NonNull
  public final Toolbar tbToolbar;

  protected FragmentAddClientBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSaveClient, Spinner categorySpinner, CheckBox checkbox, Spinner clientTypeSpinner, Spinner countrySpinner, EditText etaCity, EditText etaClientCode, EditText etaEmail, EditText etaName, EditText etaPhysicalAddress, EditText etaSalesRep, EditText etaTelephone, EditText etaWebsite, Spinner industrySpinner, Spinner sizeSpinner, Toolbar tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveClient = btnSaveClient;
    this.categorySpinner = categorySpinner;
    this.checkbox = checkbox;
    this.clientTypeSpinner = clientTypeSpinner;
    this.countrySpinner = countrySpinner;
    this.etaCity = etaCity;
    this.etaClientCode = etaClientCode;
    this.etaEmail = etaEmail;
    this.etaName = etaName;
    this.etaPhysicalAddress = etaPhysicalAddress;
    this.etaSalesRep = etaSalesRep;
    this.etaTelephone = etaTelephone;
    this.etaWebsite = etaWebsite;
    this.industrySpinner = industrySpinner;
    this.sizeSpinner = sizeSpinner;
    this.tbToolbar = tbToolbar;
  }

  @NonNull
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddClientBinding>inflateInternal(inflater, R.layout.fragment_add_client, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddClientBinding>inflateInternal(inflater, R.layout.fragment_add_client, null, false, component);
  }

  public static FragmentAddClientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddClientBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAddClientBinding)bind(component, view, R.layout.fragment_add_client);
  }
}
