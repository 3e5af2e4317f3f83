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
 * Binding for client_appointments_view, one appointment row of a client.
 */
public final class ClientAppointmentsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgenda;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvSalesrep;

  @NonNull
  public final TextView tvStartTime;

  private ClientAppointmentsViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAgenda, @NonNull TextView tvEndTime, @NonNull TextView tvSalesrep, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.tvAgenda = tvAgenda;
    this.tvEndTime = tvEndTime;
    this.tvSalesrep = tvSalesrep;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientAppointmentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientAppointmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_appointments_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientAppointmentsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAgenda;
      TextView tvAgenda = ViewBindings.findChildViewById(rootView, id);
      if (tvAgenda == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvSalesrep;
      TextView tvSalesrep = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesrep == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      return new ClientAppointmentsViewBinding((LinearLayout) rootView, tvAgenda, tvEndTime, tvSalesrep, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
