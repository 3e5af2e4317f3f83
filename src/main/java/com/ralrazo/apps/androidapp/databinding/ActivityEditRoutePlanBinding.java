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

import com.google.android.material.textfield.TextInputEditText;
import com.ralrazo.apps.androidapp.R;

/**
 * View binding for activity_edit_route_plan. The root ScrollView is also exposed as scroll.
 */
public final class ActivityEditRoutePlanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button clientsbutton;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextInputEditText descriptionedt;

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
  public final TextView starttimetv;

  @NonNull
  public final Button submitrouteplan;

  private ActivityEditRoutePlanBinding(@NonNull ScrollView rootView, @NonNull Button clientsbutton, @NonNull TextView dateTv, @NonNull TextInputEditText descriptionedt, @NonNull TextView endtimetv, @NonNull ListView lstselectedclients, @NonNull TextInputEditText routename, @NonNull LinearLayout rvLayout, @NonNull ScrollView scroll, @NonNull TextView starttimetv, @NonNull Button submitrouteplan) {
    this.rootView = rootView;
    this.clientsbutton = clientsbutton;
    this.dateTv = dateTv;
    this.descriptionedt = descriptionedt;
    this.endtimetv = endtimetv;
    this.lstselectedclients = lstselectedclients;
    this.routename = routename;
    this.rvLayout = rvLayout;
    this.scroll = scroll;
    this.starttimetv = starttimetv;
    this.submitrouteplan = submitrouteplan;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditRoutePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_route_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditRoutePlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clientsbutton;
      Button clientsbutton = ViewBindings.findChildViewById(rootView, id);
      if (clientsbutton == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.descriptionedt;
      TextInputEditText descriptionedt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionedt == null) {
        break missingId;
      }

      id = R.id.endtimetv;
      TextView endtimetv = ViewBindings.findChildViewById(rootView, id);
      if (endtimetv == null) {
        break missingId;
      }

      id = R.id.lstselectedclients;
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

      ScrollView scroll = (ScrollView) rootView;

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

      return new ActivityEditRoutePlanBinding((ScrollView) rootView, clientsbutton, dateTv, descriptionedt, endtimetv, lstselectedclients, routename, rvLayout, scroll, starttimetv, submitrouteplan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
