package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralrazo.apps.androidapp.R;

/**
 * Holds the views of the all products selection layout; rLayout is the same object as the root.
 */
public final class ActivityAllProductsSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout categoriesTabLayout;

  @NonNull
  public final RelativeLayout rLayout;

  @NonNull
  public final RecyclerView rvProductSelection;

  @NonNull
  public final EditText searchbox;

  private ActivityAllProductsSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout categoriesTabLayout, @NonNull RelativeLayout rLayout,
      @NonNull RecyclerView rvProductSelection, @NonNull EditText searchbox) {
    this.rootView = rootView;
    this.categoriesTabLayout = categoriesTabLayout;
    this.rLayout = rLayout;
    this.rvProductSelection = rvProductSelection;
    this.searchbox = searchbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllProductsSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllProductsSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_all_products_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllProductsSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categoriesTabLayout;
      TabLayout categoriesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTabLayout == null) {
        break missingId;
      }

      RelativeLayout rLayout = (RelativeLayout) rootView;

      id = R.id.rvProductSelection;
      RecyclerView rvProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (rvProductSelection == null) {
        break missingId;
      }

      id = R.id.searchbox;
      EditText searchbox = ViewBindings.findChildViewById(rootView, id);
      if (searchbox == null) {
        break missingId;
      }

      return new ActivityAllProductsSelectionBinding((RelativeLayout) rootView, categoriesTabLayout,
          rLayout, rvProductSelection, searchbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
