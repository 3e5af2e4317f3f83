package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

/**
 * Binding for salesrep_target_view, one opportunity product target row.
 */
public final class SalesrepTargetViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pgAchievement;

  @NonNull
  public final TextView tvAchievement;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvTargetAmount;

  private SalesrepTargetViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pgAchievement, @NonNull TextView tvAchievement, @NonNull TextView tvAmount, @NonNull TextView tvProductName, @NonNull TextView tvTargetAmount) {
    this.rootView = rootView;
    this.pgAchievement = pgAchievement;
    this.tvAchievement = tvAchievement;
    this.tvAmount = tvAmount;
    this.tvProductName = tvProductName;
    this.tvTargetAmount = tvTargetAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalesrepTargetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalesrepTargetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.salesrep_target_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalesrepTargetViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pgAchievement;
      ProgressBar pgAchievement = ViewBindings.findChildViewById(rootView, id);
      if (pgAchievement == null) {
        break missingId;
      }

      id = R.id.tvAchievement;
      TextView tvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievement == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvTargetAmount;
      TextView tvTargetAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetAmount == null) {
        break missingId;
      }

      return new SalesrepTargetViewBinding((LinearLayout) rootView, pgAchievement, tvAchievement, tvAmount, tvProductName, tvTargetAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
