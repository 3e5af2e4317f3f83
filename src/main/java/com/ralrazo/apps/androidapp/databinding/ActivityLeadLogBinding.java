/*
 * Gives typed access to every view of the activity_lead_log layout: a LinearLayout-rooted form
 * with text inputs, dropdown text fields, two spinners, a checkbox, buttons and an image preview.
 * Callers get an instance from inflate, which inflates the layout and passes the root to bind, or
 * by calling bind on a tree that is already inflated. bind runs thirty-nine lookups by id in a
 * fixed order and calls the private constructor only when all of them succeed, so every public
 * field is non-null on any instance. The first missing id ends binding with a NullPointerException
 * that names it.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds forty public view fields plus the private root. The constructor is private, so bind is the
 * only way to build an instance.
 */
public final class ActivityLeadLogBinding implements ViewBinding {
  /**
   * The LinearLayout root that getRoot returns; the layout field refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appmisc;

  /**
   * Declared as AutoCompleteTextView despite its name, as are countrySpinner, industriesSpinner
   * and routesSpinner. Spinner methods such as getSelectedItem are not available on them; only
   * clientSize and clientType are Spinner widgets.
   */
  @NonNull
  public final AutoCompleteTextView categoriesSpinner;

  @NonNull
  public final TextInputEditText clientCity;

  @NonNull
  public final TextInputEditText clientEmail;

  @NonNull
  public final TextInputEditText clientName;

  @NonNull
  public final TextInputEditText clientPhysicalAddress;

  @NonNull
  public final Spinner clientSize;

  @NonNull
  public final TextView clientSizeLabel;

  @NonNull
  public final TextInputEditText clientTelephone;

  @NonNull
  public final Spinner clientType;

  @NonNull
  public final TextView clientTypeLabel;

  @NonNull
  public final TextInputEditText clientWebsite;

  @NonNull
  public final CheckBox clientisstockist;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final AutoCompleteTextView countrySpinner;

  @NonNull
  public final TextInputEditText designation;

  @NonNull
  public final TextInputLayout designationContainer;

  @NonNull
  public final TextView designationLabel;

  @NonNull
  public final AutoCompleteTextView industriesSpinner;

  /**
   * Filled with the root view itself and not with a lookup, so it equals rootView and can never be
   * the reason binding fails.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView orderReference;

  @NonNull
  public final Button outletPhoto;

  @NonNull
  public final ImageView outletphotopreview;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final TextInputEditText ownerName;

  @NonNull
  public final TextInputLayout ownerNameConatiner;

  @NonNull
  public final TextView routeLabel;

  @NonNull
  public final AutoCompleteTextView routesSpinner;

  @NonNull
  public final Button saveClient;

  @NonNull
  public final TextInputEditText search;

  /**
   * Declared as MaterialButton, so MaterialButton-specific calls work here but not on outletPhoto
   * or saveClient, which are typed as plain Button.
   */
  @NonNull
  public final MaterialButton searchBtn;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout selectClientReference;

  @NonNull
  public final TextInputLayout spnCategories;

  @NonNull
  public final TextInputLayout spnCountry;

  @NonNull
  public final TextInputLayout spnIndustry;

  @NonNull
  public final TextInputLayout spnRoutes;

  @NonNull
  public final LinearLayout topbar;

  @NonNull
  public final TextInputLayout websiteContainer;

  @NonNull
  public final TextView websiteLabel;

