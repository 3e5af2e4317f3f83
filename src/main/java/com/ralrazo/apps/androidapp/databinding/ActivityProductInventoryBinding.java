/*
 * Holds typed references to the product inventory layout: the root LinearLayout, a product
 * RecyclerView, a search text field, a searchable store spinner and a text input container.
 * inflate builds the tree and passes it to bind. bind looks up each required child by id in a
 * fixed order and either returns a filled binding or throws, naming the first missing id. The root
 * is returned by getRoot and is also exposed as the main field.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class ActivityProductInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RecyclerView rvproducts;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final SearchableSpinner spnStores;

  @NonNull
  public final TextInputLayout textInputLayout2;

  private ActivityProductInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout main, @NonNull RecyclerView rvproducts,
      @NonNull TextInputEditText search, @NonNull SearchableSpinner spnStores,
      @NonNull TextInputLayout textInputLayout2) {
    this.rootView = rootView;
    this.main = main;
    this.rvproducts = rvproducts;
    this.search = search;
    this.spnStores = spnStores;
    this.textInputLayout2 = textInputLayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so that bind receives the layout root
    // rather than the parent. The parent still supplies layout params, and the view is added by
    // hand on the next step. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_product_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductInventoryBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // main is the root itself cast to LinearLayout, not a child lookup, so it can never be
      // reported missing. A root of another type throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.rvproducts;
      RecyclerView rvproducts = ViewBindings.findChildViewById(rootView, id);
      if (rvproducts == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.spnStores;
      SearchableSpinner spnStores = ViewBindings.findChildViewById(rootView, id);
      if (spnStores == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as main, so both fields refer to the
      // same LinearLayout.
      return new ActivityProductInventoryBinding((LinearLayout) rootView, main, rvproducts, search,
          spnStores, textInputLayout2);
    }
    // The labelled block is left only through break, so reaching this line means some lookup
    // returned null. getResourceName turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
