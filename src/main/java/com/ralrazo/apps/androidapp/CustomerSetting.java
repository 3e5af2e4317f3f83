/*
 * Holds one customer's app settings (23 on/off switches, two text labels and two whole numbers)
 * and lets Android pass them between components as a Parcelable. The no-argument constructor keeps
 * the field defaults, and the long constructor sets every field by position. CREATOR rebuilds an
 * instance through the protected parcel constructor. That constructor must read values in exactly
 * the order writeToParcel writes them: the 23 booleans as single bytes, then the two strings, then
 * the two ints.
 */
package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerSetting implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance, which hands the parcel to the
     * protected constructor. newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<CustomerSetting> CREATOR = new Creator<CustomerSetting>() {
        @Override
        public CustomerSetting createFromParcel(Parcel in) {
            return new CustomerSetting(in);
        }

        @Override
        public CustomerSetting[] newArray(int size) {
            return new CustomerSetting[size];
        }
    };
    /**
     * These initial values survive only with the no-argument constructor, because the other two
     * constructors assign all 27 fields.
     */
    public boolean enableClientSerialOrderPlacement = false;
    public boolean enableLeadLoggingGeolocation = false;
    public boolean enableOfflineSurveys = false;
    public boolean placeOrdersFromMSLSubmissions = false;
    /**
     * This is one of the few switches that start on. An instance built with the no-argument
     * constructor deducts order quantities from inventory unless a caller turns it off.
     */
    public boolean deductOrderQuantitiesFromInventory = true;
    public boolean enableGuidedCalls = false;
    public boolean defaultToSecondarySales = false;
    public boolean requireOrderAttachment = false;
    public boolean showSalesRepDashboard = true;
    public boolean showPipelineDashboard = true;
    /**
     * This label can become null after a parcel round trip, because Parcel.writeString accepts
     * null and readString gives it back as null.
     */
    public String pipelineTargetAlias = "Target";
    public boolean unifyMSLWithPriceTracker = false;
    public boolean checkoutFromAnywhere = false;
    /**
     * This is the only int with a non-zero default. pipelineClosedWonStage starts at 0.
     */
    public int checkinDistance = 300;
    /**
     * Fields from here on have no initializer, so they start as false, 0 or null until a
     * constructor or caller sets them.
     */
    public boolean emailOrders;
    public boolean editProductPricesInOrders;
    public boolean enforceOrderReferencesCheck;
    public boolean preApproveOutlets;
    public boolean printOrderReceipts;
    public int pipelineClosedWonStage;
    public boolean enableClientStockistOption;
    public boolean enableAppointmentVisits;
    public String clientAlias;
    public boolean hideOptionalClientDetails;
    public boolean hideNumberOfSubs;
    public boolean enforceSupplierSelection;
    public boolean requestAppointmentLocation;

    /**
     * Leaves every field at its declared default.
     */
    public CustomerSetting() {

    }

    // Reads values in the same order as writeToParcel writes them.
    protected CustomerSetting(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        emailOrders = in.readByte() != 0;
        editProductPricesInOrders = in.readByte() != 0;
        enforceOrderReferencesCheck = in.readByte() != 0;
        enableClientSerialOrderPlacement = in.readByte() != 0;
        enableLeadLoggingGeolocation = in.readByte() != 0;
        enableOfflineSurveys = in.readByte() != 0;
        placeOrdersFromMSLSubmissions = in.readByte() != 0;
        enableGuidedCalls = in.readByte() != 0;
        preApproveOutlets = in.readByte() != 0;
        printOrderReceipts = in.readByte() != 0;
        defaultToSecondarySales = in.readByte() != 0;
        requireOrderAttachment = in.readByte() != 0;
        showSalesRepDashboard = in.readByte() != 0;
        showPipelineDashboard = in.readByte() != 0;
        unifyMSLWithPriceTracker = in.readByte() != 0;
        checkoutFromAnywhere = in.readByte() != 0;
        enableClientStockistOption = in.readByte() != 0;
        enableAppointmentVisits = in.readByte() != 0;
        hideNumberOfSubs = in.readByte() != 0;
        hideOptionalClientDetails = in.readByte() != 0;
        enforceSupplierSelection = in.readByte() != 0;
        requestAppointmentLocation = in.readByte() != 0;
        // This switch is read last of the booleans although it is declared near the top, because
        // the order here follows writeToParcel, not the field list.
        deductOrderQuantitiesFromInventory = in.readByte() != 0;
        // The two strings follow the 23 boolean bytes, and the two ints come last. Reading a value
        // out of turn shifts every value after it.
        pipelineTargetAlias = in.readString();
        clientAlias = in.readString();
        checkinDistance = in.readInt();
        pipelineClosedWonStage = in.readInt();
    }

    /**
     * The parameters are in neither field order nor parcel order, and the strings and ints sit
     * between the booleans. For example, pipelineTargetAlias is the 16th argument and
     * checkinDistance the 19th. Callers match purely by position, so swapping two boolean
     * arguments still compiles but sets the wrong switches.
     */
    public CustomerSetting(final boolean emailOrders, final boolean editProductPricesInOrders, final boolean enforceOrderReferencesCheck, final boolean enableClientSerialOrderPlacement, final boolean enableLeadLoggingGeolocation, final boolean enableOfflineSurveys, final boolean placeOrdersFromMSLSubmissions, final boolean deductOrderQuantitiesFromInventory, final boolean enableGuidedCalls, final boolean preApproveOutlets, final boolean printOrderReceipts, final boolean defaultToSecondarySales, final boolean requireOrderAttachment, final boolean showSalesRepDashboard, final boolean showPipelineDashboard, final String pipelineTargetAlias, final boolean unifyMSLWithPriceTracker, final boolean checkoutFromAnywhere, final int checkinDistance, final boolean enableClientStockistOption, final boolean enableAppointmentVisits, final String clientAlias, final boolean hideOptionalClientDetails, final boolean hideNumberOfSubs, final boolean enforceSupplierSelection, final int pipelineClosedWonStage, final boolean requestAppointmentLocation) {
        this.emailOrders = emailOrders;
        this.editProductPricesInOrders = editProductPricesInOrders;
        this.enforceOrderReferencesCheck = enforceOrderReferencesCheck;
        this.enableClientSerialOrderPlacement = enableClientSerialOrderPlacement;
        this.enableLeadLoggingGeolocation = enableLeadLoggingGeolocation;
        this.enableOfflineSurveys = enableOfflineSurveys;
        this.placeOrdersFromMSLSubmissions = placeOrdersFromMSLSubmissions;
        this.deductOrderQuantitiesFromInventory = deductOrderQuantitiesFromInventory;
        this.enableGuidedCalls = enableGuidedCalls;
        this.preApproveOutlets = preApproveOutlets;
        this.printOrderReceipts = printOrderReceipts;
        this.defaultToSecondarySales = defaultToSecondarySales;
        this.requireOrderAttachment = requireOrderAttachment;
        this.showSalesRepDashboard = showSalesRepDashboard;
        this.showPipelineDashboard = showPipelineDashboard;
        this.pipelineTargetAlias = pipelineTargetAlias;
        this.unifyMSLWithPriceTracker = unifyMSLWithPriceTracker;
        this.checkoutFromAnywhere = checkoutFromAnywhere;
        this.checkinDistance = checkinDistance;
        this.enableClientStockistOption = enableClientStockistOption;
        this.enableAppointmentVisits = enableAppointmentVisits;
        this.clientAlias = clientAlias;
        this.hideOptionalClientDetails = hideOptionalClientDetails;
        this.hideNumberOfSubs = hideNumberOfSubs;
        this.enforceSupplierSelection = enforceSupplierSelection;
        this.pipelineClosedWonStage = pipelineClosedWonStage;
        this.requestAppointmentLocation = requestAppointmentLocation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false. Adding a field means
        // adding it at the same position here and in the parcel constructor.
        dest.writeByte((byte) (emailOrders ? 1 : 0));
        dest.writeByte((byte) (editProductPricesInOrders ? 1 : 0));
        dest.writeByte((byte) (enforceOrderReferencesCheck ? 1 : 0));
        dest.writeByte((byte) (enableClientSerialOrderPlacement ? 1 : 0));
        dest.writeByte((byte) (enableLeadLoggingGeolocation ? 1 : 0));
        dest.writeByte((byte) (enableOfflineSurveys ? 1 : 0));
        dest.writeByte((byte) (placeOrdersFromMSLSubmissions ? 1 : 0));
        dest.writeByte((byte) (enableGuidedCalls ? 1 : 0));
        dest.writeByte((byte) (preApproveOutlets ? 1 : 0));
        dest.writeByte((byte) (printOrderReceipts ? 1 : 0));
        dest.writeByte((byte) (defaultToSecondarySales ? 1 : 0));
        dest.writeByte((byte) (requireOrderAttachment ? 1 : 0));
        dest.writeByte((byte) (showSalesRepDashboard ? 1 : 0));
        dest.writeByte((byte) (showPipelineDashboard ? 1 : 0));
        dest.writeByte((byte) (unifyMSLWithPriceTracker ? 1 : 0));
        dest.writeByte((byte) (checkoutFromAnywhere ? 1 : 0));
        dest.writeByte((byte) (enableClientStockistOption ? 1 : 0));
        dest.writeByte((byte) (enableAppointmentVisits ? 1 : 0));
        dest.writeByte((byte) (hideNumberOfSubs ? 1 : 0));
        dest.writeByte((byte) (hideOptionalClientDetails ? 1 : 0));
        dest.writeByte((byte) (enforceSupplierSelection ? 1 : 0));
        dest.writeByte((byte) (requestAppointmentLocation ? 1 : 0));
        dest.writeByte((byte) (deductOrderQuantitiesFromInventory ? 1 : 0));
        // writeString accepts null, so an unset alias travels as null.
        dest.writeString(pipelineTargetAlias);
        dest.writeString(clientAlias);
        dest.writeInt(checkinDistance);
        dest.writeInt(pipelineClosedWonStage);
    }

    @Override
    public int describeContents() {
        // Returns 0 to say the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
