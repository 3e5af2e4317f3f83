/*
 * Persists session values for opportunities, clients, appointments, tasks and follow-ups as
 * key/value pairs in one private SharedPreferences file named by MYPREFS. Each save method opens
 * that file through the context given at construction, writes one key and stores it. The matching
 * get reads the same key and returns an empty string, or false for the reschedule flag, when
 * nothing was saved. Every method uses the same file, so clearStatus erases the values that all
 * the others store.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.content.SharedPreferences;

public class AllMethods {

    /**
     * Name of the preferences file that every method opens. Changing it leaves values already
     * saved under the old name unread.
     */
    public static final String MYPREFS = "mySharedPreferences";

    /**
     * Used only to open the preferences file, so it must be non-null before any save or get call.
     */
    Context context;

    /**
     * Public editor field, assigned only by saveRescheduleStatus and saveAppointmentStartDate. The
     * other save methods use a local editor, so this field holds the editor from the latest of
     * those two calls.
     */
    public SharedPreferences.Editor editor;

    public AllMethods(Context context) {
        this.context = context;
    }

    public void saveOpprtunityId(String opp_id) {
        // MODE_PRIVATE: only this app can read the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("OPPORTUNITY_ID", opp_id);

        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // that follows sees the value before the disk write ends.
        editor.apply();
    }

    public String getOpprtunityId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("OPPORTUNITY_ID", "");
    }

    public void saveClientId(String client_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Stored under CLIENT_NAME, a different key from the C_NAME used by saveClientName, so the
        // two values never overwrite each other.
        editor.putString("CLIENT_NAME", client_id);

        editor.apply();
    }

    public String getClientId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        // Returns "" when saveClientId was never called or after clearStatus.
        return sharedPreferences.getString("CLIENT_NAME", "");
    }

    public void saveClientName(String clientName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("C_NAME", clientName);

        editor.apply();
    }

    public String getClientName() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("C_NAME", "");
    }

    public void saveAppointmentAgenda(String agenda) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("AGENDA", agenda);

        editor.apply();
    }

    public String getAppointmentAgenda() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("AGENDA", "");
    }


    public void saveAppointmentID(String appointmentId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("APP_ID", appointmentId);

        editor.apply();
    }

    public String getAppointmentID() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("APP_ID", "");
    }

    /**
     * The boxed Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public void saveRescheduleStatus(Boolean rescheduling) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        editor.putBoolean("STATUS", rescheduling);

        editor.apply();
    }

    public Boolean getRescheduleStatus() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        // Defaults to false when no status was ever saved or after clearStatus.
        return sharedPreferences.getBoolean("STATUS",false);
    }

    public void saveAppointmentStartDate(String dt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        // Stored under key CANCEL, which getAppointmentStartDate reads, so the two keys must
        // change together.
        editor.putString("CANCEL", dt);

        editor.apply();
    }

    public String getAppointmentStartDate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("CANCEL","");
    }

    /**
     * clear removes every key in MYPREFS, not only STATUS, so ids, names, agenda, contacts, task
     * and follow-up values all fall back to their defaults.
     */
    public void clearStatus() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    public void saveContactPerson(String contact){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("CONTACT", contact);

        editor.apply();
    }

    public String getContactPerson(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("CONTACT","");
    }

    public void saveContactPhone(String phone){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("PHONE", phone);

        editor.apply();
    }

    public String getContactPhone(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("PHONE","");
    }

    public void saveTaskId(String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("TASKID", id);

        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not used here, unlike apply in the other save methods.
        editor.commit();
    }

    public String getTaskId(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("TASKID", "");
    }

    public void saveTaskStatus(String status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("TASKSTATUS", status);

        editor.apply();
    }

    public String getTaskStatus(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("TASKSTATUS", "");
    }

    public void saveFollowupId(String followupid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("FOLLOWUPID", followupid);

        editor.apply();
    }

    public String getFollowupId(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("FOLLOWUPID", "");
    }

    public void saveFollowupAgenda(String followupagenda) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("FOLLOWUPAGENDA", followupagenda);

        editor.apply();
    }

    public String getFollowupAgenda(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("FOLLOWUPAGENDA", "");
    }

    /**
     * Saved under REMARKS, which getRemarks reads back.
     */
    public void saveAppointmentNotes(String clientRemarks){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("REMARKS", clientRemarks);

        editor.apply();
    }
    public String getRemarks(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString("REMARKS", "");
    }
}
