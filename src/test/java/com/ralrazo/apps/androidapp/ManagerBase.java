package com.ralrazo.apps.androidapp;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

/** The ways into the manager screens that the manager tests share. */
abstract class ManagerBase extends StartBase {
    /** Signs in as the manager and opens a feature of the Team module. */
    void openTeam(String feature) {
        driver.signIn("mark", "manager-pass-1");
        driver.click("Team");
        driver.click(feature);
    }

    /** All Clients, once its list has loaded. */
    void openClients() {
        openTeam("All Clients");
        driver.waitFor("the clients", () -> driver.texts().contains("Lakeside Wholesalers"));
    }

    /** The form of the manager's new client, filled and saved. */
    void saveClient(String name, String telephone) {
        driver.type("etaName", name);
        driver.type("etaTelephone", telephone);
        driver.select("countrySpinner", "Uganda");
        driver.click("Save Client");
        driver.settle();
    }

    /** Picks a rep in the new client's form. */
    void pickRep(String name) {
        driver.click("@etaSalesRep");
        driver.waitFor("the reps", () -> driver.texts().contains(name));
        driver.click(name);
        driver.settle();
    }

    /** Taps a client of the list and one of its options. */
    void clientOption(String client, String option) {
        driver.click(client);
        driver.click(option);
        driver.settle();
    }

    /** Reps' Appointments on 10 March 2025, a day of many statuses. */
    void openDay() {
        openTeam("Reps' Appointments");
        driver.click("@txtSelectDate");
        driver.date(2025, 3, 10);
        driver.waitFor("the day's appointments", () -> driver.texts().contains("10/03/2025 08:00 AM"));
    }

    /** The status of each row of the list, with the row's colour. */
    Map<String, Integer> rowColours() {
        Map<String, Integer> colours = new LinkedHashMap<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = driver.<RecyclerView>view("rvAppointments").getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(driver.view("rvAppointments"), 0);
            rows.bindViewHolder(row, i);
            colours.put(((TextView) row.itemView.findViewById(R.id.tvStatus)).getText().toString(),
                    ((ColorDrawable) row.itemView.findViewById(R.id.lyt_appointment).getBackground()).getColor());
        }
        return colours;
    }

    /** Searches the day's appointments. */
    void search(String text) {
        driver.type("etSearch", text);
        driver.click("Search");
        driver.settle();
    }
}
