/*
 * Binds the sales screen layout: a RelativeLayout root holding a tab strip, a product
 * RecyclerView, three text views, a search field with a TextInputLayout, a top bar and a button.
 * inflate builds the tree and passes it to bind, which may also be given a root inflated
 * elsewhere. bind resolves nine children by id and only then calls the private constructor. A
 * missing child aborts binding with a NullPointerException naming its resource.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentSalesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Tab strip from the Material library, looked up first in bind.
   */
  @NonNull
  public final TabLayout categories;

  @NonNull
  public final RecyclerView clientorderproductslist;

  @NonNull
  public final TextView clientordersappmisc;

  @NonNull
  public final TextView clientorderscart;

  @NonNull
  public final TextView clientordersclientname;

  @NonNull
  public final Button goToOrderDetailsPane;

  /**
   * The root view itself, the same object rootView holds; it is not looked up by id.
   */
  @NonNull
  public final RelativeLayout parent;

  /**
   * Typed as TextInputEditText, while searchboxTIL is a TextInputLayout found by its own id.
   */
  @NonNull
  public final TextInputEditText searchbox;

  @NonNull
  public final TextInputLayout searchboxTIL;

  @NonNull
  public final LinearLayout topbar;

  private FragmentSalesBinding(@NonNull RelativeLayout rootView, @NonNull TabLayout categories,
      @NonNull RecyclerView clientorderproductslist, @NonNull TextView clientordersappmisc,
      @NonNull TextView clientorderscart, @NonNull TextView clientordersclientname,
      @NonNull Button goToOrderDetailsPane, @NonNull RelativeLayout parent,
      @NonNull TextInputEditText searchbox, @NonNull TextInputLayout searchboxTIL,
      @NonNull LinearLayout topbar) {
    this.rootView = rootView;
    this.categories = categories;
    this.clientorderproductslist = clientorderproductslist;
    this.clientordersappmisc = clientordersappmisc;
    this.clientorderscart = clientorderscart;
    this.clientordersclientname = clientordersclientname;
    this.goToOrderDetailsPane = goToOrderDetailsPane;
    this.parent = parent;
    this.searchbox = searchbox;
    this.searchboxTIL = searchboxTIL;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is the ViewGroup argument, not the parent field; inflating with attach false
    // returns the layout root, and addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // Any failed check breaks to the throw with id left at that lookup; if topbar alone is
    // missing, all earlier checks pass and the message names topbar.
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

      id = R.id.clientorderscart;
      TextView clientorderscart = ViewBindings.findChildViewById(rootView, id);
      if (clientorderscart == null) {
        break missingId;
      }

      id = R.id.clientordersclientname;
      TextView clientordersclientname = ViewBindings.findChildViewById(rootView, id);
      if (clientordersclientname == null) {
        break missingId;
      }

      id = R.id.goToOrderDetailsPane;
      Button goToOrderDetailsPane = ViewBindings.findChildViewById(rootView, id);
      if (goToOrderDetailsPane == null) {
        break missingId;
      }

      // Reuses the root as parent without a lookup, so id keeps R.id.goToOrderDetailsPane and no
      // failure can come from this step; a root that is not a RelativeLayout throws
      // ClassCastException instead.
      RelativeLayout parent = (RelativeLayout) rootView;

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
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Only reached once all nine lookups have returned a view.
      return new FragmentSalesBinding((RelativeLayout) rootView, categories,
          clientorderproductslist, clientordersappmisc, clientorderscart, clientordersclientname,
          goToOrderDetailsPane, parent, searchbox, searchboxTIL, topbar);
    }
    // The missing id is turned back into its resource name so the message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
