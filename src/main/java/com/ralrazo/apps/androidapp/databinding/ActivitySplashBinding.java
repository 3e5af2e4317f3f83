/*
 * Holds typed references to the splash layout: the root ConstraintLayout, exposed both by getRoot
 * and as splash, plus an error message TextView and an ImageView. inflate creates the tree without
 * attaching it, adds it to the parent when asked, and passes it to bind. bind looks up the two
 * children by id and throws with the missing id's name if either is absent.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout splash;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorMessage,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout splash) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.imageView2 = imageView2;
    this.splash = splash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so that bind receives the layout root. The
    // view is added to parent by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Keeps the latest looked-up id so that the failure message names the view that was missing.
    int id;
    missingId: {
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root cast directly, not a lookup, so it is never reported missing. A root of another
      // type throws ClassCastException.
      ConstraintLayout splash = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, errorMessage, imageView2,
          splash);
    }
    // Reached only when a lookup returned null. getResourceName gives the readable name of that id
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
