/*
 * Holds typed references to the route plan form layout, whose root is a ScrollView. It covers date
 * and start and end time labels with their values, name and description inputs, a list of selected
 * clients, a LinearLayout, a clients label and a submit button. inflate creates the tree and hands
 * it to bind. bind looks up twelve children by id and returns a binding only if all of them are
 * found; otherwise it throws with the name of the first missing id. The root is both getRoot's
 * result and the scroll field.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityRouteplansBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView datelabel;

  @NonNull
  public final TextInputEditText descriptionedt;

  @NonNull
  public final TextView endtimelabel;

  @NonNull
  public final TextView endtimetv;

  @NonNull
  public final ListView lstselectedclients;

  @NonNull
  public final TextInputEditText routename;

  @NonNull
  public final LinearLayout rvLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView starttimelabel;

  @NonNull
  public final TextView starttimetv;

  @NonNull
  public final Button submitrouteplan;

  @NonNull
  public final TextView tvClients;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityRouteplansBinding(@NonNull ScrollView rootView, @NonNull TextView dateTv,
      @NonNull TextView datelabel, @NonNull TextInputEditText descriptionedt,
      @NonNull TextView endtimelabel, @NonNull TextView endtimetv,
      @NonNull ListView lstselectedclients, @NonNull TextInputEditText routename,
      @NonNull LinearLayout rvLayout, @NonNull ScrollView scroll, @NonNull TextView starttimelabel,
      @NonNull TextView starttimetv, @NonNull Button submitrouteplan, @NonNull TextView tvClients) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.datelabel = datelabel;
    this.descriptionedt = descriptionedt;
    this.endtimelabel = endtimelabel;
    this.endtimetv = endtimetv;
    this.lstselectedclients = lstselectedclients;
    this.routename = routename;
    this.rvLayout = rvLayout;
    this.scroll = scroll;
    this.starttimelabel = starttimelabel;
    this.starttimetv = starttimetv;
    this.submitrouteplan = submitrouteplan;
    this.tvClients = tvClients;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteplansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteplansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind gets the layout root. Attaching is done by hand next, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_routeplans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteplansBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the exception names the
      // earliest one. For example, if both dateTv and tvClients are absent, the message names
      // dateTv.
      id = R.id.dateTv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.datelabel;
      TextView datelabel = ViewBindings.findChildViewById(rootView, id);
      if (datelabel == null) {
        break missingId;
      }

      id = R.id.descriptionedt;
      TextInputEditText descriptionedt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionedt == null) {
        break missingId;
      }

      id = R.id.endtimelabel;
      TextView endtimelabel = ViewBindings.findChildViewById(rootView, id);
      if (endtimelabel == null) {
        break missingId;
      }

      id = R.id.endtimetv;
      TextView endtimetv = ViewBindings.findChildViewById(rootView, id);
      if (endtimetv == null) {
        break missingId;
      }

      id = R.id.lstselectedclients;
      // The lookup is generic, so a view with this id that is not a ListView fails with
      // ClassCastException on this assignment rather than returning null.
      ListView lstselectedclients = ViewBindings.findChildViewById(rootView, id);
      if (lstselectedclients == null) {
        break missingId;
      }

      id = R.id.routename;
      TextInputEditText routename = ViewBindings.findChildViewById(rootView, id);
      if (routename == null) {
        break missingId;
      }

      id = R.id.rvLayout;
      LinearLayout rvLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvLayout == null) {
        break missingId;
      }

      // scroll is the root cast directly, not looked up. id is not changed here, so scroll can
      // never be named as missing, and a root that is not a ScrollView throws ClassCastException.
      ScrollView scroll = (ScrollView) rootView;

      id = R.id.starttimelabel;
      TextView starttimelabel = ViewBindings.findChildViewById(rootView, id);
      if (starttimelabel == null) {
        break missingId;
      }

      id = R.id.starttimetv;
      TextView starttimetv = ViewBindings.findChildViewById(rootView, id);
      if (starttimetv == null) {
        break missingId;
      }

      id = R.id.submitrouteplan;
      Button submitrouteplan = ViewBindings.findChildViewById(rootView, id);
      if (submitrouteplan == null) {
        break missingId;
      }

      id = R.id.tvClients;
      TextView tvClients = ViewBindings.findChildViewById(rootView, id);
      if (tvClients == null) {
        break missingId;
      }

      // rootView appears twice, as the private root and as scroll, so both fields refer to the
      // same ScrollView.
      return new ActivityRouteplansBinding((ScrollView) rootView, dateTv, datelabel, descriptionedt,
          endtimelabel, endtimetv, lstselectedclients, routename, rvLayout, scroll, starttimelabel,
          starttimetv, submitrouteplan, tvClients);
    }
    // Reached only through a break. getResourceName turns the failed id into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
