package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrazo.apps.androidapp.R;

/**
 * View binding for activity_stock_reconciliation: the items to reconcile and the reconcile button.
 */
public final class ActivityStockReconciliationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button reconcile;

  @NonNull
  public final RecyclerView rvStockItems;

  private ActivityStockReconciliationBinding(@NonNull LinearLayout rootView, @NonNull Button reconcile, @NonNull RecyclerView rvStockItems) {
    this.rootView = rootView;
    this.reconcile = reconcile;
    this.rvStockItems = rvStockItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockReconciliationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockReconciliationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stock_reconciliation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockReconciliationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reconcile;
      Button reconcile = ViewBindings.findChildViewById(rootView, id);
      if (reconcile == null) {
        break missingId;
      }

      id = R.id.rvStockItems;
      RecyclerView rvStockItems = ViewBindings.findChildViewById(rootView, id);
      if (rvStockItems == null) {
        break missingId;
      }

      return new ActivityStockReconciliationBinding((LinearLayout) rootView, reconcile, rvStockItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
