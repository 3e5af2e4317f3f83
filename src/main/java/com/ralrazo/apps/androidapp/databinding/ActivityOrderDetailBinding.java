/*
 * Gives typed access to the views of the activity_order_detail layout, whose root is a ScrollView.
 * The layout holds order labels and totals, text inputs for the client reference and notes,
 * dropdown-style AutoCompleteTextViews inside TextInputLayouts, a RecyclerView of cart items, and
 * file/scan buttons with a preview. The flow matches the other bindings: inflate produces the view
 * tree, bind resolves 30 children by id plus the root, and the private constructor stores them.
 * Every field is final and non-null once bind returns, and there is no way to rebind an instance
 * to a different tree.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the narrower ScrollView type instead
   * of a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView cartitemslistview;

  @NonNull
  public final Button checkoutorder;

  @NonNull
  public final TextInputLayout clientContact;

  @NonNull
  public final AutoCompleteTextView clientContactSpinner;

  @NonNull
  public final TextView clientcontactlabel;

  @NonNull
  public final TextInputEditText clientref;

  @NonNull
  public final MaterialButton file;

  @NonNull
  public final TextView fileName;

  /**
   * Unlike the layout field in the search bindings, this one is looked up by its own id and is not
   * the root.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView orderReference;

  @NonNull
  public final TextView orderdetailsclientname;

  @NonNull
  public final TextView orderdetailstatus;

  @NonNull
  public final TextInputEditText ordernotes;

  @NonNull
  public final TextView ordersalemodelabel;

  @NonNull
  public final TextView orderstockistlabel;

  @NonNull
  public final TextView ordertotalitems;

  @NonNull
  public final TextView ordertypelabel;

  @NonNull
  public final TextView productorderslabel;

  @NonNull
  public final AutoCompleteTextView salesModeSpinner;

  @NonNull
  public final MaterialButton scan;

  @NonNull
  public final ImageView scanPreview;

  /**
   * The root itself, filled by a cast in bind, so scroll and getRoot() are the same object.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout selectClientReference;

  @NonNull
  public final TextInputLayout spnSaleMode;

  @NonNull
  public final TextInputLayout spnTypes;

  @NonNull
  public final AutoCompleteTextView stockistSpinner;

  @NonNull
  public final TextInputLayout supplierSpn;

  @NonNull
  public final LinearLayout topbar;

  @NonNull
  public final TextView totalCost;

  @NonNull
  public final AutoCompleteTextView typesSpinner;

  @NonNull
  public final LinearLayout uploadbuttonscontainer;

  /**
   * There are 32 positional parameters, and many share a type: TextView, LinearLayout,
   * TextInputLayout and AutoCompleteTextView each occur several times. Swapping two of the same
   * type still compiles but binds the wrong views, so keep this order in step with the call at the
   * end of bind.
   */
  private ActivityOrderDetailBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView cartitemslistview, @NonNull Button checkoutorder,
      @NonNull TextInputLayout clientContact,
      @NonNull AutoCompleteTextView clientContactSpinner,
      @NonNull TextView clientcontactlabel, @NonNull TextInputEditText clientref,
      @NonNull MaterialButton file, @NonNull TextView fileName, @NonNull LinearLayout layout,
      @NonNull TextView orderReference, @NonNull TextView orderdetailsclientname,
      @NonNull TextView orderdetailstatus, @NonNull TextInputEditText ordernotes,
      @NonNull TextView ordersalemodelabel, @NonNull TextView orderstockistlabel,
      @NonNull TextView ordertotalitems, @NonNull TextView ordertypelabel,
      @NonNull TextView productorderslabel, @NonNull AutoCompleteTextView salesModeSpinner,
      @NonNull MaterialButton scan, @NonNull ImageView scanPreview, @NonNull ScrollView scroll,
      @NonNull LinearLayout selectClientReference, @NonNull TextInputLayout spnSaleMode,
      @NonNull TextInputLayout spnTypes, @NonNull AutoCompleteTextView stockistSpinner,
      @NonNull TextInputLayout supplierSpn, @NonNull LinearLayout topbar,
      @NonNull TextView totalCost, @NonNull AutoCompleteTextView typesSpinner,
      @NonNull LinearLayout uploadbuttonscontainer) {
    this.rootView = rootView;
    this.cartitemslistview = cartitemslistview;
    this.checkoutorder = checkoutorder;
    this.clientContact = clientContact;
    this.clientContactSpinner = clientContactSpinner;
    this.clientcontactlabel = clientcontactlabel;
    this.clientref = clientref;
    this.file = file;
    this.fileName = fileName;
    this.layout = layout;
    this.orderReference = orderReference;
    this.orderdetailsclientname = orderdetailsclientname;
    this.orderdetailstatus = orderdetailstatus;
    this.ordernotes = ordernotes;
    this.ordersalemodelabel = ordersalemodelabel;
    this.orderstockistlabel = orderstockistlabel;
    this.ordertotalitems = ordertotalitems;
    this.ordertypelabel = ordertypelabel;
    this.productorderslabel = productorderslabel;
    this.salesModeSpinner = salesModeSpinner;
    this.scan = scan;
    this.scanPreview = scanPreview;
    this.scroll = scroll;
    this.selectClientReference = selectClientReference;
    this.spnSaleMode = spnSaleMode;
    this.spnTypes = spnTypes;
    this.stockistSpinner = stockistSpinner;
    this.supplierSpn = supplierSpn;
    this.topbar = topbar;
    this.totalCost = totalCost;
    this.typesSpinner = typesSpinner;
    this.uploadbuttonscontainer = uploadbuttonscontainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is inflated detached, with parent
    // used only for layout params, and attaching happens in the branch below. This means a true
    // flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the field order. The first id with no matching descendant stops the sequence
   * and the views found before it are discarded. A view found under an id but of another class
   * fails the typed assignment with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single exit for all 30 checks. The check that breaks out leaves its
    // id in id for the message after the block.
    missingId: {
      // id is set before each lookup so the message can name the exact view. For example, if only
      // clientref is missing, id holds R.id.clientref when the break happens.
      id = R.id.cartitemslistview;
      RecyclerView cartitemslistview = ViewBindings.findChildViewById(rootView, id);
      if (cartitemslistview == null) {
        break missingId;
      }

      id = R.id.checkoutorder;
      Button checkoutorder = ViewBindings.findChildViewById(rootView, id);
      if (checkoutorder == null) {
        break missingId;
      }

      id = R.id.clientContact;
      TextInputLayout clientContact = ViewBindings.findChildViewById(rootView, id);
      if (clientContact == null) {
        break missingId;
      }

      id = R.id.clientContactSpinner;
      AutoCompleteTextView clientContactSpinner = ViewBindings.findChildViewById(rootView, id);
      if (clientContactSpinner == null) {
        break missingId;
      }

      id = R.id.clientcontactlabel;
      TextView clientcontactlabel = ViewBindings.findChildViewById(rootView, id);
      if (clientcontactlabel == null) {
        break missingId;
      }

      id = R.id.clientref;
      TextInputEditText clientref = ViewBindings.findChildViewById(rootView, id);
      if (clientref == null) {
        break missingId;
      }

      id = R.id.file;
      MaterialButton file = ViewBindings.findChildViewById(rootView, id);
      if (file == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.order_reference;
      TextView orderReference = ViewBindings.findChildViewById(rootView, id);
      if (orderReference == null) {
        break missingId;
      }

      id = R.id.orderdetailsclientname;
      TextView orderdetailsclientname = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsclientname == null) {
        break missingId;
      }

      id = R.id.orderdetailstatus;
      TextView orderdetailstatus = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailstatus == null) {
        break missingId;
      }

      id = R.id.ordernotes;
      TextInputEditText ordernotes = ViewBindings.findChildViewById(rootView, id);
      if (ordernotes == null) {
        break missingId;
      }

      id = R.id.ordersalemodelabel;
      TextView ordersalemodelabel = ViewBindings.findChildViewById(rootView, id);
      if (ordersalemodelabel == null) {
        break missingId;
      }

      id = R.id.orderstockistlabel;
      TextView orderstockistlabel = ViewBindings.findChildViewById(rootView, id);
      if (orderstockistlabel == null) {
        break missingId;
      }

      id = R.id.ordertotalitems;
      TextView ordertotalitems = ViewBindings.findChildViewById(rootView, id);
      if (ordertotalitems == null) {
        break missingId;
      }

      id = R.id.ordertypelabel;
      TextView ordertypelabel = ViewBindings.findChildViewById(rootView, id);
      if (ordertypelabel == null) {
        break missingId;
      }

      id = R.id.productorderslabel;
      TextView productorderslabel = ViewBindings.findChildViewById(rootView, id);
      if (productorderslabel == null) {
        break missingId;
      }

      id = R.id.salesModeSpinner;
      AutoCompleteTextView salesModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (salesModeSpinner == null) {
        break missingId;
      }

      id = R.id.scan;
      MaterialButton scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.scanPreview;
      ImageView scanPreview = ViewBindings.findChildViewById(rootView, id);
      if (scanPreview == null) {
        break missingId;
      }

      // This sits at the field-order position of scroll but is a cast, not a lookup. id keeps
      // R.id.scanPreview, which is harmless because the next step overwrites it before any break
      // can happen.
      ScrollView scroll = (ScrollView) rootView;

      id = R.id.select_client_reference;
      LinearLayout selectClientReference = ViewBindings.findChildViewById(rootView, id);
      if (selectClientReference == null) {
        break missingId;
      }

      id = R.id.spnSaleMode;
      TextInputLayout spnSaleMode = ViewBindings.findChildViewById(rootView, id);
      if (spnSaleMode == null) {
        break missingId;
      }

      id = R.id.spnTypes;
      TextInputLayout spnTypes = ViewBindings.findChildViewById(rootView, id);
      if (spnTypes == null) {
        break missingId;
      }

      id = R.id.stockistSpinner;
      AutoCompleteTextView stockistSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stockistSpinner == null) {
        break missingId;
      }

      id = R.id.supplierSpn;
      TextInputLayout supplierSpn = ViewBindings.findChildViewById(rootView, id);
      if (supplierSpn == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.totalCost;
      TextView totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      id = R.id.typesSpinner;
      AutoCompleteTextView typesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typesSpinner == null) {
        break missingId;
      }

      id = R.id.uploadbuttonscontainer;
      LinearLayout uploadbuttonscontainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadbuttonscontainer == null) {
        break missingId;
      }

      // Only reached once all 30 lookups have found a view. The root is passed twice: cast as
      // rootView and again as scroll.
      return new ActivityOrderDetailBinding((ScrollView) rootView, cartitemslistview, checkoutorder,
          clientContact, clientContactSpinner, clientcontactlabel, clientref, file, fileName,
          layout, orderReference, orderdetailsclientname, orderdetailstatus, ordernotes,
          ordersalemodelabel, orderstockistlabel, ordertotalitems, ordertypelabel,
          productorderslabel, salesModeSpinner, scan, scanPreview, scroll, selectClientReference,
          spnSaleMode, spnTypes, stockistSpinner, supplierSpn, topbar, totalCost, typesSpinner,
          uploadbuttonscontainer);
    }
    // Runs only after a break. getResources comes from the root view, and an id unknown to those
    // resources would make getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message has the full resource name, for example
    // ending in id/totalCost when that TextView is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
