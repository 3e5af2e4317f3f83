package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrazo.apps.androidapp.R;

/**
 * View binding for activity_fuel_logs: a progress bar over the list of fuel logs.
 */
public final class ActivityFuelLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar progresbar;

  @NonNull
  public final RecyclerView rvFuelLogs;

  private ActivityFuelLogsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull ProgressBar progresbar, @NonNull RecyclerView rvFuelLogs) {
    this.rootView = rootView;
    this.layout = layout;
    this.progresbar = progresbar;
    this.rvFuelLogs = rvFuelLogs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuelLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuelLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fuel_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFuelLogsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.progresbar;
      ProgressBar progresbar = ViewBindings.findChildViewById(rootView, id);
      if (progresbar == null) {
        break missingId;
      }

      id = R.id.rvFuelLogs;
      RecyclerView rvFuelLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvFuelLogs == null) {
        break missingId;
      }

      return new ActivityFuelLogsBinding((LinearLayout) rootView, layout, progresbar, rvFuelLogs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
