/*
 * Declares the typed holder for a data-binding layout, exposing twenty-seven views as public final
 * fields. The static inflate and bind methods do no lookup themselves. They pass
 * R.layout.activity_new_client_opportunity to ViewDataBinding, which returns the binding instance,
 * and the fields are filled through the protected constructor by a subclass. Overloads without a
 * component argument fetch DataBindingUtil's default component and forward to the deprecated
 * overloads that take one.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * Because the class is abstract, callers get instances only from inflate or bind. The views the
 * fields point to belong to the inflated hierarchy.
 */
public abstract class ActivityNewClientOpportunityBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignTo;

  @NonNull
  public final Button attachFilesButton;

  @NonNull
  public final TextView attachFilesLabel;

  @NonNull
  public final RecyclerView attachedFiles;

  @NonNull
  public final LinearLayout attachedFilesEmpty;

  @NonNull
  public final Spinner clientcontact;

  @NonNull
  public final TextView closureDate;

  @NonNull
  public final TextView contactlabel;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextInputEditText estTargetValue;

  @NonNull
  public final Button estclosuredatebtn;

  @NonNull
  public final TextView estclosuredatelabel;

  @NonNull
  public final TextInputEditText estvalue;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final Spinner opportunitycategory;

  @NonNull
  public final TextView opportunitycategorylabel;

  @NonNull
  public final TextInputEditText opportunitynotes;

  @NonNull
  public final TextView salesStageReasonLabel;

  @NonNull
  public final Spinner salesStageReasons;

  /**
   * This is the only field typed as SearchableSpinner; the other spinner fields are plain Spinner.
   */
  @NonNull
  public final SearchableSpinner salesrep;

  @NonNull
  public final Spinner salesstage;

  @NonNull
  public final TextView salesstagelabel;

  @NonNull
  public final TextView salesstatuslabel;

  @NonNull
  public final Button scanFiles;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final Spinner status;

  @NonNull
  public final TextInputLayout targetValueTIL;

  /**
   * _localFieldCount tells the base class how many observable fields the binding tracks. Views are
   * assigned in parameter order, and many parameters share a type: nine TextView, six Spinner,
   * three Button and three TextInputEditText. A subclass that passes two of them in the wrong
   * order still compiles but puts the wrong widget in a field.
   */
  protected ActivityNewClientOpportunityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView assignTo, Button attachFilesButton, TextView attachFilesLabel,
      RecyclerView attachedFiles, LinearLayout attachedFilesEmpty, Spinner clientcontact,
      TextView closureDate, TextView contactlabel, TextView error, TextInputEditText estTargetValue,
      Button estclosuredatebtn, TextView estclosuredatelabel, TextInputEditText estvalue,
      LinearLayout layout, Spinner opportunitycategory, TextView opportunitycategorylabel,
      TextInputEditText opportunitynotes, TextView salesStageReasonLabel,
      Spinner salesStageReasons, SearchableSpinner salesrep, Spinner salesstage,
      TextView salesstagelabel, TextView salesstatuslabel, Button scanFiles, ScrollView scroll,
      Spinner status, TextInputLayout targetValueTIL) {
    // The base constructor must run first; only then are the view fields assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.assignTo = assignTo;
    this.attachFilesButton = attachFilesButton;
    this.attachFilesLabel = attachFilesLabel;
    this.attachedFiles = attachedFiles;
    this.attachedFilesEmpty = attachedFilesEmpty;
    this.clientcontact = clientcontact;
    this.closureDate = closureDate;
    this.contactlabel = contactlabel;
    this.error = error;
    this.estTargetValue = estTargetValue;
    this.estclosuredatebtn = estclosuredatebtn;
    this.estclosuredatelabel = estclosuredatelabel;
    this.estvalue = estvalue;
    this.layout = layout;
    this.opportunitycategory = opportunitycategory;
    this.opportunitycategorylabel = opportunitycategorylabel;
    this.opportunitynotes = opportunitynotes;
    this.salesStageReasonLabel = salesStageReasonLabel;
    this.salesStageReasons = salesStageReasons;
    this.salesrep = salesrep;
    this.salesstage = salesstage;
    this.salesstagelabel = salesstagelabel;
    this.salesstatuslabel = salesstatuslabel;
    this.scanFiles = scanFiles;
    this.scroll = scroll;
    this.status = status;
    this.targetValueTIL = targetValueTIL;
  }

  @NonNull
  public static ActivityNewClientOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set through DataBindingUtil. That value
    // is passed straight on.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewClientOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding holders beside it, this hands attachToRoot to inflateInternal rather
    // than adding the view by hand. So root must be non-null when attachToRoot is true.
    return ViewDataBinding.<ActivityNewClientOpportunityBinding>inflateInternal(inflater, R.layout.activity_new_client_opportunity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewClientOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the four-argument overload with no parent and no attachment, using the
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewClientOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the returned root is detached. The caller must add it
    // to a hierarchy or set it as content.
    return ViewDataBinding.<ActivityNewClientOpportunityBinding>inflateInternal(inflater, R.layout.activity_new_client_opportunity, null, false, component);
  }

  public static ActivityNewClientOpportunityBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout. It adds only the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewClientOpportunityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID lets the base bind check the view against this layout. The untyped result is
    // cast to this class.
    return (ActivityNewClientOpportunityBinding)bind(component, view, R.layout.activity_new_client_opportunity);
  }
}
