package com.ralrazo.apps.androidapp.util;

/**
 * Feature codes, as the backend sends them in a module's features. Utility.startFeature routes a
 * feature to its screen by these values.
 */
public class FeatureConstants {
    public static String AllMySales = "all-my-sales";
    public static String Appointments = "appointments";
    public static String AvailabilityChecker = "availability-checker";
    public static String AvailabilityTracker = "availability-tracker";
    public static String Calender = "calender";
    public static String ClientsAroundYou = "clients-around-you";
    public static String ClientsLocations = "clients-locations";
    public static String CompetitorActivityTracker = "competitor-activity-tracker";
    public static String DamagesTracker = "damages-tracker";
    public static String ExpensesLogs = "expenses-logs";
    public static String HelpDesk = "help-desk";
    public static String FollowUps = "follow-ups";
    public static String MilageLogs = "milage-logs";
    public static String MyClients = "my-clients";
    public static String MyLocation = "my-location";
    public static String MyPerformanceTrend = "my-performance-trend";
    public static String MySales = "my-sales";
    public static String MyTargets = "my-targets";
    public static String Notifications = "notifications";
    public static String OrderTracker = "order-tracker";
    public static String Pipeline = "pipeline";
    public static String POSMTracker = "posm-tracker";
    public static String PriceComplianceTracker = "price-compliance-tracker";
    public static String PricesTracker = "prices-tracker";
    public static String PromotionsTracker = "promotions-tracker";
    public static String Resources = "resources";
    public static String RoutePlans = "route-plans";
    public static String SearchAndOwnClients = "search-and-own-clients";
    public static String ShareOfShelfTracker = "share-of-shelf-tracker";
    public static String ShortExpiresTracker = "short-expires-tracker";
    public static String Surveys = "surveys";
    public static String Tasks = "tasks";
    public static String SalesRepsTargets = "sales-reps-targets";
    public static String SalesRepsSales = "sales-reps-sales";
    public static String EfficiencyGraph = "efficiency-graph";
    public static String AllSalesActivity = "all-sales-activity";
    public static String OpportunityMatrix = "opportunity-matrix";
    public static String Maps = "maps";
    public static String CostManager = "cost-manager";
    public static String ActivationClientReport = "activation-client-report";
    public static String ActivationReport = "activation-report";
    public static String AppointmentManager = "appointment-manager";
    public static String ManagerClients = "manager-clients";
    public static String FuelLogs = "fuel-logs";
    public static String Geofencing = "geofencing";
    public static String SalesReport = "sales-report";
    public static String ProductSalesAnalysis = "product-sales-analysis";
    public static String MyCommission = "my-commission";
    public static String MyPaySlip = "my-pay-slip";
    public static String WareHouseStockRequisition = "ware-house-stock-requisition";
    public static String StockistStockRequisition = "stockist-stock-requisition";
    public static String StockRequestHistory = "stock-request-history";
    public static String ReconciliationHistory = "reconciliation-history";
    public static String Merchandising = "merchandising";
    public static String StockQuery = "stock-query";
}
