/*
 * Holds typed references to the views of the manager appointment detail layout so callers avoid
 * repeated view lookups. A caller gets an instance either from one of the two inflate methods,
 * which both end in bind, or by calling bind on a root that was inflated elsewhere. bind finds
 * each required child by id and builds the instance only when all are present; otherwise it throws
 * and names the first id that found nothing. All fields are final and set once in the private
 * constructor, so an instance reflects the view tree as it was at bind time.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class FragmentManagerAppointmentDetailBinding implements ViewBinding {
  /**
   * The inflated layout root, handed back by getRoot; bind casts it to LinearLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddressAppointment;

  /**
   * Refers to the same object as rootView, since bind assigns it from the root cast rather than
   * from an id lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgenda;

  @NonNull
  public final TextView tvAppointmentNotes;

  /**
   * Declared as EditText, so unlike the TextView fields around it the user can type into it.
   */
  @NonNull
  public final EditText tvManagerComments;

  @NonNull
  public final TextView tvSalerepComment;

  @NonNull
  public final TextView txtAgenda;

  @NonNull
  public final TextView txtAppointmentNotes;

  @NonNull
  public final TextView txtManagerComment;

  @NonNull
  public final TextView txtSalesrepcomment;

  private FragmentManagerAppointmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddressAppointment, @NonNull LinearLayout layout,
      @NonNull Toolbar toolbar, @NonNull TextView tvAgenda, @NonNull TextView tvAppointmentNotes,
      @NonNull EditText tvManagerComments, @NonNull TextView tvSalerepComment,
      @NonNull TextView txtAgenda, @NonNull TextView txtAppointmentNotes,
      @NonNull TextView txtManagerComment, @NonNull TextView txtSalesrepcomment) {
    this.rootView = rootView;
    this.btnAddressAppointment = btnAddressAppointment;
    this.layout = layout;
    this.toolbar = toolbar;
    this.tvAgenda = tvAgenda;
    this.tvAppointmentNotes = tvAppointmentNotes;
    this.tvManagerComments = tvManagerComments;
    this.tvSalerepComment = tvSalerepComment;
    this.txtAgenda = txtAgenda;
    this.txtAppointmentNotes = txtAppointmentNotes;
    this.txtManagerComment = txtManagerComment;
    this.txtSalesrepcomment = txtSalesrepcomment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagerAppointmentDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagerAppointmentDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root rather than the parent, which bind
    // needs; attaching happens afterwards through addView, and parent must then be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manager_appointment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagerAppointmentDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // Every break leaves this block, skips the return and lands on the throw with id still holding
    // the last id tried; for example, a layout lacking the toolbar breaks at the second check with
    // id equal to R.id.toolbar.
    missingId: {
      id = R.id.btn_AddressAppointment;
      Button btnAddressAppointment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddressAppointment == null) {
        break missingId;
      }

      // Takes the root itself, so no id is recorded and this step cannot break out of the block.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAgenda;
      TextView tvAgenda = ViewBindings.findChildViewById(rootView, id);
      if (tvAgenda == null) {
        break missingId;
      }

      id = R.id.tvAppointmentNotes;
      TextView tvAppointmentNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentNotes == null) {
        break missingId;
      }

      id = R.id.tvManagerComments;
      EditText tvManagerComments = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerComments == null) {
        break missingId;
      }

      id = R.id.tvSalerepComment;
      TextView tvSalerepComment = ViewBindings.findChildViewById(rootView, id);
      if (tvSalerepComment == null) {
        break missingId;
      }

      id = R.id.txtAgenda;
      TextView txtAgenda = ViewBindings.findChildViewById(rootView, id);
      if (txtAgenda == null) {
        break missingId;
      }

      id = R.id.txtAppointmentNotes;
      TextView txtAppointmentNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtAppointmentNotes == null) {
        break missingId;
      }

      id = R.id.txtManagerComment;
      TextView txtManagerComment = ViewBindings.findChildViewById(rootView, id);
      if (txtManagerComment == null) {
        break missingId;
      }

      id = R.id.txtSalesrepcomment;
      TextView txtSalesrepcomment = ViewBindings.findChildViewById(rootView, id);
      if (txtSalesrepcomment == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the root is passed twice, as rootView and
      // as layout.
      return new FragmentManagerAppointmentDetailBinding((LinearLayout) rootView,
          btnAddressAppointment, layout, toolbar, tvAgenda, tvAppointmentNotes,
          tvManagerComments, tvSalerepComment, txtAgenda, txtAppointmentNotes, txtManagerComment,
          txtSalesrepcomment);
    }
    // getResourceName gives the package:type/entry form, so the toolbar case above yields a name
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
