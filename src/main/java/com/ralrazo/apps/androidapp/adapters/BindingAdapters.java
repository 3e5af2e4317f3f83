/*
 * Provides static data-binding adapters, which let layout XML set a RecyclerView's adapter through
 * custom attributes. They also show the last segment of a path, format numbers and currency
 * through Utility, and set a progress bar value.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.util.Utility;

public class BindingAdapters {

    @androidx.databinding.BindingAdapter("adapter")
    public static void recyclerAdapter(RecyclerView recyclerView, BindingRecyclerAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @androidx.databinding.BindingAdapter("cut_name")
    public static void bindFileName(TextView textView, String pathName) {
        // Keeps only the part after the last slash: "a/b/report.pdf" becomes "report.pdf", and a
        // path with no slash is shown whole.
        String[] components = pathName.split("/");
        String filename = components[components.length - 1];
        textView.setText(filename);
    }

    @androidx.databinding.BindingAdapter("doubleValue")
    public static void bindDouble(TextView textView, double doubleValue) {
        textView.setText(Utility.formatDouble(doubleValue));
    }

    public static void bindOps(TextView textView, MobilePipelineDashboardDataItemEntry dataItemEntry) {
        double ops = dataItemEntry.getWon() + dataItemEntry.getLost() + dataItemEntry.getOpen();
        textView.setText(dataItemEntry.getName() + " (" + Utility.formatDouble(ops) + (ops != 1 ? " deals)" : " deal)"));
    }

    @androidx.databinding.BindingAdapter("currency")
    public static void bindCurrency(TextView textView, double currency) {
        textView.setText(Utility.formatCurrency( currency));
    }

    @androidx.databinding.BindingAdapter("progress")
    public static void bindProgress(ProgressBar progressBar, double progress) {
        // The cast truncates toward zero, so 72.9 sets 72 and -0.5 sets 0.
        progressBar.setProgress((int)progress);
    }
}
