/*
 * Gives typed access to the views of the activity_focus_brands layout, so callers need not look
 * each one up by id. Callers get an instance from inflate, which inflates the layout and passes
 * the root to bind, or by calling bind on a tree that is already inflated. bind looks up every
 * required child under the root and calls the private constructor only after each lookup succeeds,
 * so every public field is non-null on any instance. The root must be a RelativeLayout; getRoot
 * returns it, and rvLayout holds the same object.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

/**
 * Holds thirteen public view fields plus the private root. The constructor is private, so bind is
 * the only way to build an instance.
 */
public final class ActivityFocusBrandsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it, and it is stored a second time as rvLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch availablesummaryswitch;

  @NonNull
  public final TextView clientsErrorLabel;

  @NonNull
  public final Switch insufficientstocksummaryswitch;

  @NonNull
  public final LinearLayout lstfocusbrands;

  @NonNull
  public final Switch notlistedsummaryswitch;

  @NonNull
  public final Switch notstocked;

  @NonNull
  public final Switch outofstocksummaryswitch;

  /**
   * Never looked up by id: bind fills it with the root view itself, so it is the same object as
   * rootView and cannot be missing.
   */
  @NonNull
  public final RelativeLayout rvLayout;

  @NonNull
  public final LinearLayout selectionsummaries;

  @NonNull
  public final LinearLayout selectionsummaries2;

  @NonNull
  public final LinearLayout selectionsummaries3;

  @NonNull
  public final LinearLayout selectionsummaryGroup;

  @NonNull
  public final LinearLayout topbar;

  private ActivityFocusBrandsBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch availablesummaryswitch, @NonNull TextView clientsErrorLabel,
      @NonNull Switch insufficientstocksummaryswitch, @NonNull LinearLayout lstfocusbrands,
      @NonNull Switch notlistedsummaryswitch, @NonNull Switch notstocked,
      @NonNull Switch outofstocksummaryswitch, @NonNull RelativeLayout rvLayout,
      @NonNull LinearLayout selectionsummaries, @NonNull LinearLayout selectionsummaries2,
      @NonNull LinearLayout selectionsummaries3, @NonNull LinearLayout selectionsummaryGroup,
      @NonNull LinearLayout topbar) {
    this.rootView = rootView;
    this.availablesummaryswitch = availablesummaryswitch;
    this.clientsErrorLabel = clientsErrorLabel;
    this.insufficientstocksummaryswitch = insufficientstocksummaryswitch;
    this.lstfocusbrands = lstfocusbrands;
    this.notlistedsummaryswitch = notlistedsummaryswitch;
    this.notstocked = notstocked;
    this.outofstocksummaryswitch = outofstocksummaryswitch;
    this.rvLayout = rvLayout;
    this.selectionsummaries = selectionsummaries;
    this.selectionsummaries2 = selectionsummaries2;
    this.selectionsummaries3 = selectionsummaries3;
    this.selectionsummaryGroup = selectionsummaryGroup;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFocusBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFocusBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make inflate return
    // the parent instead of the layout root that bind needs. parent only supplies layout params
    // here, and addView does the attaching. Passing true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_focus_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree inflated from this layout. The root must be a RelativeLayout, otherwise
   * the casts that fill rvLayout and rootView throw ClassCastException.
   */
  @NonNull
  public static ActivityFocusBrandsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // A null result breaks out of this block past the return, with id still set to the failed
    // lookup. Lookups run in field order, so if both clientsErrorLabel and topbar are absent, only
    // clientsErrorLabel is reported.
    missingId: {
      id = R.id.availablesummaryswitch;
      // findChildViewById is generic, so its result is cast to Switch here. A view of another
      // class under this id throws ClassCastException instead of counting as missing.
      Switch availablesummaryswitch = ViewBindings.findChildViewById(rootView, id);
      if (availablesummaryswitch == null) {
        break missingId;
      }

      id = R.id.clientsErrorLabel;
      TextView clientsErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (clientsErrorLabel == null) {
        break missingId;
      }

      id = R.id.insufficientstocksummaryswitch;
      Switch insufficientstocksummaryswitch = ViewBindings.findChildViewById(rootView, id);
      if (insufficientstocksummaryswitch == null) {
        break missingId;
      }

      id = R.id.lstfocusbrands;
      LinearLayout lstfocusbrands = ViewBindings.findChildViewById(rootView, id);
      if (lstfocusbrands == null) {
        break missingId;
      }

      id = R.id.notlistedsummaryswitch;
      Switch notlistedsummaryswitch = ViewBindings.findChildViewById(rootView, id);
      if (notlistedsummaryswitch == null) {
        break missingId;
      }

      id = R.id.notstocked;
      Switch notstocked = ViewBindings.findChildViewById(rootView, id);
      if (notstocked == null) {
        break missingId;
      }

      id = R.id.outofstocksummaryswitch;
      Switch outofstocksummaryswitch = ViewBindings.findChildViewById(rootView, id);
      if (outofstocksummaryswitch == null) {
        break missingId;
      }

      // Needs no null check, since the root is always present.
      RelativeLayout rvLayout = (RelativeLayout) rootView;

      id = R.id.selectionsummaries;
      LinearLayout selectionsummaries = ViewBindings.findChildViewById(rootView, id);
      if (selectionsummaries == null) {
        break missingId;
      }

      id = R.id.selectionsummaries2;
      LinearLayout selectionsummaries2 = ViewBindings.findChildViewById(rootView, id);
      if (selectionsummaries2 == null) {
        break missingId;
      }

      id = R.id.selectionsummaries3;
      LinearLayout selectionsummaries3 = ViewBindings.findChildViewById(rootView, id);
      if (selectionsummaries3 == null) {
        break missingId;
      }

      id = R.id.selectionsummary_group;
      LinearLayout selectionsummaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectionsummaryGroup == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityFocusBrandsBinding((RelativeLayout) rootView, availablesummaryswitch,
          clientsErrorLabel, insufficientstocksummaryswitch, lstfocusbrands, notlistedsummaryswitch,
          notstocked, outofstocksummaryswitch, rvLayout, selectionsummaries, selectionsummaries2,
          selectionsummaries3, selectionsummaryGroup, topbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever holds a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