  /**
   * Only assigns fields. The argument order must match the call in bind exactly, because many
   * neighbouring parameters share a type, such as the TextInputEditText and TextInputLayout runs,
   * and a swapped pair would still compile.
   */
  private ActivityLeadLogBinding(@NonNull LinearLayout rootView, @NonNull TextView appmisc,
      @NonNull AutoCompleteTextView categoriesSpinner, @NonNull TextInputEditText clientCity,
      @NonNull TextInputEditText clientEmail, @NonNull TextInputEditText clientName,
      @NonNull TextInputEditText clientPhysicalAddress, @NonNull Spinner clientSize,
      @NonNull TextView clientSizeLabel, @NonNull TextInputEditText clientTelephone,
      @NonNull Spinner clientType, @NonNull TextView clientTypeLabel,
      @NonNull TextInputEditText clientWebsite, @NonNull CheckBox clientisstockist,
      @NonNull TextView countryLabel, @NonNull AutoCompleteTextView countrySpinner,
      @NonNull TextInputEditText designation, @NonNull TextInputLayout designationContainer,
      @NonNull TextView designationLabel, @NonNull AutoCompleteTextView industriesSpinner,
      @NonNull LinearLayout layout, @NonNull TextView orderReference, @NonNull Button outletPhoto,
      @NonNull ImageView outletphotopreview, @NonNull TextView ownerLabel,
      @NonNull TextInputEditText ownerName, @NonNull TextInputLayout ownerNameConatiner,
      @NonNull TextView routeLabel, @NonNull AutoCompleteTextView routesSpinner,
      @NonNull Button saveClient, @NonNull TextInputEditText search,
      @NonNull MaterialButton searchBtn, @NonNull LinearLayout searchLayout,
      @NonNull LinearLayout selectClientReference, @NonNull TextInputLayout spnCategories,
      @NonNull TextInputLayout spnCountry, @NonNull TextInputLayout spnIndustry,
      @NonNull TextInputLayout spnRoutes, @NonNull LinearLayout topbar,
      @NonNull TextInputLayout websiteContainer, @NonNull TextView websiteLabel) {
    this.rootView = rootView;
    this.appmisc = appmisc;
    this.categoriesSpinner = categoriesSpinner;
    this.clientCity = clientCity;
    this.clientEmail = clientEmail;
    this.clientName = clientName;
    this.clientPhysicalAddress = clientPhysicalAddress;
    this.clientSize = clientSize;
    this.clientSizeLabel = clientSizeLabel;
    this.clientTelephone = clientTelephone;
    this.clientType = clientType;
    this.clientTypeLabel = clientTypeLabel;
    this.clientWebsite = clientWebsite;
    this.clientisstockist = clientisstockist;
    this.countryLabel = countryLabel;
    this.countrySpinner = countrySpinner;
    this.designation = designation;
    this.designationContainer = designationContainer;
    this.designationLabel = designationLabel;
    this.industriesSpinner = industriesSpinner;
    this.layout = layout;
    this.orderReference = orderReference;
    this.outletPhoto = outletPhoto;
    this.outletphotopreview = outletphotopreview;
    this.ownerLabel = ownerLabel;
    this.ownerName = ownerName;
    this.ownerNameConatiner = ownerNameConatiner;
    this.routeLabel = routeLabel;
    this.routesSpinner = routesSpinner;
    this.saveClient = saveClient;
    this.search = search;
    this.searchBtn = searchBtn;
    this.searchLayout = searchLayout;
    this.selectClientReference = selectClientReference;
    this.spnCategories = spnCategories;
    this.spnCountry = spnCountry;
    this.spnIndustry = spnIndustry;
    this.spnRoutes = spnRoutes;
    this.topbar = topbar;
    this.websiteContainer = websiteContainer;
    this.websiteLabel = websiteLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is inflated without parent layout params and left for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, because attaching there would make inflate
    // return the parent, and bind would then cast the parent to LinearLayout. parent only supplies
    // layout params here, and addView does the attaching. Passing true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_lead_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree inflated from activity_lead_log. The root must be a LinearLayout, or the
   * cast that fills layout throws ClassCastException. Because findChildViewById is generic, a view
   * found under an id with a class other than the field's type also throws ClassCastException at
   * its assignment, instead of being reported as missing.
   */
  @NonNull
  public static ActivityLeadLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // A null result breaks out of this block to the error path, leaving id at the lookup that
    // failed. Checks follow the field order, so if both clientEmail and websiteLabel are absent,
    // the exception names only clientEmail and later views are never looked up.
    missingId: {
      id = R.id.appmisc;
      // Returns null when no view with this id exists under rootView, and that null is what sends
      // control to the error path.
      TextView appmisc = ViewBindings.findChildViewById(rootView, id);
      if (appmisc == null) {
        break missingId;
      }

      id = R.id.categoriesSpinner;
      AutoCompleteTextView categoriesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (categoriesSpinner == null) {
        break missingId;
      }

      id = R.id.clientCity;
      TextInputEditText clientCity = ViewBindings.findChildViewById(rootView, id);
      if (clientCity == null) {
        break missingId;
      }

      id = R.id.clientEmail;
      TextInputEditText clientEmail = ViewBindings.findChildViewById(rootView, id);
      if (clientEmail == null) {
        break missingId;
      }

      id = R.id.clientName;
      TextInputEditText clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.clientPhysicalAddress;
      TextInputEditText clientPhysicalAddress = ViewBindings.findChildViewById(rootView, id);
      if (clientPhysicalAddress == null) {
        break missingId;
      }

      id = R.id.clientSize;
      Spinner clientSize = ViewBindings.findChildViewById(rootView, id);
      if (clientSize == null) {
        break missingId;
      }

      id = R.id.clientSizeLabel;
      TextView clientSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (clientSizeLabel == null) {
        break missingId;
      }

      id = R.id.clientTelephone;
      TextInputEditText clientTelephone = ViewBindings.findChildViewById(rootView, id);
      if (clientTelephone == null) {
        break missingId;
      }

      id = R.id.clientType;
      Spinner clientType = ViewBindings.findChildViewById(rootView, id);
      if (clientType == null) {
        break missingId;
      }

      id = R.id.clientTypeLabel;
      TextView clientTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (clientTypeLabel == null) {
        break missingId;
      }

      id = R.id.clientWebsite;
      TextInputEditText clientWebsite = ViewBindings.findChildViewById(rootView, id);
      if (clientWebsite == null) {
        break missingId;
      }

      id = R.id.clientisstockist;
      CheckBox clientisstockist = ViewBindings.findChildViewById(rootView, id);
      if (clientisstockist == null) {
        break missingId;
      }

      id = R.id.countryLabel;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.countrySpinner;
      AutoCompleteTextView countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.designation;
      TextInputEditText designation = ViewBindings.findChildViewById(rootView, id);
      if (designation == null) {
        break missingId;
      }

      id = R.id.designationContainer;
      TextInputLayout designationContainer = ViewBindings.findChildViewById(rootView, id);
      if (designationContainer == null) {
        break missingId;
      }

      id = R.id.designationLabel;
      TextView designationLabel = ViewBindings.findChildViewById(rootView, id);
      if (designationLabel == null) {
        break missingId;
      }

      id = R.id.industriesSpinner;
      AutoCompleteTextView industriesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (industriesSpinner == null) {
        break missingId;
      }

      // Cast from the root, not looked up, so it has no null check and leaves id unchanged. The
      // lookups after it still search the same root.
      LinearLayout layout = (LinearLayout) rootView;

      // Ids with underscores map to camelCase fields, for example order_reference to
      // orderReference; outlet_photo, search_btn and select_client_reference follow the same rule,
      // so a renamed id changes the field name callers use.
      id = R.id.order_reference;
      TextView orderReference = ViewBindings.findChildViewById(rootView, id);
      if (orderReference == null) {
        break missingId;
      }

      id = R.id.outlet_photo;
      Button outletPhoto = ViewBindings.findChildViewById(rootView, id);
      if (outletPhoto == null) {
        break missingId;
      }

      id = R.id.outletphotopreview;
      ImageView outletphotopreview = ViewBindings.findChildViewById(rootView, id);
      if (outletphotopreview == null) {
        break missingId;
      }

      id = R.id.ownerLabel;
      TextView ownerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.ownerName;
      TextInputEditText ownerName = ViewBindings.findChildViewById(rootView, id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.ownerNameConatiner;
      TextInputLayout ownerNameConatiner = ViewBindings.findChildViewById(rootView, id);
      if (ownerNameConatiner == null) {
        break missingId;
      }

      id = R.id.routeLabel;
      TextView routeLabel = ViewBindings.findChildViewById(rootView, id);
      if (routeLabel == null) {
        break missingId;
      }

      id = R.id.routesSpinner;
      AutoCompleteTextView routesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (routesSpinner == null) {
        break missingId;
      }

      id = R.id.saveClient;
      Button saveClient = ViewBindings.findChildViewById(rootView, id);
      if (saveClient == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_btn;
      MaterialButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.select_client_reference;
      LinearLayout selectClientReference = ViewBindings.findChildViewById(rootView, id);
      if (selectClientReference == null) {
        break missingId;
      }

      id = R.id.spnCategories;
      TextInputLayout spnCategories = ViewBindings.findChildViewById(rootView, id);
      if (spnCategories == null) {
        break missingId;
      }

      id = R.id.spnCountry;
      TextInputLayout spnCountry = ViewBindings.findChildViewById(rootView, id);
      if (spnCountry == null) {
        break missingId;
      }

      id = R.id.spnIndustry;
      TextInputLayout spnIndustry = ViewBindings.findChildViewById(rootView, id);
      if (spnIndustry == null) {
        break missingId;
      }

      id = R.id.spnRoutes;
      TextInputLayout spnRoutes = ViewBindings.findChildViewById(rootView, id);
      if (spnRoutes == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.websiteContainer;
      TextInputLayout websiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (websiteContainer == null) {
        break missingId;
      }

      // The last check: reaching the return below means all thirty-nine lookups found a view of
      // the expected type.
      id = R.id.websiteLabel;
      TextView websiteLabel = ViewBindings.findChildViewById(rootView, id);
      if (websiteLabel == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layout, so both fields point to the
      // same LinearLayout.
      return new ActivityLeadLogBinding((LinearLayout) rootView, appmisc, categoriesSpinner,
          clientCity, clientEmail, clientName, clientPhysicalAddress, clientSize, clientSizeLabel,
          clientTelephone, clientType, clientTypeLabel, clientWebsite, clientisstockist, countryLabel,
          countrySpinner, designation, designationContainer, designationLabel, industriesSpinner,
          layout, orderReference, outletPhoto, outletphotopreview, ownerLabel, ownerName,
          ownerNameConatiner, routeLabel, routesSpinner, saveClient, search, searchBtn, searchLayout,
          selectClientReference, spnCategories, spnCountry, spnIndustry, spnRoutes, topbar,
          websiteContainer, websiteLabel);
    }
    // getResourceName converts the stored numeric id into its package:type/entry name, so the
    // message identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever holds a partly bound instance with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
