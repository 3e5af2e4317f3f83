/*
 * Gives typed access to the activity_order_search layout: a LinearLayout root, a
 * SwipeRefreshLayout and a RecyclerView of orders. Either inflate overload passes the inflated
 * root to bind, which casts the root and looks up the two children by id. If either child is
 * missing, bind throws with its id name.
 */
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

import com.ralrazo.apps.androidapp.R;

public final class ActivityOrderSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, set by a cast and not by an id lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final SwipeRefreshLayout ordersListRefresh;

  private ActivityOrderSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull RecyclerView ordersList, @NonNull SwipeRefreshLayout ordersListRefresh) {
    this.rootView = rootView;
    this.layout = layout;
    this.ordersList = ordersList;
    this.ordersListRefresh = ordersListRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; parent is used for layout params and the attaching happens
    // below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is still unset here, so the cast must not take part in the missing-id path. A wrong
      // root type throws ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.orders_list;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      // Searched from the root like the list, so it is found wherever it sits in the tree below
      // the root.
      id = R.id.orders_list_refresh;
      SwipeRefreshLayout ordersListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ordersListRefresh == null) {
        break missingId;
      }

      return new ActivityOrderSearchBinding((LinearLayout) rootView, layout, ordersList,
          ordersListRefresh);
    }
    // id holds whichever of the two lookups failed, which is R.id.orders_list if the list was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
