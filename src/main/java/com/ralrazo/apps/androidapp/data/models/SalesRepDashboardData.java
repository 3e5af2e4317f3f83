package com.ralrazo.apps.androidapp.data.models;

import java.util.List;

/**
 * Reply of /rest/salesrepdashboard.
 */
public class SalesRepDashboardData {
    public boolean successful;
    public String message;
    public Data data;

    public static class Data {
        public DayFigures today;
        public DayFigures yesterday;
        public Graphs graphs;
        public List<TableData> tables;
        public List<LeaderBoardEntry> leaderboard;
    }

    public static class DayFigures {
        public double percentage;
        public double sales;
        public int orders;
        public int appointments;
    }

    public static class Graphs {
        public List<GraphDataPoint> line;
        public List<GraphDataPoint> bar;
    }
}
