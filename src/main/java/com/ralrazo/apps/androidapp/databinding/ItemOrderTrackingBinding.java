/*
 * Gives typed access to a row layout with a LinearLayout root and three TextViews. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the children by id in a
 * fixed order and builds the binding only if all three are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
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

public final class ItemOrderTrackingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView estimatedValue;

  @NonNull
  public final TextView orderDate;

  private ItemOrderTrackingBinding(@NonNull LinearLayout rootView, @NonNull TextView clientName,
      @NonNull TextView estimatedValue, @NonNull TextView orderDate) {
    this.rootView = rootView;
    this.clientName = clientName;
    this.estimatedValue = estimatedValue;
    this.orderDate = orderDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static ItemOrderTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params, and addView attaches. If attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_order_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderTrackingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id still set to its resource. Example: if
    // estimated_value is absent, clientName is found, order_date is never looked up, and the
    // exception names estimated_value.
    missingId: {
      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.estimated_value;
      TextView estimatedValue = ViewBindings.findChildViewById(rootView, id);
      if (estimatedValue == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A non-LinearLayout root fails here with a
      // ClassCastException.
      return new ItemOrderTrackingBinding((LinearLayout) rootView, clientName, estimatedValue,
          orderDate);
    }
    // getResourceName turns the id kept from the failed lookup into the text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
