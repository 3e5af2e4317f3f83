package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

/**
 * View binding for view_holder_clients_around_drawer.
 */
public final class ViewHolderClientsAroundDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView designation;

  @NonNull
  public final TextView fullnane;

  @NonNull
  public final Button ownClient;

  @NonNull
  public final TextView phoneNumber;

  private ViewHolderClientsAroundDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView city, @NonNull TextView clientName, @NonNull TextView designation, @NonNull TextView fullnane, @NonNull Button ownClient, @NonNull TextView phoneNumber) {
    this.rootView = rootView;
    this.city = city;
    this.clientName = clientName;
    this.designation = designation;
    this.fullnane = fullnane;
    this.ownClient = ownClient;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderClientsAroundDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderClientsAroundDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_clients_around_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderClientsAroundDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.clientName;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.designation;
      TextView designation = ViewBindings.findChildViewById(rootView, id);
      if (designation == null) {
        break missingId;
      }

      id = R.id.fullnane;
      TextView fullnane = ViewBindings.findChildViewById(rootView, id);
      if (fullnane == null) {
        break missingId;
      }

      id = R.id.ownClient;
      Button ownClient = ViewBindings.findChildViewById(rootView, id);
      if (ownClient == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      return new ViewHolderClientsAroundDrawerBinding((LinearLayout) rootView, city, clientName, designation, fullnane, ownClient, phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
