/*
 * Holds direct references to seven views of an inflated layout whose root is a ScrollView: two
 * buttons, four text inputs and an image. inflate creates the hierarchy and passes it to bind.
 * bind looks up each view by ID in a fixed order, then either builds the holder or throws, naming
 * the first view it could not find. The same ScrollView is kept both as the private root and as
 * the public layout field.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityNewFuelLogsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputEditText etLitres;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final TextInputEditText etSpeedometer;

  @NonNull
  public final TextInputEditText etVehicleNo;

  @NonNull
  public final ImageView imgScan;

  @NonNull
  public final ScrollView layout;

  /**
   * Instances come only from bind. Four parameters share the TextInputEditText type, so the
   * argument order in bind must match this list exactly.
   */
  private ActivityNewFuelLogsBinding(@NonNull ScrollView rootView, @NonNull Button btnScan,
      @NonNull Button btnSubmit, @NonNull TextInputEditText etLitres,
      @NonNull TextInputEditText etPrice, @NonNull TextInputEditText etSpeedometer,
      @NonNull TextInputEditText etVehicleNo, @NonNull ImageView imgScan,
      @NonNull ScrollView layout) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.btnSubmit = btnSubmit;
    this.etLitres = etLitres;
    this.etPrice = etPrice;
    this.etSpeedometer = etSpeedometer;
    this.etVehicleNo = etVehicleNo;
    this.imgScan = imgScan;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFuelLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFuelLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent.addView below does that only on request.
    // So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_fuel_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFuelLogsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id holding the ID just tried. For example, if btnScan and
    // btnSubmit are found but etLitres is not, the break leaves id equal to R.id.etLitres. The
    // message then ends with the resource name for etLitres.
    missingId: {
      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etLitres;
      TextInputEditText etLitres = ViewBindings.findChildViewById(rootView, id);
      if (etLitres == null) {
        break missingId;
      }

      id = R.id.etPrice;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etSpeedometer;
      TextInputEditText etSpeedometer = ViewBindings.findChildViewById(rootView, id);
      if (etSpeedometer == null) {
        break missingId;
      }

      id = R.id.etVehicleNo;
      TextInputEditText etVehicleNo = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleNo == null) {
        break missingId;
      }

      id = R.id.imgScan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups pass. A root that is not a ScrollView throws
      // ClassCastException here instead of the missing-view exception.
      ScrollView layout = (ScrollView) rootView;

      return new ActivityNewFuelLogsBinding((ScrollView) rootView, btnScan, btnSubmit, etLitres,
          etPrice, etSpeedometer, etVehicleNo, imgScan, layout);
    }
    // getResourceName turns the int ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind, so both inflate overloads throw it too when the layout lacks a
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
