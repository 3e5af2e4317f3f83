/*
 * Holds direct references to five views of an inflated layout whose root is a ScrollView: a
 * progress bar, two images and two labels. Both inflate overloads create the hierarchy and then
 * pass it to bind. bind looks up each view by ID and builds the holder. Because the lookup happens
 * once, later reads of the fields cost nothing.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class ActivityMileageLogsScanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar downloadprogress;

  @NonNull
  public final ImageView finalreadingscan;

  @NonNull
  public final TextView finalreadingscanlabel;

  @NonNull
  public final ImageView firstreadingscan;

  @NonNull
  public final TextView firstreadingscanlabel;

  /**
   * This is the same object as rootView, because bind passes the root cast to ScrollView for both.
   */
  @NonNull
  public final ScrollView layout;

  private ActivityMileageLogsScanBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar downloadprogress, @NonNull ImageView finalreadingscan,
      @NonNull TextView finalreadingscanlabel, @NonNull ImageView firstreadingscan,
      @NonNull TextView firstreadingscanlabel, @NonNull ScrollView layout) {
    this.rootView = rootView;
    this.downloadprogress = downloadprogress;
    this.finalreadingscan = finalreadingscan;
    this.finalreadingscanlabel = finalreadingscanlabel;
    this.firstreadingscan = firstreadingscan;
    this.firstreadingscanlabel = firstreadingscanlabel;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMileageLogsScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMileageLogsScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach the view, and the view is added below only on request.
    // So parent must be non-null whenever attachToParent is true. With a null parent, no parent
    // layout params are applied to the root.
    View root = inflater.inflate(R.layout.activity_mileage_logs_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMileageLogsScanBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the ID just tried.
    // For example, if downloadprogress is found but finalreadingscan is not, the break leaves id
    // equal to R.id.finalreadingscan for the message below.
    missingId: {
      id = R.id.downloadprogress;
      ProgressBar downloadprogress = ViewBindings.findChildViewById(rootView, id);
      if (downloadprogress == null) {
        break missingId;
      }

      id = R.id.finalreadingscan;
      ImageView finalreadingscan = ViewBindings.findChildViewById(rootView, id);
      if (finalreadingscan == null) {
        break missingId;
      }

      id = R.id.finalreadingscanlabel;
      TextView finalreadingscanlabel = ViewBindings.findChildViewById(rootView, id);
      if (finalreadingscanlabel == null) {
        break missingId;
      }

      id = R.id.firstreadingscan;
      ImageView firstreadingscan = ViewBindings.findChildViewById(rootView, id);
      if (firstreadingscan == null) {
        break missingId;
      }

      id = R.id.firstreadingscanlabel;
      TextView firstreadingscanlabel = ViewBindings.findChildViewById(rootView, id);
      if (firstreadingscanlabel == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. It throws ClassCastException if the
      // inflated root is not a ScrollView.
      ScrollView layout = (ScrollView) rootView;

      return new ActivityMileageLogsScanBinding((ScrollView) rootView, downloadprogress,
          finalreadingscan, finalreadingscanlabel, firstreadingscan, firstreadingscanlabel, layout);
    }
    // getResourceName gives the full package:id/name form, so the exception names the exact view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
