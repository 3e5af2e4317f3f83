/*
 * Collects a new contact for a client, checks that a first name was entered, and sends the fields
 * to the server on a background task. onCreate reads the client id from the launching intent and
 * wires up the form. saveContact copies each field into activity fields, and
 * NewClientContactConnector then reads those fields off the UI thread to build the request. The
 * reply string decides whether the form is cleared and the screen closed, or an error is shown
 * both as a toast and in the status text.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class NewClientContactActivity extends BaseActivity {
    EditText eFName, eLName, eEmail, eMobileNumber, eTitle, eDesignation, eOfficeNumber;
    AutoCompleteTextView spnSex;
    Response newContactResponse;
    ProgressDialog pDialog;
    /**
     * sex starts empty and changes only when a dropdown item is picked, so a contact saved without
     * a pick sends an empty sex value.
     */
    String fName, lName, clientId, clientName, email, mobileNumber, title, sex = "", designation, officeNumber;
    TextView appMisc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_client_contact);

        LinearLayout l = findViewById(R.id.layout);
        ScrollView s = findViewById(R.id.scrollayout);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            l.setBackgroundColor(getColor(R.color.colorBackground));
            s.setBackgroundColor(getColor(R.color.colorBackground));
        }


        // The client id comes from the intent that opened this screen and is sent as clientId; if
        // that extra is absent it stays null.
        clientName = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        spnSex =  findViewById(R.id.contactsex);
        eFName = findViewById(R.id.contactfirstname);
        eLName = findViewById(R.id.contactlastname);
        eEmail = findViewById(R.id.contactemail);
        eMobileNumber = findViewById(R.id.contactmobilenumber);
        eOfficeNumber = findViewById(R.id.contactofficenumber);
        eTitle = findViewById(R.id.contacttitle);
        eDesignation = findViewById(R.id.contactdesignation);
        appMisc = findViewById(R.id.newclientcontactappmisc);

        // The dropdown offers the entries of the sexes array resource, and the listener below
        // stores the text of the picked entry in sex.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,R.array.sexes, R.layout.custom_spinner_text);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSex.setAdapter(adapter);
        spnSex.setOnItemClickListener((parent, view, position, id) -> sex = (String) parent.getItemAtPosition(position));
    }

    public void saveContact(View v)
    {
        // Each field falls back to an empty string when its text is null, so the equals check
        // below never meets null and no parameter is null for these fields.
        fName = eFName.getText() == null? "" : eFName.getText().toString();
        lName = eLName.getText() == null? "" : eLName.getText().toString();
        email = eEmail.getText() == null? "" : eEmail.getText().toString();
        mobileNumber = eMobileNumber.getText() == null? "" : eMobileNumber.getText().toString();
        officeNumber = eOfficeNumber.getText() == null? "" : eOfficeNumber.getText().toString();
        title = eTitle.getText() == null? "" : eTitle.getText().toString();
        designation = eDesignation.getText() == null? "" : eDesignation.getText().toString();


        // Only the first name is required, and only an exactly empty value is rejected; a first
        // name made of spaces passes.
        if(fName.equals("")) {
            appMisc.setText("Enter a valid first name.");
            Utility.showToasty(this, "Enter a valid first name.");
        }
        else
        {
            // A new dialog is made for each save and kept in pDialog, so onPostExecute hides the
            // one shown for this request.
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Saving contact...", pDialog);
            new NewClientContactConnector().execute();
        }
    }


    /**
     * Runs the save request off the UI thread and reads the fields that saveContact filled in, so
     * it must only be started after they are set.
     */
    private class NewClientContactConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            Map<String, String> parameters = new HashMap<>();

            parameters.put("firstName", fName);
            parameters.put("lastName", lName);
            parameters.put("clientId", clientId);
            parameters.put("salesRepEmail", Utility.getUserEmail(NewClientContactActivity.this));
            parameters.put("email", email);
            parameters.put("sex", sex);
            parameters.put("mobileNumber", mobileNumber);
            parameters.put("officeNumber", officeNumber);
            parameters.put("title", title);
            parameters.put("designation", designation);
            parameters.put("action", "new");

            Client client = new Client(NewClientContactActivity.this);
            // The response is kept in a field because doInBackground returns nothing;
            // onPostExecute reads it back on the UI thread.
            newContactResponse  = client.addClientContact(parameters);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // A null value means the call produced no reply, and status carries the message shown
            // instead; otherwise the reply picks the branch: added, exists, or anything else,
            // which is logged.
            if(newContactResponse.value != null) {
                String reply = newContactResponse.value.toString();
                if(reply.equals("added")) {
                    Utility.showToasty(NewClientContactActivity.this,"Contact saved successfully.");
                    appMisc.setText("Contact saved successfully.");
                    eDesignation.setText("");
                    eFName.setText("");
                    eLName.setText("");
                    eEmail.setText("");
                    eMobileNumber.setText("");
                    eOfficeNumber.setText("");
                    eTitle.setText("");
                    spnSex.setSelection(0);
                    finish();
                }
                else if(reply.equals("exists")) {
                    Utility.showToasty(NewClientContactActivity.this, "A contact with that name already exists.");
                    appMisc.setText("A contact with that name already exists.");
                }
                else {
                    Log.d("DEBUG", reply);
                    Utility.showToasty(NewClientContactActivity.this, "An error occured saving the contact. Try again.");
                    appMisc.setText("An error occured saving the contact. Try again.");
                }
            }
            else {
                Utility.showToasty(NewClientContactActivity.this, newContactResponse.status);
                appMisc.setText(newContactResponse.status);
            }


            // The dialog is hidden after every branch, including the one that has already called
            // finish.
            Utility.hideProgressDialog(pDialog);
        }

    }
}
