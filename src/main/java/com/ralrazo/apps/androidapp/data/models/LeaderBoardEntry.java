package com.ralrazo.apps.androidapp.data.models;

/**
 * A leaderboard row of the dashboard.
 */
public class LeaderBoardEntry {
    public String name;
    public String salesAchieved;
    public String attendedAppointments;
}
