package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrazo.apps.androidapp.R;

/**
 * View binding for activity_reconciliation_submission: the cash, mobile money and bank amounts, the attached files and the submit button.
 */
public final class ActivityReconciliationSubmissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText bankAmount;

  @NonNull
  public final TextInputEditText cash;

  @NonNull
  public final TextInputEditText mobileMoney;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final Button submit;

  private ActivityReconciliationSubmissionBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText bankAmount, @NonNull TextInputEditText cash, @NonNull TextInputEditText mobileMoney, @NonNull RecyclerView rvFiles, @NonNull Button submit) {
    this.rootView = rootView;
    this.bankAmount = bankAmount;
    this.cash = cash;
    this.mobileMoney = mobileMoney;
    this.rvFiles = rvFiles;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReconciliationSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReconciliationSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reconciliation_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReconciliationSubmissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bankAmount;
      TextInputEditText bankAmount = ViewBindings.findChildViewById(rootView, id);
      if (bankAmount == null) {
        break missingId;
      }

      id = R.id.cash;
      TextInputEditText cash = ViewBindings.findChildViewById(rootView, id);
      if (cash == null) {
        break missingId;
      }

      id = R.id.mobileMoney;
      TextInputEditText mobileMoney = ViewBindings.findChildViewById(rootView, id);
      if (mobileMoney == null) {
        break missingId;
      }

      id = R.id.rvFiles;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityReconciliationSubmissionBinding((LinearLayout) rootView, bankAmount, cash, mobileMoney, rvFiles, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
