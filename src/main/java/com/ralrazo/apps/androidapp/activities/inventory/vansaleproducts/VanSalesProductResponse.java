/*
 * Holds a success flag, a message and a van-sales list. data starts as an empty list, so reads
 * find it non-null unless it is reassigned.
 */
package com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts;

import java.util.ArrayList;
import java.util.List;

public class VanSalesProductResponse {
    public boolean successful;
    public String message;
    public List<VanSales> data = new ArrayList<>();

    @Override
    public String toString() {
        return "VanSalesProductResponse{" +
                "successful=" + successful +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
