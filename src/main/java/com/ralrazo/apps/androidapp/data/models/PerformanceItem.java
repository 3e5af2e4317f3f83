package com.ralrazo.apps.androidapp.data.models;

import java.util.List;
import java.util.Map;

/**
 * A performance card: a title and rows, each row the name under key 0 and the value under key 1.
 */
public class PerformanceItem {
    public String title;
    public List<Map<Integer, String>> data;

    public PerformanceItem(String title, List<Map<Integer, String>> data) {
        this.title = title;
        this.data = data;
    }
}
