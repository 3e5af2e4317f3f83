/*
 * Gives typed access to the views of the order tracking approval layout, whose root is a
 * RelativeLayout. Both inflate methods build the view tree and end in bind, which can also be
 * called on a root inflated elsewhere. bind looks up eight required children by id and builds the
 * instance only when all of them exist, throwing otherwise with the resource name of the first one
 * missing. Fields are set once in the private constructor and never change.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentOrderTrackingApprovalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final AppCompatButton approve;

  @NonNull
  public final TextInputEditText estimatedValue;

  @NonNull
  public final LinearLayout estimatedValueContainer;

  /**
   * Same object as rootView; bind fills it from the root cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextInputEditText notes;

  @NonNull
  public final AppCompatButton reject;

  @NonNull
  public final LinearLayout selectPhoto;

  @NonNull
  public final ImageView selectedImagePreview;

  private FragmentOrderTrackingApprovalBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull AppCompatButton approve,
      @NonNull TextInputEditText estimatedValue, @NonNull LinearLayout estimatedValueContainer,
      @NonNull RelativeLayout layout, @NonNull TextInputEditText notes,
      @NonNull AppCompatButton reject, @NonNull LinearLayout selectPhoto,
      @NonNull ImageView selectedImagePreview) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.approve = approve;
    this.estimatedValue = estimatedValue;
    this.estimatedValueContainer = estimatedValueContainer;
    this.layout = layout;
    this.notes = notes;
    this.reject = reject;
    this.selectPhoto = selectPhoto;
    this.selectedImagePreview = selectedImagePreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderTrackingApprovalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new root detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderTrackingApprovalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself, which bind needs; when attachToParent
    // is true the caller must supply a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_order_tracking_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTrackingApprovalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // A break from any check jumps to the throw below, with id naming the failed lookup; if
    // estimated_value is absent, the break comes at the third check and the message names that id.
    missingId: {
      id = R.id.actions_container;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.approve;
      AppCompatButton approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.estimated_value;
      TextInputEditText estimatedValue = ViewBindings.findChildViewById(rootView, id);
      if (estimatedValue == null) {
        break missingId;
      }

      id = R.id.estimated_value_container;
      LinearLayout estimatedValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (estimatedValueContainer == null) {
        break missingId;
      }

      // Casting the root sets no id, so it cannot trigger the throw, though a root that is not a
      // RelativeLayout raises ClassCastException here.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.notes;
      TextInputEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.reject;
      AppCompatButton reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.select_photo;
      LinearLayout selectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (selectPhoto == null) {
        break missingId;
      }

      id = R.id.selected_image_preview;
      ImageView selectedImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (selectedImagePreview == null) {
        break missingId;
      }

      // Only reached after all eight lookups succeed.
      return new FragmentOrderTrackingApprovalBinding((RelativeLayout) rootView, actionsContainer,
          approve, estimatedValue, estimatedValueContainer, layout, notes, reject, selectPhoto,
          selectedImagePreview);
    }
    // Resolves the int id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
