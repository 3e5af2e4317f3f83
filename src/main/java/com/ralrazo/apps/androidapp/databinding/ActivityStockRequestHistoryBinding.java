package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrazo.apps.androidapp.R;

/**
 * View binding for activity_stock_request_history: a date filter over the pull-to-refresh list of stock requests.
 */
public final class ActivityStockRequestHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText date;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SwipeRefreshLayout swipetorefresh;

  private ActivityStockRequestHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText date, @NonNull RecyclerView rvHistory, @NonNull SwipeRefreshLayout swipetorefresh) {
    this.rootView = rootView;
    this.date = date;
    this.rvHistory = rvHistory;
    this.swipetorefresh = swipetorefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockRequestHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockRequestHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stock_request_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockRequestHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextInputEditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      SwipeRefreshLayout swipetorefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipetorefresh == null) {
        break missingId;
      }

      return new ActivityStockRequestHistoryBinding((LinearLayout) rootView, date, rvHistory, swipetorefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
