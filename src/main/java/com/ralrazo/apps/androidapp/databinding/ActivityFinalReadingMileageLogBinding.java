/*
 * Binds the final reading mileage log layout to typed fields. These include two buttons, an image,
 * a text input, several text views, an inner ScrollView, a top bar, a button container and the
 * LinearLayout root. Either inflate overload loads the layout and hands its root to bind. bind
 * resolves fourteen children by id and takes the root itself as layout. The object exists only
 * once every lookup has succeeded. A missing view instead produces an exception naming the first
 * absent id.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityFinalReadingMileageLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1filepick;

  @NonNull
  public final Button button1scan;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView destinationlabel;

  @NonNull
  public final TextInputEditText finalreading;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView fromlabel;

  /**
   * This is not a child lookup. bind assigns the root cast to LinearLayout, so layout and
   * getRoot() refer to the same view.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView mileagelogsappmisc;

  @NonNull
  public final TextView reading1;

  @NonNull
  public final TextView reading1label;

  @NonNull
  public final LinearLayout reading2buttonscontainer;

  @NonNull
  public final ImageView reading2scan;

  /**
   * This ScrollView is a descendant found by id and is separate from the LinearLayout root.
   * Scrolling therefore applies only to the content inside it.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout topbar;

  private ActivityFinalReadingMileageLogBinding(@NonNull LinearLayout rootView,
      @NonNull Button button1filepick, @NonNull Button button1scan, @NonNull TextView destination,
      @NonNull TextView destinationlabel, @NonNull TextInputEditText finalreading,
      @NonNull TextView from, @NonNull TextView fromlabel, @NonNull LinearLayout layout,
      @NonNull TextView mileagelogsappmisc, @NonNull TextView reading1,
      @NonNull TextView reading1label, @NonNull LinearLayout reading2buttonscontainer,
      @NonNull ImageView reading2scan, @NonNull ScrollView scroll, @NonNull LinearLayout topbar) {
    this.rootView = rootView;
    this.button1filepick = button1filepick;
    this.button1scan = button1scan;
    this.destination = destination;
    this.destinationlabel = destinationlabel;
    this.finalreading = finalreading;
    this.from = from;
    this.fromlabel = fromlabel;
    this.layout = layout;
    this.mileagelogsappmisc = mileagelogsappmisc;
    this.reading1 = reading1;
    this.reading1label = reading1label;
    this.reading2buttonscontainer = reading2buttonscontainer;
    this.reading2scan = reading2scan;
    this.scroll = scroll;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalReadingMileageLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. The returned root is not attached anywhere until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalReadingMileageLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs unattached, whatever attachToParent says. The parent is still passed
    // so that layout params for the root can be built from it.
    View root = inflater.inflate(R.layout.activity_final_reading_mileage_log, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws before any view is
      // bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalReadingMileageLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, and the first one that returns null breaks out. The id
    // reported is therefore the earliest missing view in this sequence, even if several are
    // absent.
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
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.destinationlabel;
      TextView destinationlabel = ViewBindings.findChildViewById(rootView, id);
      if (destinationlabel == null) {
        break missingId;
      }

      id = R.id.finalreading;
      TextInputEditText finalreading = ViewBindings.findChildViewById(rootView, id);
      if (finalreading == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.fromlabel;
      TextView fromlabel = ViewBindings.findChildViewById(rootView, id);
      if (fromlabel == null) {
        break missingId;
      }

      // This cast comes after seven lookups. A root of the wrong type is only detected if from,
      // fromlabel and the views before them were all found.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.mileagelogsappmisc;
      TextView mileagelogsappmisc = ViewBindings.findChildViewById(rootView, id);
      if (mileagelogsappmisc == null) {
        break missingId;
      }

      id = R.id.reading1;
      TextView reading1 = ViewBindings.findChildViewById(rootView, id);
      if (reading1 == null) {
        break missingId;
      }

      id = R.id.reading1label;
      TextView reading1label = ViewBindings.findChildViewById(rootView, id);
      if (reading1label == null) {
        break missingId;
      }

      id = R.id.reading2buttonscontainer;
      LinearLayout reading2buttonscontainer = ViewBindings.findChildViewById(rootView, id);
      if (reading2buttonscontainer == null) {
        break missingId;
      }

      id = R.id.reading2scan;
      ImageView reading2scan = ViewBindings.findChildViewById(rootView, id);
      if (reading2scan == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // findChildViewById looks only below the root. A topbar that is the root itself would not be
      // found and would be reported as missing.
      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Swapping two views
      // of the same type would still compile but bind the wrong views.
      return new ActivityFinalReadingMileageLogBinding((LinearLayout) rootView, button1filepick,
          button1scan, destination, destinationlabel, finalreading, from, fromlabel, layout,
          mileagelogsappmisc, reading1, reading1label, reading2buttonscontainer, reading2scan,
          scroll, topbar);
    }
    // Example: with reading2scan absent, twelve lookups succeed and the thirteenth breaks with id
    // equal to R.id.reading2scan. getResourceName then yields a package-qualified name ending in
    // id/reading2scan, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
