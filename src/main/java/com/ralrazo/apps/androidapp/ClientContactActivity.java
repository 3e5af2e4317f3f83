/*
 * Lists the contacts of one client, whose name and id come from the intent, and lets the user dial
 * a contact, add a new one or reload the list. Loading runs in an AsyncTask. Its background step
 * fetches through Client.getClientContacts into the clientsContactsResponse field. onPostExecute,
 * back on the main thread, hands the list to the adapter and hides the progress dialog shown
 * before the task started. The response field also acts as a cache, so refresh clears it before
 * starting a new task. The pDialog field is replaced on each load, so the task hides the newest
 * dialog.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.adapters.ClientContactAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class ClientContactActivity extends BaseActivity implements ClientContactAdapter.ClientContactInterface {

    TextView appMiscView;
    /**
     * Filled only when a fetch returns a value; the call handler indexes it by adapter position.
     */
    List<ClientContactEntity> clientsContactsList;
    Response clientsContactsResponse;
    RecyclerView rvContacts;
    private ClientContactAdapter contactAdapter;

    ProgressDialog pDialog;
    String clientName;
    /**
     * Sent to getClientContacts and passed on to the new-contact screen.
     */
    String ClientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_contact);

        RelativeLayout layout = findViewById(R.id.layout);
        int colorBackground = getResources().getColor(R.color.colorBackground);
        layout.setBackgroundColor(colorBackground);

        appMiscView = findViewById(R.id.clientcontactsappmisc);
        rvContacts = findViewById(R.id.clientsContactsListView);
        contactAdapter = new ClientContactAdapter(this);
        rvContacts.setAdapter(contactAdapter);

        Intent intent = getIntent();
        clientName = intent.getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        ClientId = intent.getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        appMiscView.setText("Contacts for " + Utility.formatTitleStyle(clientName));

        String progressMessage = "Getting Contacts...";
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog(progressMessage, pDialog);

        ClietContactsConnector contactsConnector = new ClietContactsConnector();
        contactsConnector.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_client_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.home:
                goHome();
                break;
            case R.id.newcontact:
                showNewContactActivity();
                break;
            case R.id.refreshappointments:
                // Clearing the cached response makes the new task fetch again instead of reusing
                // the old result.
                clientsContactsResponse = null;
                String progressMessage = "Getting Contacts...";
                pDialog = new ProgressDialog(this);
                Utility.showProgressDialog(progressMessage, pDialog);

                ClietContactsConnector contactsConnector = new ClietContactsConnector();
                contactsConnector.execute();
                break;
        }

        // Each handled item still falls through to the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);
    }

    private void showNewContactActivity() {
        Intent newContactIntent = new Intent(this, NewClientContactActivity.class);
        newContactIntent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
        newContactIntent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", ClientId);
        startActivity(newContactIntent);
    }

    @Override
    public void onCallContactClick(View v, int position) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself. A
        // number that is empty after trimming shows a toast instead.
        ClientContactEntity contact = clientsContactsList.get(position);
        if(!contact.mobileNumber.trim().isEmpty()) {
            String phoneNumber = contact.mobileNumber;
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        }else{
            Utility.showToasty(this, "Phone number is required");
        }
    }

    @Override
    public void onEditContactClick(View v, int position){
    }


    /**
     * Runs the fetch off the main thread and updates the views when done. It returns no result, so
     * the outcome travels through the clientsContactsResponse field.
     */
    private class ClietContactsConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Client client = new Client(ClientContactActivity.this);
            // Fetches only when no response is held yet; refresh clears it first.
            if (clientsContactsResponse == null) {
                clientsContactsResponse = client.getClientContacts(ClientId);
            }
            return null;
        }

        @Override
       protected void onPostExecute(Void success) {

           // A response with no value leaves the adapter's previous list in place and sets the
           // header text to the empty message.
           if (clientsContactsResponse.value != null) {
                clientsContactsList = (List<ClientContactEntity>) clientsContactsResponse.value;
                contactAdapter.setContactEntities(clientsContactsList);
            } else {
                appMiscView.setText("No contacts found");
            }
           // The dialog is hidden in both branches.
           Utility.hideProgressDialog(pDialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
