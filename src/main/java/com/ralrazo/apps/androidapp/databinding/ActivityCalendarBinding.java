/*
 * Gives typed access to the calendar screen's views. Either inflate overload loads the layout and
 * passes its root to bind. bind looks up the list, the date field and that field's container by
 * id, and fails on the first one that is absent. The RelativeLayout root is held privately and is
 * also exposed as rvLayout, so both refer to one view.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView calendarlist;

  @NonNull
  public final TextInputEditText dateField;

  @NonNull
  public final TextInputLayout dateFieldTIL;

  /**
   * This view is not looked up by id. bind fills it with the root itself, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rvLayout;

  private ActivityCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView calendarlist, @NonNull TextInputEditText dateField,
      @NonNull TextInputLayout dateFieldTIL, @NonNull RelativeLayout rvLayout) {
    this.rootView = rootView;
    this.calendarlist = calendarlist;
    this.dateField = dateField;
    this.dateFieldTIL = dateFieldTIL;
    this.rvLayout = rvLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. The parent is still passed so the inflater can
    // build layout params for the root from it, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block, and id still holds the view that was missing. If
    // every lookup succeeds, the block returns and the code after it never runs.
    missingId: {
      id = R.id.calendarlist;
      RecyclerView calendarlist = ViewBindings.findChildViewById(rootView, id);
      if (calendarlist == null) {
        break missingId;
      }

      id = R.id.date_field;
      TextInputEditText dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.date_fieldTIL;
      TextInputLayout dateFieldTIL = ViewBindings.findChildViewById(rootView, id);
      if (dateFieldTIL == null) {
        break missingId;
      }

      RelativeLayout rvLayout = (RelativeLayout) rootView;

      return new ActivityCalendarBinding((RelativeLayout) rootView, calendarlist, dateField,
          dateFieldTIL, rvLayout);
    }
    // Only a break reaches this point. getResourceName turns the int id into a package:type/entry
    // string. For example, if date_field is absent, the message ends in id/date_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
