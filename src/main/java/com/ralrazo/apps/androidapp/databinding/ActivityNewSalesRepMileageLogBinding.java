/*
 * Holds direct references to the views of an inflated layout whose root is a ScrollView: two
 * buttons, five text inputs, a spinner, two labels, two linear layouts and an image. The root
 * itself is exposed again as layout. Both inflate overloads only create the hierarchy and defer to
 * bind. bind resolves the thirteen child views by ID in a fixed order and casts the root partway
 * through. It then either builds the holder or throws, naming the first missing view.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The constructor is private, so bind is the only place instances are built. The fields then never
 * change.
 */
public final class ActivityNewSalesRepMileageLogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button1filepick;

  @NonNull
  public final Button button1scan;

  @NonNull
  public final TextInputEditText destination;

  @NonNull
  public final TextInputEditText details;

  @NonNull
  public final TextInputEditText etVehicleNo;

  @NonNull
  public final TextInputEditText firstspeedometrereading;

  @NonNull
  public final TextInputEditText from;

  @NonNull
  public final Spinner isroundtrip;

  /**
   * This is the same object as rootView. bind casts the root once and passes it as the layout
   * argument.
   */
  @NonNull
  public final ScrollView layout;

  @NonNull
  public final TextView mileagelogappmisc;

  @NonNull
  public final LinearLayout reading1buttonscontainer;

  @NonNull
  public final ImageView reading1scan;

  @NonNull
  public final TextView roundtriplabel;

  @NonNull
  public final LinearLayout topbar;

  /**
   * Many parameters share a type: five TextInputEditText, two TextView and two LinearLayout. A
   * swapped argument in bind would compile but put the wrong view in a field.
   */
  private ActivityNewSalesRepMileageLogBinding(@NonNull ScrollView rootView,
      @NonNull Button button1filepick, @NonNull Button button1scan,
      @NonNull TextInputEditText destination, @NonNull TextInputEditText details,
      @NonNull TextInputEditText etVehicleNo, @NonNull TextInputEditText firstspeedometrereading,
      @NonNull TextInputEditText from, @NonNull Spinner isroundtrip, @NonNull ScrollView layout,
      @NonNull TextView mileagelogappmisc, @NonNull LinearLayout reading1buttonscontainer,
      @NonNull ImageView reading1scan, @NonNull TextView roundtriplabel,
      @NonNull LinearLayout topbar) {
    this.rootView = rootView;
    this.button1filepick = button1filepick;
    this.button1scan = button1scan;
    this.destination = destination;
    this.details = details;
    this.etVehicleNo = etVehicleNo;
    this.firstspeedometrereading = firstspeedometrereading;
    this.from = from;
    this.isroundtrip = isroundtrip;
    this.layout = layout;
    this.mileagelogappmisc = mileagelogappmisc;
    this.reading1buttonscontainer = reading1buttonscontainer;
    this.reading1scan = reading1scan;
    this.roundtriplabel = roundtriplabel;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSalesRepMileageLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSalesRepMileageLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, never by the inflater. So parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_sales_rep_mileage_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSalesRepMileageLogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id holding the ID just tried. For example, if the first
    // seven views up to from are found but isroundtrip is not, the break leaves id equal to
    // R.id.isroundtrip, and that name appears in the exception.
    missingId: {
      id = R.id.button1filepick;
      Button button1filepick = ViewBindings.findChildViewById(rootView, id);
      if (button1filepick == null) {
        break missingId;
      }

      id = R.id.button1scan;
      Button button1scan = ViewBindings.findChildViewById(rootView, id);
      if (button1scan == null) {
        break missingId;
      }

      id = R.id.destination;
      TextInputEditText destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.details;
      TextInputEditText details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.etVehicleNo;
      TextInputEditText etVehicleNo = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleNo == null) {
        break missingId;
      }

      id = R.id.firstspeedometrereading;
      TextInputEditText firstspeedometrereading = ViewBindings.findChildViewById(rootView, id);
      if (firstspeedometrereading == null) {
        break missingId;
      }

      id = R.id.from;
      TextInputEditText from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.isroundtrip;
      Spinner isroundtrip = ViewBindings.findChildViewById(rootView, id);
      if (isroundtrip == null) {
        break missingId;
      }

      // The root cast sits in the middle of the sequence. A non-ScrollView root passes the first
      // eight lookups, then throws ClassCastException here before mileagelogappmisc through topbar
      // are checked.
      ScrollView scroll = (ScrollView) rootView;

      // The lookups resume after the cast. A missing view from here on is reported only if the
      // root is a ScrollView.
      id = R.id.mileagelogappmisc;
      TextView mileagelogappmisc = ViewBindings.findChildViewById(rootView, id);
      if (mileagelogappmisc == null) {
        break missingId;
      }

      id = R.id.reading1buttonscontainer;
      LinearLayout reading1buttonscontainer = ViewBindings.findChildViewById(rootView, id);
      if (reading1buttonscontainer == null) {
        break missingId;
      }

      id = R.id.reading1scan;
      ImageView reading1scan = ViewBindings.findChildViewById(rootView, id);
      if (reading1scan == null) {
        break missingId;
      }

      id = R.id.roundtriplabel;
      TextView roundtriplabel = ViewBindings.findChildViewById(rootView, id);
      if (roundtriplabel == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // scroll fills the layout position, so the public layout field and the private root refer to
      // one view.
      return new ActivityNewSalesRepMileageLogBinding((ScrollView) rootView, button1filepick,
          button1scan, destination, details, etVehicleNo, firstspeedometrereading, from,
          isroundtrip, scroll, mileagelogappmisc, reading1buttonscontainer, reading1scan,
          roundtriplabel, topbar);
    }
    // id still names the lookup that failed, so getResourceName gives that view's package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and so reaches callers of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
