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
 * Binding for survey_clients_list_items, one row with a single name.
 */
public final class SurveyClientsListItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView surveyclientname;

  private SurveyClientsListItemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull TextView surveyclientname) {
    this.rootView = rootView;
    this.layout = layout;
    this.surveyclientname = surveyclientname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyClientsListItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyClientsListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_clients_list_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyClientsListItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.surveyclientname;
      TextView surveyclientname = ViewBindings.findChildViewById(rootView, id);
      if (surveyclientname == null) {
        break missingId;
      }

      return new SurveyClientsListItemsBinding((LinearLayout) rootView, (LinearLayout) rootView, surveyclientname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
