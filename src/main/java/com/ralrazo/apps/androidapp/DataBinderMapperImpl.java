package com.ralrazo.apps.androidapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrazo.apps.androidapp.databinding.ActivityMainBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityMainDashboardBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityMerchandisingDetailBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityNewClientOpportunityBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityOpportunityBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityOpportunityMatrixBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityPipelineDashboardBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivityProductSelectionBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivitySalesRepDashboardBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ActivitySettingsBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentAddClientBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentAttachClientToRepBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentClientsBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentGuidedCallNotSupportedBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentMainDashboardBaseBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerAppointmentBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerClientAppointmentBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerSetRecurringAppointmentsBindingImpl;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerViewAppointmentLocationBindingImpl;
import com.ralrazo.apps.androidapp.databinding.OpportunitiesKanbanFragmentBindingImpl;
import com.ralrazo.apps.androidapp.databinding.OpportunitiesListFragmentBindingImpl;
import com.ralrazo.apps.androidapp.databinding.OpportunitiesMatrixFragmentBindingImpl;
import com.ralrazo.apps.androidapp.databinding.PipelineDashboardEntryBindingImpl;
import com.ralrazo.apps.androidapp.databinding.PipelineDashboardEntryNoStatusBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ViewHolderClientOpportunityBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ViewHolderFileBindingImpl;
import com.ralrazo.apps.androidapp.databinding.ViewHolderOpportunityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their binding classes. Automatically generated from the
 * *BindingImpl classes; DataBindingUtil reaches it through androidx.databinding.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYMAINDASHBOARD = 2;

  private static final int LAYOUT_ACTIVITYMERCHANDISINGDETAIL = 3;

  private static final int LAYOUT_ACTIVITYNEWCLIENTOPPORTUNITY = 4;

  private static final int LAYOUT_ACTIVITYOPPORTUNITY = 5;

  private static final int LAYOUT_ACTIVITYOPPORTUNITYMATRIX = 6;

  private static final int LAYOUT_ACTIVITYPIPELINEDASHBOARD = 7;

  private static final int LAYOUT_ACTIVITYPRODUCTSELECTION = 8;

  private static final int LAYOUT_ACTIVITYSALESREPDASHBOARD = 9;

  private static final int LAYOUT_ACTIVITYSETTINGS = 10;

  private static final int LAYOUT_FRAGMENTADDCLIENT = 11;

  private static final int LAYOUT_FRAGMENTATTACHCLIENTTOREP = 12;

  private static final int LAYOUT_FRAGMENTCLIENTS = 13;

  private static final int LAYOUT_FRAGMENTGUIDEDCALLNOTSUPPORTED = 14;

  private static final int LAYOUT_FRAGMENTMAINDASHBOARDBASE = 15;

  private static final int LAYOUT_FRAGMENTMANAGERAPPOINTMENT = 16;

  private static final int LAYOUT_FRAGMENTMANAGERCLIENTAPPOINTMENT = 17;

  private static final int LAYOUT_FRAGMENTMANAGERSETRECURRINGAPPOINTMENTS = 18;

  private static final int LAYOUT_FRAGMENTMANAGERVIEWAPPOINTMENTLOCATION = 19;

  private static final int LAYOUT_OPPORTUNITIESKANBANFRAGMENT = 20;

  private static final int LAYOUT_OPPORTUNITIESLISTFRAGMENT = 21;

  private static final int LAYOUT_OPPORTUNITIESMATRIXFRAGMENT = 22;

  private static final int LAYOUT_PIPELINEDASHBOARDENTRY = 23;

  private static final int LAYOUT_PIPELINEDASHBOARDENTRYNOSTATUS = 24;

  private static final int LAYOUT_VIEWHOLDERCLIENTOPPORTUNITY = 25;

  private static final int LAYOUT_VIEWHOLDERFILE = 26;

  private static final int LAYOUT_VIEWHOLDEROPPORTUNITY = 27;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_main_dashboard, LAYOUT_ACTIVITYMAINDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_merchandising_detail, LAYOUT_ACTIVITYMERCHANDISINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_new_client_opportunity, LAYOUT_ACTIVITYNEWCLIENTOPPORTUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_opportunity, LAYOUT_ACTIVITYOPPORTUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_opportunity_matrix, LAYOUT_ACTIVITYOPPORTUNITYMATRIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_pipeline_dashboard, LAYOUT_ACTIVITYPIPELINEDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_product_selection, LAYOUT_ACTIVITYPRODUCTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_sales_rep_dashboard, LAYOUT_ACTIVITYSALESREPDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_add_client, LAYOUT_FRAGMENTADDCLIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_attach_client_to_rep, LAYOUT_FRAGMENTATTACHCLIENTTOREP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_clients, LAYOUT_FRAGMENTCLIENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_guided_call_not_supported, LAYOUT_FRAGMENTGUIDEDCALLNOTSUPPORTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_main_dashboard_base, LAYOUT_FRAGMENTMAINDASHBOARDBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_manager_appointment, LAYOUT_FRAGMENTMANAGERAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_manager_client_appointment, LAYOUT_FRAGMENTMANAGERCLIENTAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_manager_set_recurring_appointments, LAYOUT_FRAGMENTMANAGERSETRECURRINGAPPOINTMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.fragment_manager_view_appointment_location, LAYOUT_FRAGMENTMANAGERVIEWAPPOINTMENTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.opportunities_kanban_fragment, LAYOUT_OPPORTUNITIESKANBANFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.opportunities_list_fragment, LAYOUT_OPPORTUNITIESLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.opportunities_matrix_fragment, LAYOUT_OPPORTUNITIESMATRIXFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.pipeline_dashboard_entry, LAYOUT_PIPELINEDASHBOARDENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.pipeline_dashboard_entry_no_status, LAYOUT_PIPELINEDASHBOARDENTRYNOSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.view_holder_client_opportunity, LAYOUT_VIEWHOLDERCLIENTOPPORTUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.view_holder_file, LAYOUT_VIEWHOLDERFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrazo.apps.androidapp.R.layout.view_holder_opportunity, LAYOUT_VIEWHOLDEROPPORTUNITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINDASHBOARD: {
          if ("layout/activity_main_dashboard_0".equals(tag)) {
            return new ActivityMainDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANDISINGDETAIL: {
          if ("layout/activity_merchandising_detail_0".equals(tag)) {
            return new ActivityMerchandisingDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchandising_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWCLIENTOPPORTUNITY: {
          if ("layout/activity_new_client_opportunity_0".equals(tag)) {
            return new ActivityNewClientOpportunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_client_opportunity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPPORTUNITY: {
          if ("layout/activity_opportunity_0".equals(tag)) {
            return new ActivityOpportunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_opportunity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPPORTUNITYMATRIX: {
          if ("layout/activity_opportunity_matrix_0".equals(tag)) {
            return new ActivityOpportunityMatrixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_opportunity_matrix is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPIPELINEDASHBOARD: {
          if ("layout/activity_pipeline_dashboard_0".equals(tag)) {
            return new ActivityPipelineDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pipeline_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTSELECTION: {
          if ("layout/activity_product_selection_0".equals(tag)) {
            return new ActivityProductSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALESREPDASHBOARD: {
          if ("layout/activity_sales_rep_dashboard_0".equals(tag)) {
            return new ActivitySalesRepDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sales_rep_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCLIENT: {
          if ("layout/fragment_add_client_0".equals(tag)) {
            return new FragmentAddClientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_client is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTACHCLIENTTOREP: {
          if ("layout/fragment_attach_client_to_rep_0".equals(tag)) {
            return new FragmentAttachClientToRepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attach_client_to_rep is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTS: {
          if ("layout/fragment_clients_0".equals(tag)) {
            return new FragmentClientsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clients is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEDCALLNOTSUPPORTED: {
          if ("layout/fragment_guided_call_not_supported_0".equals(tag)) {
            return new FragmentGuidedCallNotSupportedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guided_call_not_supported is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINDASHBOARDBASE: {
          if ("layout/fragment_main_dashboard_base_0".equals(tag)) {
            return new FragmentMainDashboardBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_dashboard_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERAPPOINTMENT: {
          if ("layout/fragment_manager_appointment_0".equals(tag)) {
            return new FragmentManagerAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERCLIENTAPPOINTMENT: {
          if ("layout/fragment_manager_client_appointment_0".equals(tag)) {
            return new FragmentManagerClientAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_client_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERSETRECURRINGAPPOINTMENTS: {
          if ("layout/fragment_manager_set_recurring_appointments_0".equals(tag)) {
            return new FragmentManagerSetRecurringAppointmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_set_recurring_appointments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERVIEWAPPOINTMENTLOCATION: {
          if ("layout/fragment_manager_view_appointment_location_0".equals(tag)) {
            return new FragmentManagerViewAppointmentLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_view_appointment_location is invalid. Received: " + tag);
        }
        case  LAYOUT_OPPORTUNITIESKANBANFRAGMENT: {
          if ("layout/opportunities_kanban_fragment_0".equals(tag)) {
            return new OpportunitiesKanbanFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for opportunities_kanban_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OPPORTUNITIESLISTFRAGMENT: {
          if ("layout/opportunities_list_fragment_0".equals(tag)) {
            return new OpportunitiesListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for opportunities_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OPPORTUNITIESMATRIXFRAGMENT: {
          if ("layout/opportunities_matrix_fragment_0".equals(tag)) {
            return new OpportunitiesMatrixFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for opportunities_matrix_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PIPELINEDASHBOARDENTRY: {
          if ("layout/pipeline_dashboard_entry_0".equals(tag)) {
            return new PipelineDashboardEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pipeline_dashboard_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_PIPELINEDASHBOARDENTRYNOSTATUS: {
          if ("layout/pipeline_dashboard_entry_no_status_0".equals(tag)) {
            return new PipelineDashboardEntryNoStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pipeline_dashboard_entry_no_status is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCLIENTOPPORTUNITY: {
          if ("layout/view_holder_client_opportunity_0".equals(tag)) {
            return new ViewHolderClientOpportunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_client_opportunity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERFILE: {
          if ("layout/view_holder_file_0".equals(tag)) {
            return new ViewHolderFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_file is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDEROPPORTUNITY: {
          if ("layout/view_holder_opportunity_0".equals(tag)) {
            return new ViewHolderOpportunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_opportunity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.alias, "alias");
      sKeys.put(BR.listener, "listener");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      sKeys.put("layout/activity_main_0", com.ralrazo.apps.androidapp.R.layout.activity_main);
      sKeys.put("layout/activity_main_dashboard_0", com.ralrazo.apps.androidapp.R.layout.activity_main_dashboard);
      sKeys.put("layout/activity_merchandising_detail_0", com.ralrazo.apps.androidapp.R.layout.activity_merchandising_detail);
      sKeys.put("layout/activity_new_client_opportunity_0", com.ralrazo.apps.androidapp.R.layout.activity_new_client_opportunity);
      sKeys.put("layout/activity_opportunity_0", com.ralrazo.apps.androidapp.R.layout.activity_opportunity);
      sKeys.put("layout/activity_opportunity_matrix_0", com.ralrazo.apps.androidapp.R.layout.activity_opportunity_matrix);
      sKeys.put("layout/activity_pipeline_dashboard_0", com.ralrazo.apps.androidapp.R.layout.activity_pipeline_dashboard);
      sKeys.put("layout/activity_product_selection_0", com.ralrazo.apps.androidapp.R.layout.activity_product_selection);
      sKeys.put("layout/activity_sales_rep_dashboard_0", com.ralrazo.apps.androidapp.R.layout.activity_sales_rep_dashboard);
      sKeys.put("layout/activity_settings_0", com.ralrazo.apps.androidapp.R.layout.activity_settings);
      sKeys.put("layout/fragment_add_client_0", com.ralrazo.apps.androidapp.R.layout.fragment_add_client);
      sKeys.put("layout/fragment_attach_client_to_rep_0", com.ralrazo.apps.androidapp.R.layout.fragment_attach_client_to_rep);
      sKeys.put("layout/fragment_clients_0", com.ralrazo.apps.androidapp.R.layout.fragment_clients);
      sKeys.put("layout/fragment_guided_call_not_supported_0", com.ralrazo.apps.androidapp.R.layout.fragment_guided_call_not_supported);
      sKeys.put("layout/fragment_main_dashboard_base_0", com.ralrazo.apps.androidapp.R.layout.fragment_main_dashboard_base);
      sKeys.put("layout/fragment_manager_appointment_0", com.ralrazo.apps.androidapp.R.layout.fragment_manager_appointment);
      sKeys.put("layout/fragment_manager_client_appointment_0", com.ralrazo.apps.androidapp.R.layout.fragment_manager_client_appointment);
      sKeys.put("layout/fragment_manager_set_recurring_appointments_0", com.ralrazo.apps.androidapp.R.layout.fragment_manager_set_recurring_appointments);
      sKeys.put("layout/fragment_manager_view_appointment_location_0", com.ralrazo.apps.androidapp.R.layout.fragment_manager_view_appointment_location);
      sKeys.put("layout/opportunities_kanban_fragment_0", com.ralrazo.apps.androidapp.R.layout.opportunities_kanban_fragment);
      sKeys.put("layout/opportunities_list_fragment_0", com.ralrazo.apps.androidapp.R.layout.opportunities_list_fragment);
      sKeys.put("layout/opportunities_matrix_fragment_0", com.ralrazo.apps.androidapp.R.layout.opportunities_matrix_fragment);
      sKeys.put("layout/pipeline_dashboard_entry_0", com.ralrazo.apps.androidapp.R.layout.pipeline_dashboard_entry);
      sKeys.put("layout/pipeline_dashboard_entry_no_status_0", com.ralrazo.apps.androidapp.R.layout.pipeline_dashboard_entry_no_status);
      sKeys.put("layout/view_holder_client_opportunity_0", com.ralrazo.apps.androidapp.R.layout.view_holder_client_opportunity);
      sKeys.put("layout/view_holder_file_0", com.ralrazo.apps.androidapp.R.layout.view_holder_file);
      sKeys.put("layout/view_holder_opportunity_0", com.ralrazo.apps.androidapp.R.layout.view_holder_opportunity);
    }
  }
}
