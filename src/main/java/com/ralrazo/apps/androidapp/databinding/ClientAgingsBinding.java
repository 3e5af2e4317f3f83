package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

/**
 * Binding for client_agings, one aging record of a client.
 */
public final class ClientAgingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView above120days;

  @NonNull
  public final TextView balanceDue;

  @NonNull
  public final TextView creditline;

  @NonNull
  public final TextView futureremittance;

  @NonNull
  public final TextView ninetyOne120days;

  @NonNull
  public final TextView sixtyOne90days;

  @NonNull
  public final TextView thirty0ne60days;

  @NonNull
  public final TextView zero30days;

  private ClientAgingsBinding(@NonNull LinearLayout rootView, @NonNull TextView above120days, @NonNull TextView balanceDue, @NonNull TextView creditline, @NonNull TextView futureremittance, @NonNull TextView ninetyOne120days, @NonNull TextView sixtyOne90days, @NonNull TextView thirty0ne60days, @NonNull TextView zero30days) {
    this.rootView = rootView;
    this.above120days = above120days;
    this.balanceDue = balanceDue;
    this.creditline = creditline;
    this.futureremittance = futureremittance;
    this.ninetyOne120days = ninetyOne120days;
    this.sixtyOne90days = sixtyOne90days;
    this.thirty0ne60days = thirty0ne60days;
    this.zero30days = zero30days;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientAgingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientAgingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_agings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientAgingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.above120days;
      TextView above120days = ViewBindings.findChildViewById(rootView, id);
      if (above120days == null) {
        break missingId;
      }

      id = R.id.balanceDue;
      TextView balanceDue = ViewBindings.findChildViewById(rootView, id);
      if (balanceDue == null) {
        break missingId;
      }

      id = R.id.creditline;
      TextView creditline = ViewBindings.findChildViewById(rootView, id);
      if (creditline == null) {
        break missingId;
      }

      id = R.id.futureremittance;
      TextView futureremittance = ViewBindings.findChildViewById(rootView, id);
      if (futureremittance == null) {
        break missingId;
      }

      id = R.id.ninetyOne120days;
      TextView ninetyOne120days = ViewBindings.findChildViewById(rootView, id);
      if (ninetyOne120days == null) {
        break missingId;
      }

      id = R.id.sixtyOne90days;
      TextView sixtyOne90days = ViewBindings.findChildViewById(rootView, id);
      if (sixtyOne90days == null) {
        break missingId;
      }

      id = R.id.thirty0ne60days;
      TextView thirty0ne60days = ViewBindings.findChildViewById(rootView, id);
      if (thirty0ne60days == null) {
        break missingId;
      }

      id = R.id.zero30days;
      TextView zero30days = ViewBindings.findChildViewById(rootView, id);
      if (zero30days == null) {
        break missingId;
      }

      return new ClientAgingsBinding((LinearLayout) rootView, above120days, balanceDue, creditline, futureremittance, ninetyOne120days, sixtyOne90days, thirty0ne60days, zero30days);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
