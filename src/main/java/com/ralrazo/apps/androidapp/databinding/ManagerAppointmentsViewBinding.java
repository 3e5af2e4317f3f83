/*
 * Gives typed access to a layout with a LinearLayout root, one ConstraintLayout and ten TextViews.
 * The TextViews come in five pairs named with tv and txt prefixes. Both inflate overloads inflate
 * the layout and pass the root to bind. bind finds all eleven children by id in a fixed order,
 * from lyt_appointment through txtStatus. If every child is found, the private constructor copies
 * them into fields. If any is absent, bind throws a NullPointerException naming the first id it
 * could not find, and no later lookup runs.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class ManagerAppointmentsViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout when it builds the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so if it is absent, none of the text views are searched for.
   */
  @NonNull
  public final ConstraintLayout lytAppointment;

  @NonNull
  public final TextView tvClientName;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvSalesrep;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView txtClientName;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtSalesrep;

  @NonNull
  public final TextView txtStartTime;

  @NonNull
  public final TextView txtStatus;

  /**
   * The parameter order matches the order of the lookups in bind. With eleven same-typed TextView
   * parameters, swapping two arguments would still compile, so a call must keep the names lined
   * up.
   */
  private ManagerAppointmentsViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout lytAppointment, @NonNull TextView tvClientName,
      @NonNull TextView tvEndTime, @NonNull TextView tvSalesrep, @NonNull TextView tvStartTime,
      @NonNull TextView tvStatus, @NonNull TextView txtClientName, @NonNull TextView txtEndTime,
      @NonNull TextView txtSalesrep, @NonNull TextView txtStartTime, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.lytAppointment = lytAppointment;
    this.tvClientName = tvClientName;
    this.tvEndTime = tvEndTime;
    this.tvSalesrep = tvSalesrep;
    this.tvStartTime = tvStartTime;
    this.tvStatus = tvStatus;
    this.txtClientName = txtClientName;
    this.txtEndTime = txtEndTime;
    this.txtSalesrep = txtSalesrep;
    this.txtStartTime = txtStartTime;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no container layout params.
   */
  @NonNull
  public static ManagerAppointmentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerAppointmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false in every case. parent only supplies layout
    // params, and the explicit addView attaches. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.manager_appointments_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerAppointmentsViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Each of the eleven null checks breaks out with id set to the view it sought. The return
    // below is reached only when all eleven lookups succeed. Example: if tvSalesrep is absent,
    // lyt_appointment, tvClientName and tvEndTime are found, id becomes R.id.tvSalesrep, the seven
    // remaining lookups are skipped, and the exception names tvSalesrep.
    missingId: {
      id = R.id.lyt_appointment;
      ConstraintLayout lytAppointment = ViewBindings.findChildViewById(rootView, id);
      if (lytAppointment == null) {
        break missingId;
      }

      // The tv-prefixed views are looked up before the txt-prefixed ones. When both views of a
      // pair are absent, the tv one is the one reported.
      id = R.id.tvClientName;
      TextView tvClientName = ViewBindings.findChildViewById(rootView, id);
      if (tvClientName == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvSalesrep;
      TextView tvSalesrep = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesrep == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.txtClientName;
      TextView txtClientName = ViewBindings.findChildViewById(rootView, id);
      if (txtClientName == null) {
        break missingId;
      }

      id = R.id.txtEndTime;
      TextView txtEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEndTime == null) {
        break missingId;
      }

      id = R.id.txtSalesrep;
      TextView txtSalesrep = ViewBindings.findChildViewById(rootView, id);
      if (txtSalesrep == null) {
        break missingId;
      }

      id = R.id.txtStartTime;
      TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed. A root that is not a LinearLayout
      // fails here with a ClassCastException.
      return new ManagerAppointmentsViewBinding((LinearLayout) rootView, lytAppointment,
          tvClientName, tvEndTime, tvSalesrep, tvStartTime, tvStatus, txtClientName, txtEndTime,
          txtSalesrep, txtStartTime, txtStatus);
    }
    // getResourceName turns the id from the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
