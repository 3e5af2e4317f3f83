package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

/**
 * View binding for routeplans_list_item.
 */
public final class RouteplansListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView routeapproval;

  @NonNull
  public final TextView routedate;

  @NonNull
  public final TextView routename;

  @NonNull
  public final TextView routetime;

  private RouteplansListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView routeapproval, @NonNull TextView routedate, @NonNull TextView routename, @NonNull TextView routetime) {
    this.rootView = rootView;
    this.routeapproval = routeapproval;
    this.routedate = routedate;
    this.routename = routename;
    this.routetime = routetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteplansListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteplansListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.routeplans_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteplansListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.routeapproval;
      TextView routeapproval = ViewBindings.findChildViewById(rootView, id);
      if (routeapproval == null) {
        break missingId;
      }

      id = R.id.routedate;
      TextView routedate = ViewBindings.findChildViewById(rootView, id);
      if (routedate == null) {
        break missingId;
      }

      id = R.id.routename;
      TextView routename = ViewBindings.findChildViewById(rootView, id);
      if (routename == null) {
        break missingId;
      }

      id = R.id.routetime;
      TextView routetime = ViewBindings.findChildViewById(rootView, id);
      if (routetime == null) {
        break missingId;
      }

      return new RouteplansListItemBinding((LinearLayout) rootView, routeapproval, routedate, routename, routetime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
