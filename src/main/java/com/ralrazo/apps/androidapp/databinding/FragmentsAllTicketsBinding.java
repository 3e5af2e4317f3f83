/*
 * Gives typed access to the all-tickets layout, whose root must be a LinearLayout, as one
 * SearchableSpinner, one ImageButton, one TextView, two TextInputEditText fields and a
 * RecyclerView. Both inflate overloads inflate the layout and pass its root to bind. bind finds
 * each required child by id in a fixed order and then calls the private constructor. If any child
 * is absent, bind builds nothing and throws a NullPointerException naming the first missing id. An
 * instance only holds references to views that belong to the inflated hierarchy.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class FragmentsAllTicketsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as parentLayout, because bind passes rootView for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchableSpinner clientSearchSpinner;

  @NonNull
  public final ImageButton dateFilter;

  @NonNull
  public final TextView emptyTicket;

  /**
   * Not looked up by id: bind assigns the root view itself to this field.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final RecyclerView tickets;

  @NonNull
  public final TextInputEditText toDate;

  private FragmentsAllTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull SearchableSpinner clientSearchSpinner, @NonNull ImageButton dateFilter,
      @NonNull TextView emptyTicket, @NonNull LinearLayout parentLayout,
      @NonNull TextInputEditText search, @NonNull RecyclerView tickets,
      @NonNull TextInputEditText toDate) {
    this.rootView = rootView;
    this.clientSearchSpinner = clientSearchSpinner;
    this.dateFilter = dateFilter;
    this.emptyTicket = emptyTicket;
    this.parentLayout = parentLayout;
    this.search = search;
    this.tickets = tickets;
    this.toDate = toDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentsAllTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentsAllTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent only supplies layout
    // params. The explicit addView below does any attaching. If attachToParent is true, parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragments_all_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentsAllTicketsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Every null check breaks out of this block while id still names the view it looked for. The
    // return is reached only if all six lookups succeed. Example: if date_filter is absent, the
    // spinner lookup passes, id becomes R.id.date_filter, the later lookups are skipped, and the
    // exception names date_filter.
    missingId: {
      id = R.id.client_search_spinner;
      SearchableSpinner clientSearchSpinner = ViewBindings.findChildViewById(rootView, id);
      if (clientSearchSpinner == null) {
        break missingId;
      }

      id = R.id.date_filter;
      ImageButton dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.empty_ticket;
      TextView emptyTicket = ViewBindings.findChildViewById(rootView, id);
      if (emptyTicket == null) {
        break missingId;
      }

      // The root cast needs no id. A root that is not a LinearLayout fails here with a
      // ClassCastException before any later lookup runs.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tickets;
      RecyclerView tickets = ViewBindings.findChildViewById(rootView, id);
      if (tickets == null) {
        break missingId;
      }

      id = R.id.toDate;
      TextInputEditText toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      return new FragmentsAllTicketsBinding((LinearLayout) rootView, clientSearchSpinner,
          dateFilter, emptyTicket, parentLayout, search, tickets, toDate);
    }
    // This point is reached only through a break. getResourceName turns the int id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
