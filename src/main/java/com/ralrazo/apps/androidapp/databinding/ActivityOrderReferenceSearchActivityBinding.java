/*
 * Gives typed access to the views of the activity_order_reference_search_activity layout: a
 * SearchView, an EmptyRecyclerView, a separate list_empty_view container, a serialFoundView
 * container, and two TextViews. inflate hands the root to bind, which first casts the root to
 * LinearLayout and then looks up the six children in field order before building the instance. A
 * missing id makes bind throw with that id's resource name, so a returned binding always has all
 * seven public views.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlarex.common.EmptyRecyclerView;
import com.ralrazo.apps.androidapp.R;

public final class ActivityOrderReferenceSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child. bind fills it by casting the root, so it is the same object as getRoot().
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout listEmptyView;

  /**
   * Found by id the same way as the plain views, with the typed assignment in bind acting as the
   * check on its class.
   */
  @NonNull
  public final EmptyRecyclerView orderRecyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout serialFoundView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView title;

  /**
   * Both LinearLayout arguments get the root. Since listEmptyView and serialFoundView are also
   * LinearLayouts, the argument order here and in bind must match exactly.
   */
  private ActivityOrderReferenceSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull LinearLayout listEmptyView,
      @NonNull EmptyRecyclerView orderRecyclerView, @NonNull SearchView searchView,
      @NonNull LinearLayout serialFoundView, @NonNull TextView textView10,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.listEmptyView = listEmptyView;
    this.orderRecyclerView = orderRecyclerView;
    this.searchView = searchView;
    this.serialFoundView = serialFoundView;
    this.textView10 = textView10;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderReferenceSearchActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderReferenceSearchActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point, and attaching is done in the branch below.
    // That means parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_order_reference_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderReferenceSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup and does not set id. A root that is not a LinearLayout
      // fails here with ClassCastException before any child is searched.
      LinearLayout layout = (LinearLayout) rootView;

      // Each lookup sets id first so that a break reports the view that was missing, for example
      // id/searchView if that lookup returns null.
      id = R.id.list_empty_view;
      LinearLayout listEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyView == null) {
        break missingId;
      }

      id = R.id.orderRecyclerView;
      EmptyRecyclerView orderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.serialFoundView;
      LinearLayout serialFoundView = ViewBindings.findChildViewById(rootView, id);
      if (serialFoundView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layout.
      return new ActivityOrderReferenceSearchActivityBinding((LinearLayout) rootView, layout,
          listEmptyView, orderRecyclerView, searchView, serialFoundView, textView10, title);
    }
    // A missing view ends up here with the resource name taken from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
