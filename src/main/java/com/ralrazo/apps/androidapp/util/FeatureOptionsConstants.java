/*
 * Holds the string keys for app features and actions as static fields, so other code can name a
 * feature by field instead of repeating the literal. Each value is lowercase words joined by
 * hyphens, and one value also carries a bracketed suffix.
 */
package com.ralrazo.apps.androidapp.util;

public class FeatureOptionsConstants {
    /**
     * The fields are static but not final, so any code can reassign one at run time, and every
     * later reader then sees the new value.
     */
    public static String PredictiveOrder = "predictive-order";
    /**
     * This key differs from the next one only by the "(msl)" suffix. The two are separate strings,
     * so an exact comparison against one never matches the other.
     */
    public static String OutletMustStockListOpt = "outlet-must-stock-list(msl)";
    public static String OutletMustStockList = "outlet-must-stock-list";
    public static String OrderManagement = "order-management";
    public static String ClientBalance = "client-balance";
    public static String SalesOrders = "sales-orders";
    public static String CheckIntoOutlet = "check-into-outlet";
    public static String StockReconciliation = "stock-reconciliation";
    public static String StockReconciliationProducts = "stock-reconciliation-products";
    public static String StockReturns = "stock-returns";
    public static String InventorySales = "inventory-sales";
    /**
     * The value "create-client-followup" is its own key, separate from the plain "create-followup"
     * on the next line.
     */
    public static String CreateClientFollowUp = "create-client-followup";
    public static String CreateFollowUp = "create-followup";
    public static String RescheduleFollowUp = "reschedule-followup";
    public static String CompleteFollowUp = "complete-followup";
    public static String CancelFollowUp = "cancel-followup";
    /**
     * The field name and its value differ here: CreateClientAppointment holds
     * "set-client-appointment". Search by value, not by field name, when tracing where a key is
     * used.
     */
    public static String CreateClientAppointment = "set-client-appointment";
    public static String DirectionToAppointment = "direction-to-appointment";
    /**
     * The value leaves out the "view" that appears in the field name:
     * ManageViewAppointmentLocation holds "manage-appointment-location".
     */
    public static String ManageViewAppointmentLocation = "manage-appointment-location";
    public static String ManageAppointmentDetail = "manage-appointment-details";
    public static String ManageDeleteAppointment = "manage-delete-appointment";
    public static String ManagerViewClientLocation = "manager-view-client-location";
    public static String ManagerClientAppointment = "manager-client-appointment";
    public static String ManagerDeleteClientAppointment = "manager-delete-client-appointment";
    public static String ManagerClientAttachRep = "manager-client-attach-rep";
    public static String ViewClientDirections = "view-client-directions";
    public static String ViewAppointmentNotes = "view-appointment-notes";
    public static String ViewUploads ="view-uploads";
    public static String SetNextAppointment = "set-next-appointment";
    public static String SetAppointment = "set-appointment";
    public static String RescheduleAppointment = "reschedule-appointment";
    public static String CancelAppointment = "cancel-appointment";
    public static String CheckIntoAppointment = "check-into-appointment";
    public static String CheckOutOfAppointment = "check-out-of-appointment";
    public static String GeoLocation = "geo-location";
    public static String SubmitClientReport = "submit-client-report";
    public static String AppointmentDetails = "appointment-details";
    public static String AppointmentObjectives = "appointment-objectives";
    public static String AppointmentNotes = "appointment-notes";
    public static String UpdateClientDetails = "update-client-details";
    public static String CompleteTask = "complete-task";
    public static String CancelTask = "cancel-task";
    public static String RescheduleTask = "reschedule-task";
    public static String Contacts = "contacts";
    /**
     * The Customer fields hold values that begin with "client-", not "customer-".
     */
    public static String CustomerStatement = "client-statement";
    public static String CustomerInvoiceHistory = "client-invoice-history";
    /**
     * EditRoutePlan holds the shorter value "edit-route".
     */
    public static String EditRoutePlan = "edit-route";
    public static String FollowUp = "follow-up";
    public static String ClientHistory = "clinet-history";
    public static String Opportunities = "opportunities";
    public static String OpportunityHistory = "opportunity-history";
    public static String UpdateOpportunity = "update-opportunity";
}
