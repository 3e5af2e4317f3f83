package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

/**
 * Binding for rep_view, one sales rep row with its Attach button.
 */
public final class RepViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAttach;

  @NonNull
  public final TextView tvRepEmail;

  @NonNull
  public final TextView tvRepName;

  private RepViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnAttach, @NonNull TextView tvRepEmail, @NonNull TextView tvRepName) {
    this.rootView = rootView;
    this.btnAttach = btnAttach;
    this.tvRepEmail = tvRepEmail;
    this.tvRepName = tvRepName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rep_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAttach;
      Button btnAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.tvRepEmail;
      TextView tvRepEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvRepEmail == null) {
        break missingId;
      }

      id = R.id.tvRepName;
      TextView tvRepName = ViewBindings.findChildViewById(rootView, id);
      if (tvRepName == null) {
        break missingId;
      }

      return new RepViewBinding((LinearLayout) rootView, btnAttach, tvRepEmail, tvRepName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
