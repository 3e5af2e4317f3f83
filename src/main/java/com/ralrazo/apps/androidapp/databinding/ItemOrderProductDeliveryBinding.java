/*
 * Gives typed access to a row layout with a LinearLayout root holding an AppCompatCheckBox and two
 * TextViews. Both inflate overloads inflate the layout and pass the root to bind. bind finds the
 * three children by id in a fixed order and then builds the binding. If a child is absent, bind
 * throws a NullPointerException naming the first missing id.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class ItemOrderProductDeliveryBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a LinearLayout, because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox deliveryStatus;

  @NonNull
  public final TextView itemQuantity;

  @NonNull
  public final TextView productName;

  private ItemOrderProductDeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox deliveryStatus, @NonNull TextView itemQuantity,
      @NonNull TextView productName) {
    this.rootView = rootView;
    this.deliveryStatus = deliveryStatus;
    this.itemQuantity = itemQuantity;
    this.productName = productName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so no container supplies layout params.
   */
  @NonNull
  public static ItemOrderProductDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderProductDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, and the explicit addView attaches. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_order_product_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderProductDeliveryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Each break leaves id on the lookup that came back null. Example: if item_quantity is absent,
    // deliveryStatus is found, product_name is never looked up, and the message names
    // item_quantity.
    missingId: {
      id = R.id.delivery_status;
      AppCompatCheckBox deliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatus == null) {
        break missingId;
      }

      id = R.id.item_quantity;
      TextView itemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantity == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A non-LinearLayout root with all
      // children present fails here with a ClassCastException.
      return new ItemOrderProductDeliveryBinding((LinearLayout) rootView, deliveryStatus,
          itemQuantity, productName);
    }
    // This point is reached only through a break, so id always holds the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
