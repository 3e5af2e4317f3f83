/*
 * Gives typed access to the views of the activity_option_clients_feedback_categories layout: a
 * search field and its container, a RecyclerView of categories, and a submit button. Both inflate
 * overloads inflate the layout and pass the root to bind, which can also be called on a view
 * inflated some other way. bind looks up each required child by id and then builds the instance.
 * If the layout loses or renames one of those ids, bind throws and no instance is returned, so the
 * fields can never hold null.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityOptionClientsFeedbackCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText categoriesSearch;

  /**
   * bind does not look this up by id. It casts the root, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextInputLayout searchContainer;

  @NonNull
  public final Button submit;

  /**
   * bind passes the root as both ConstraintLayout arguments. The other arguments match by position
   * only, so any change to this parameter order must also be made at the one call in bind.
   */
  private ActivityOptionClientsFeedbackCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText categoriesSearch, @NonNull ConstraintLayout parent,
      @NonNull RecyclerView rvCategories, @NonNull TextInputLayout searchContainer,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.categoriesSearch = categoriesSearch;
    this.parent = parent;
    this.rvCategories = rvCategories;
    this.searchContainer = searchContainer;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionClientsFeedbackCategoriesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionClientsFeedbackCategoriesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent without adding the root to it. Adding happens in the branch below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_option_clients_feedback_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionClientsFeedbackCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. Because id is set just before each lookup, the
    // message below names the first view that was missing.
    missingId: {
      id = R.id.categories_search;
      TextInputEditText categoriesSearch = ViewBindings.findChildViewById(rootView, id);
      if (categoriesSearch == null) {
        break missingId;
      }

      // A cast that leaves id alone. If the root is not a ConstraintLayout, this throws
      // ClassCastException instead of reaching the missing-view message.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.search_container;
      TextInputLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityOptionClientsFeedbackCategoriesBinding((ConstraintLayout) rootView,
          categoriesSearch, parent, rvCategories, searchContainer, submit);
    }
    // getResourceName returns the full package:type/entry form, so a missing submit button gives a
    // message ending in id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
