package com.ralrazo.apps.androidapp.data.models;

import java.util.List;

/**
 * A named table of the dashboard with its rows.
 */
public class TableData {
    public String name;
    public List<TableDataItem> data;

    public static class TableDataItem {
        public String name;
        public String value;

        public String getName() {
            return name;
        }
    }
}
