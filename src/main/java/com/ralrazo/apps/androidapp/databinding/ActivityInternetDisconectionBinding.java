/*
 * Gives typed access to the activity_internet_disconection layout, whose RelativeLayout root must
 * contain an ImageView with id internetdownicon. inflate inflates the layout, may add it to a
 * parent, and then passes the root to bind. bind looks up the icon and builds the instance, or
 * throws if the icon is absent.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class ActivityInternetDisconectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView internetdownicon;

  private ActivityInternetDisconectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView internetdownicon) {
    this.rootView = rootView;
    this.internetdownicon = internetdownicon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternetDisconectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternetDisconectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind receives the layout root and not the
    // parent. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_internet_disconection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternetDisconectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.internetdownicon;
      ImageView internetdownicon = ViewBindings.findChildViewById(rootView, id);
      if (internetdownicon == null) {
        break missingId;
      }

      return new ActivityInternetDisconectionBinding((RelativeLayout) rootView, internetdownicon);
    }
    // id is assigned only once, so a thrown message always names internetdownicon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
