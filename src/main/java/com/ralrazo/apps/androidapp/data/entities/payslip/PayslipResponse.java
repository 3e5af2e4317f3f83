package com.ralrazo.apps.androidapp.data.entities.payslip;

import java.util.List;

/**
 * Reply of /userpayslip get_user_payrol: the outcome and the payslip records of the month.
 */
public class PayslipResponse {
    private boolean successful;
    private List<PayslipData> data;

    public boolean isSuccessful() {
        return successful;
    }

    public List<PayslipData> getData() {
        return data;
    }
}
