/*
 * Holds typed references to the views of the order tracking initiation layout, which has a
 * RelativeLayout root. The two inflate methods produce the view tree and pass it to bind, and bind
 * can also wrap a root inflated by other means. Eleven child lookups must all succeed before the
 * private constructor runs, and the first that finds nothing ends binding with a
 * NullPointerException naming that id. Several ids, such as estimated_value and select_photo, are
 * also used by the approval layout binding, but each binding searches only beneath its own root.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentOrderTrackingInitiationBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the view it is given to RelativeLayout before
   * storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView clientCategory;

  @NonNull
  public final LinearLayout clientDetailsLayout;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView estimatedClosingDate;

  /**
   * TextInputEditText, so this value field accepts user input, whereas clientName and
   * estimatedClosingDate are plain TextViews.
   */
  @NonNull
  public final TextInputEditText estimatedValue;

  @NonNull
  public final LinearLayout estimatedValueContainer;

  /**
   * Points at the same view as rootView.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout selectClient;

  @NonNull
  public final LinearLayout selectEstimatedClosingDate;

  @NonNull
  public final LinearLayout selectPhoto;

  @NonNull
  public final ImageView selectedImagePreview;

  @NonNull
  public final AppCompatButton submit;

  private FragmentOrderTrackingInitiationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView clientCategory, @NonNull LinearLayout clientDetailsLayout,
      @NonNull TextView clientName, @NonNull TextView estimatedClosingDate,
      @NonNull TextInputEditText estimatedValue, @NonNull LinearLayout estimatedValueContainer,
      @NonNull RelativeLayout layout, @NonNull LinearLayout selectClient,
      @NonNull LinearLayout selectEstimatedClosingDate, @NonNull LinearLayout selectPhoto,
      @NonNull ImageView selectedImagePreview, @NonNull AppCompatButton submit) {
    this.rootView = rootView;
    this.clientCategory = clientCategory;
    this.clientDetailsLayout = clientDetailsLayout;
    this.clientName = clientName;
    this.estimatedClosingDate = estimatedClosingDate;
    this.estimatedValue = estimatedValue;
    this.estimatedValueContainer = estimatedValueContainer;
    this.layout = layout;
    this.selectClient = selectClient;
    this.selectEstimatedClosingDate = selectEstimatedClosingDate;
    this.selectPhoto = selectPhoto;
    this.selectedImagePreview = selectedImagePreview;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderTrackingInitiationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderTrackingInitiationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate hand back the layout root; adding it to parent is a
    // separate step, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_order_tracking_initiation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTrackingInitiationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // Lookups run in a fixed order and the first failure wins: with both client_name and submit
    // absent, id stops at R.id.client_name and only that name reaches the message.
    missingId: {
      id = R.id.client_category;
      TextView clientCategory = ViewBindings.findChildViewById(rootView, id);
      if (clientCategory == null) {
        break missingId;
      }

      id = R.id.client_details_layout;
      LinearLayout clientDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientDetailsLayout == null) {
        break missingId;
      }

      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.estimated_closing_date;
      TextView estimatedClosingDate = ViewBindings.findChildViewById(rootView, id);
      if (estimatedClosingDate == null) {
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

      // No lookup and no id update here, so the throw can never blame this step.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.select_client;
      LinearLayout selectClient = ViewBindings.findChildViewById(rootView, id);
      if (selectClient == null) {
        break missingId;
      }

      id = R.id.select_estimated_closing_date;
      LinearLayout selectEstimatedClosingDate = ViewBindings.findChildViewById(rootView, id);
      if (selectEstimatedClosingDate == null) {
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

      id = R.id.submit;
      AppCompatButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // All eleven children were found, so every constructor argument is non-null as the
      // annotations require.
      return new FragmentOrderTrackingInitiationBinding((RelativeLayout) rootView, clientCategory,
          clientDetailsLayout, clientName, estimatedClosingDate, estimatedValue,
          estimatedValueContainer, layout, selectClient, selectEstimatedClosingDate, selectPhoto,
          selectedImagePreview, submit);
    }
    // getResourceName turns the stored id into a readable package:type/entry string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
