/*
 * Maps the enumerations layout onto typed fields: a date entry with its container, a chart, a
 * ConstraintLayout and fifteen text views under a ScrollView root. Either inflate overload loads
 * the layout resource and gives its root to bind. bind looks up all eighteen children by id in a
 * fixed order. The first missing id stops the search and raises an exception naming that id. A
 * binding is only built once every lookup has found its view, so each public field is non-null for
 * the object's whole life.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityEnumerationsBinding implements ViewBinding {
  /**
   * The root is typed as ScrollView, and getRoot returns it as that type. Because of this, bind
   * casts its argument to ScrollView when it builds the binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView airtime;

  @NonNull
  public final ConstraintLayout cad;

  @NonNull
  public final TextView commison;

  @NonNull
  public final TextInputEditText date;

  @NonNull
  public final TextView income;

  /**
   * This chart view is resolved like any other child. Only its id and its declared type must match
   * the layout.
   */
  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView retainer;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView transport;

  @NonNull
  public final TextView tvSales;

  @NonNull
  public final TextView tvmonth;

  @NonNull
  public final TextView txtAirtime;

  @NonNull
  public final TextView txtCommision;

  @NonNull
  public final TextView txtExpected;

  @NonNull
  public final TextView txtMonth;

  @NonNull
  public final TextView txtRetainer;

  @NonNull
  public final TextView txtSales;

  @NonNull
  public final TextView txtTransport;

  /**
   * This constructor is private, and the only caller is bind after every lookup has succeeded. Its
   * argument order must match the order of the call at the end of bind.
   */
  private ActivityEnumerationsBinding(@NonNull ScrollView rootView, @NonNull TextView airtime,
      @NonNull ConstraintLayout cad, @NonNull TextView commison, @NonNull TextInputEditText date,
      @NonNull TextView income, @NonNull PieChart pieChart, @NonNull TextView retainer,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView transport,
      @NonNull TextView tvSales, @NonNull TextView tvmonth, @NonNull TextView txtAirtime,
      @NonNull TextView txtCommision, @NonNull TextView txtExpected, @NonNull TextView txtMonth,
      @NonNull TextView txtRetainer, @NonNull TextView txtSales, @NonNull TextView txtTransport) {
    this.rootView = rootView;
    this.airtime = airtime;
    this.cad = cad;
    this.commison = commison;
    this.date = date;
    this.income = income;
    this.pieChart = pieChart;
    this.retainer = retainer;
    this.textInputLayout = textInputLayout;
    this.transport = transport;
    this.tvSales = tvSales;
    this.tvmonth = tvmonth;
    this.txtAirtime = txtAirtime;
    this.txtCommision = txtCommision;
    this.txtExpected = txtExpected;
    this.txtMonth = txtMonth;
    this.txtRetainer = txtRetainer;
    this.txtSales = txtSales;
    this.txtTransport = txtTransport;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnumerationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Loads the layout with no parent and no attaching. The root then lives on its own until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnumerationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through here. Attaching happens in the next step, so the root
    // is added to the parent before bind runs.
    View root = inflater.inflate(R.layout.activity_enumerations, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true while parent is null. Callers that attach must
      // supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnumerationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each check that finds null breaks out with id still set to the view it was seeking. No later
    // lookup runs after the first miss.
    missingId: {
      id = R.id.airtime;
      TextView airtime = ViewBindings.findChildViewById(rootView, id);
      if (airtime == null) {
        break missingId;
      }

      id = R.id.cad;
      ConstraintLayout cad = ViewBindings.findChildViewById(rootView, id);
      if (cad == null) {
        break missingId;
      }

      id = R.id.commison;
      TextView commison = ViewBindings.findChildViewById(rootView, id);
      if (commison == null) {
        break missingId;
      }

      // A TextInputEditText must be found under this id. If the view under that id has another
      // type, the assignment to this typed local fails with ClassCastException rather than
      // reporting a missing id.
      id = R.id.date;
      TextInputEditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.income;
      TextView income = ViewBindings.findChildViewById(rootView, id);
      if (income == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.retainer;
      TextView retainer = ViewBindings.findChildViewById(rootView, id);
      if (retainer == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.transport;
      TextView transport = ViewBindings.findChildViewById(rootView, id);
      if (transport == null) {
        break missingId;
      }

      id = R.id.tvSales;
      TextView tvSales = ViewBindings.findChildViewById(rootView, id);
      if (tvSales == null) {
        break missingId;
      }

      id = R.id.tvmonth;
      TextView tvmonth = ViewBindings.findChildViewById(rootView, id);
      if (tvmonth == null) {
        break missingId;
      }

      id = R.id.txtAirtime;
      TextView txtAirtime = ViewBindings.findChildViewById(rootView, id);
      if (txtAirtime == null) {
        break missingId;
      }

      id = R.id.txtCommision;
      TextView txtCommision = ViewBindings.findChildViewById(rootView, id);
      if (txtCommision == null) {
        break missingId;
      }

      id = R.id.txtExpected;
      TextView txtExpected = ViewBindings.findChildViewById(rootView, id);
      if (txtExpected == null) {
        break missingId;
      }

      id = R.id.txtMonth;
      TextView txtMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtMonth == null) {
        break missingId;
      }

      id = R.id.txtRetainer;
      TextView txtRetainer = ViewBindings.findChildViewById(rootView, id);
      if (txtRetainer == null) {
        break missingId;
      }

      id = R.id.txtSales;
      TextView txtSales = ViewBindings.findChildViewById(rootView, id);
      if (txtSales == null) {
        break missingId;
      }

      id = R.id.txtTransport;
      TextView txtTransport = ViewBindings.findChildViewById(rootView, id);
      if (txtTransport == null) {
        break missingId;
      }

      // The root is cast only here, after all eighteen lookups. A root that is not a ScrollView is
      // therefore detected last.
      return new ActivityEnumerationsBinding((ScrollView) rootView, airtime, cad, commison, date,
          income, pieChart, retainer, textInputLayout, transport, tvSales, tvmonth, txtAirtime,
          txtCommision, txtExpected, txtMonth, txtRetainer, txtSales, txtTransport);
    }
    // Example: if only txtMonth is absent, fifteen lookups succeed, and the sixteenth breaks with
    // id equal to R.id.txtMonth. The message then reads "Missing required view with ID: " followed
    // by a name ending in id/txtMonth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
