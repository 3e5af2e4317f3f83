/*
 * Holds typed references to the client order layout's views: category tabs, product list, two text
 * views, search box with its container, top bar and root. Either inflate overload loads the layout
 * and hands its root to bind. bind resolves seven children by id in a fixed order and builds the
 * binding only when all of them exist. The constructor is private and reached only from bind, so
 * no field is ever null in a returned binding.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityClientOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout categories;

  @NonNull
  public final RecyclerView clientorderproductslist;

  @NonNull
  public final TextView clientordersappmisc;

  @NonNull
  public final TextView clientordersclientname;

  /**
   * This is the same object as the root that getRoot returns. It is not looked up by id.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextInputEditText searchbox;

  @NonNull
  public final TextInputLayout searchboxTIL;

  @NonNull
  public final LinearLayout topbar;

  private ActivityClientOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout categories, @NonNull RecyclerView clientorderproductslist,
      @NonNull TextView clientordersappmisc, @NonNull TextView clientordersclientname,
      @NonNull RelativeLayout layout, @NonNull TextInputEditText searchbox,
      @NonNull TextInputLayout searchboxTIL, @NonNull LinearLayout topbar) {
    this.rootView = rootView;
    this.categories = categories;
    this.clientorderproductslist = clientorderproductslist;
    this.clientordersappmisc = clientordersappmisc;
    this.clientordersclientname = clientordersclientname;
    this.layout = layout;
    this.searchbox = searchbox;
    this.searchboxTIL = searchboxTIL;
    this.topbar = topbar;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers get the concrete root type without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClientOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach. The caller decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClientOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_client_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClientOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error report below, with id
    // set to the missing view.
    missingId: {
      id = R.id.categories;
      TabLayout categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.clientorderproductslist;
      RecyclerView clientorderproductslist = ViewBindings.findChildViewById(rootView, id);
      if (clientorderproductslist == null) {
        break missingId;
      }

      id = R.id.clientordersappmisc;
      TextView clientordersappmisc = ViewBindings.findChildViewById(rootView, id);
      if (clientordersappmisc == null) {
        break missingId;
      }

      id = R.id.clientordersclientname;
      TextView clientordersclientname = ViewBindings.findChildViewById(rootView, id);
      if (clientordersclientname == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing view among the first four is therefore reported
      // as a NullPointerException, before a wrongly typed root could raise ClassCastException
      // here.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.searchbox;
      TextInputEditText searchbox = ViewBindings.findChildViewById(rootView, id);
      if (searchbox == null) {
        break missingId;
      }

      id = R.id.searchboxTIL;
      TextInputLayout searchboxTIL = ViewBindings.findChildViewById(rootView, id);
      if (searchboxTIL == null) {
        break missingId;
      }

      id = R.id.topbar;
      // findChildViewById searches the root's descendants. topbar must therefore be nested below
      // the root and cannot be the root itself.
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityClientOrderBinding((RelativeLayout) rootView, categories,
          clientorderproductslist, clientordersappmisc, clientordersclientname, layout, searchbox,
          searchboxTIL, topbar);
    }
    // Example: if the layout lacks searchbox, the first four lookups pass. The next one breaks
    // with id equal to R.id.searchbox, and the message ends in id/searchbox after the package
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
