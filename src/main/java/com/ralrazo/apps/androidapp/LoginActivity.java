/*
 * Signs a user in from a username and password form, but only after the privacy-policy checkbox is
 * ticked. onLoginClick saves the two fields and starts an InternetConnector task, which posts them
 * with device details to the customer endpoint off the UI thread. onPostExecute parses the JSON
 * reply into a LoginResponse and branches on one message string. On success it writes user details
 * to shared preferences and opens MainActivity; otherwise it shows an error and clears the
 * password box. The progress dialog, the credentials and the message are activity fields that the
 * task's three steps share in order.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.security.LoginResponse;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    TextView errorLabel;
    EditText PassWordField;
    Context context;
    /**
     * Created in the task's onPreExecute and dismissed in its onPostExecute, so it exists only
     * while a login runs.
     */
    ProgressDialog pDialog;
    private String username;
    private String password;
    /**
     * Key that decides the outcome: reset to null before each attempt, set by the background step
     * on failure, and overwritten by the server's message when the reply parses.
     */
    private String responseMessage;
    private LoginResponse loginResponse;

    private CheckBox checkBox;
    private TextView privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        LinearLayout layout = findViewById(R.id.layout);

        // The background colour depends on whether the app name resource equals one fixed name.
        if (getResources().getString(R.string.app_name).equals("SAMS")) {
            layout.setBackgroundColor(getResources().getColor(R.color.splash_color));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }

        errorLabel = findViewById(R.id.errorLabel);
        PassWordField = findViewById(R.id.txtPassword);

        checkBox = findViewById(R.id.checkBoxAccept);
        privacy = findViewById(R.id.privacyLink);
        context = this;

        privacy.setOnClickListener(v -> {
            openPrivacyPage();
        });
    }

    private void openPrivacyPage() {
        String privacyUrl = getResources().getString(R.string.privacy_uri);

        // ACTION_VIEW with the parsed URI lets the system pick an app that can open the privacy
        // page.
        Uri uri = Uri.parse(privacyUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void onLoginClick(View v) {
        // The checkbox is checked first, so without consent no field is read and no request is
        // made.
        if (!checkBox.isChecked()) {
            errorLabel.setText("You must accept our privacy policy");
            return;
        }

        username = ((EditText) findViewById(R.id.txtLogin)).getText().toString();
        password = ((EditText) findViewById(R.id.txtPassword)).getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            // Either field being empty stops the request.
            errorLabel.setText("Enter the username and password");
        } else {
            // Each attempt builds a new task, because an AsyncTask instance can be executed only
            // once.
            new InternetConnector().execute();
        }
    }

    private class InternetConnector extends AsyncTask<Void, Void, Void> {

        private String responseString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            // Clearing the message stops a result from an earlier attempt from deciding this one.
            responseMessage = null;
            pDialog.setMessage("Signing In...");
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient client = new HttpClient(LoginActivity.this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            params.put("password", password);
            params.put("action", "login");
            params.put("client", "phone");
            params.put("deviceid", Utility.getDeviceId(LoginActivity.this));
            params.put("registrationtoken", Utility.getRegistrationToken(getBaseContext()));
            params.put("devicename", Utility.getDeviceName());

            try {
                // When offline, responseString stays null and the message becomes "not connected",
                // which onPostExecute maps to its own error text.
                if (client.isConnectedToInternet()) {
                    String url = Settings.baseUrl + "/customer";

                    this.responseString = client.makeServiceCall(url, HttpClient.POST, params);
                } else {
                    Log.d("Debug", "Not connected to the internet");
                    responseMessage = "not connected";
                }
            } catch (Exception e) {
                // An exception's message becomes the key; it only gets specific wording if it
                // equals one of the strings checked later, and a null message gives the generic
                // failure.
                responseMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Gson gson = new Gson();
            TypeToken<LoginResponse> loginToken = new TypeToken<LoginResponse>() {
            };
            Type type = loginToken.getType();
            // Gson returns null for a null string, so after a failed call loginResponse is null
            // and the message from the background step is kept.
            loginResponse = gson.fromJson(this.responseString, type);

            if (loginResponse != null) {
                responseMessage = loginResponse.message;
            }

            if (pDialog.isShowing())
                pDialog.dismiss();
            // Null means neither the background step nor the server supplied a message.
            if (responseMessage == null) {
                errorLabel.setText("We could not sign you in. Please try again");
                PassWordField.setText("");
                Utility.showToasty(LoginActivity.this, "We could not sign you in. Please try again");
            } else if (responseMessage.equals("not found")) {
                errorLabel.setText("Enter your correct username and password.");
                PassWordField.setText("");

            } else if (responseMessage.contains("found")) {
                //We successfully logged in so start main activity

                SharedPreferences.Editor userDetails = context.getSharedPreferences(getString(R.string.s_preferences), Context.MODE_PRIVATE).edit();

                if (!responseMessage.equals("found")) {
                    String email, id;
                    String[] fields = responseMessage.split(";");

                    email = fields[1];
                    // With fewer than four fields the userId is stored as null.
                    id = fields.length >= 4 ? fields[3] : null;

                    // Role and tokens from the parsed reply are stored only when the message has
                    // at least three fields.
                    if (fields.length >= 3) {
                        String mobile = fields[2];

                        userDetails.putString("role", loginResponse.data.role);
                        userDetails.putString("access_token", loginResponse.data.token);
                        userDetails.putString("refresh_token", loginResponse.data.refreshToken);


                        if (fields.length == 5) {
                            Log.d("NotificationsReg", "ID:" + fields[3] + fields[4] + email);
                        }
                    }

                    userDetails.putString("email", email);
                    userDetails.putString("userId", id);

                    // apply() writes the edits in the background, and the new screen starts right
                    // after.
                    userDetails.apply();
                } else {
                    userDetails.apply();
                }

                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            } else if (responseMessage.equals("not connected")) {
                errorLabel.setText("Not connected to the internet.");
                PassWordField.setText("");
            } else if (responseMessage.equals("invalid role")) {
                errorLabel.setText("Only sales reps are allowed to log in from here.");
                PassWordField.setText("");
            } else if (responseMessage.equals("device change")) {
                errorLabel.setText("Not authorised to log in with this device. Please consult.");
                PassWordField.setText("");
            } else if (responseMessage.equals("connection timeout")) {
                errorLabel.setText("Connecting took too long.Try again.");
                PassWordField.setText("");
            } else if (responseMessage.toLowerCase().contains("your account is deactivated")) {
                errorLabel.setText("Your account is deactivated or suspended. Please contact admin.");
                PassWordField.setText("");
            } else if (responseMessage.equals("app out of date")) {
                errorLabel.setText("The application is out of date. Please update to latest to log in");
                PassWordField.setText("");
            } else if (responseMessage.equals("socket timeout")) {
                errorLabel.setText("Connecting took too long.Try again.");
                PassWordField.setText("");
            } else {
                // Any message not matched above gets this generic text.
                errorLabel.setText("We could not log you in. Try again.");
                PassWordField.setText("");
            }
        }
    }

}
