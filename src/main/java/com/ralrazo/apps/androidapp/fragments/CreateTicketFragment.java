/*
 * Builds a form for creating a ticket, with text fields, a due date chosen from a date picker, and
 * spinners for client, product, assignee, category and priority. Client and product lists arrive
 * through a view model shared with the host activity. Categories, per-client products and
 * per-client sales reps come from RxJava requests that run on a new thread and deliver on the main
 * thread. Picking a client starts the product and sales rep requests, which refill the product and
 * assignee spinners. On send, the form is checked, built into a TicketsDTO, serialized with Gson
 * and posted, and a "created" reply clears the text fields and opens TicketsActivity.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;
import com.ralrazo.apps.androidapp.data.dto.EfideskProductDTO;
import com.ralrazo.apps.androidapp.data.dto.SalesRepDTO;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.data.networking.TicketsApiClient;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.TicketSharedViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the item listener of the client spinner only, so onItemSelected always reads that
 * spinner.
 */
public class CreateTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private EditText describe;
    Context context;
    private EditText date;
    private EditText subject;
    private EditText contactPerson;
    private EditText email;
    private EditText phoneNumber;
    Spinner category;
    private Button send;
    private ArrayAdapter<String> adapter;
    SearchableSpinner client;
    SearchableSpinner assignTo;
    private ArrayAdapter<String> productArrayAdapter;
    Spinner priority;
    ArrayList<String> spinnerClientList;
    ArrayList<String> productSpinnerItem;
    /**
     * Each entry is a map with "name" and "id" keys. Index 0 is a "Select Client" placeholder with
     * no "id", added by the client list observer.
     */
    List<Map<String, String>> clients;
    SearchableSpinner searchableProductSpinner;
    DatePickerDialog datePickerDialog;
    TicketsApiClient ticketsApiClient;
    /**
     * Replaced by the shared view model's product list and again by each per-client product
     * response. populateProductSpinner filters whichever list is current.
     */
    private List<EfideskProductDTO> products;
    TicketSharedViewModel ticketSharedViewModel;
    SalesRepApiClient salesRepApiClient;
    private ArrayAdapter<String> salesRepArrAdapter;
    /**
     * Holds every subscription made here, so onDestroyView can stop callbacks that would touch
     * views that no longer exist.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final String TAG = CreateTicketFragment.class.getCanonicalName();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_create_ticket, null);

        ScrollView layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(this.getResources().getColor(R.color.colorBackground));
        context = view.getContext();

        // Scoped to the activity, so this fragment and the activity share the same instance and
        // its client, product and sales rep lists.
        ticketSharedViewModel = ViewModelProviders.of(requireActivity()).get(TicketSharedViewModel.class);

        ticketsApiClient = new TicketsApiClient(context);
        salesRepApiClient = new SalesRepApiClient(context);
        describe = view.findViewById(R.id.describe);
        subject = view.findViewById(R.id.subject);
        date = view.findViewById(R.id.due);
        contactPerson = view.findViewById(R.id.contact_person);
        email = view.findViewById(R.id.email);
        priority = view.findViewById(R.id.priority);
        phoneNumber = view.findViewById(R.id.phone_number);
        category = view.findViewById(R.id.category);
        send = view.findViewById(R.id.submit);
        client = view.findViewById(R.id.client);
        assignTo = view.findViewById(R.id.assign_to);

        client.setOnItemSelectedListener(this);

        searchableProductSpinner = view.findViewById(R.id.product_spinner);


        clients = new ArrayList<>();
        products = new ArrayList<>();
        productSpinnerItem = new ArrayList<>();

        // The adapter is built on productSpinnerItem, so populateProductSpinner can add the
        // placeholder straight to that list and the serials through the adapter.
        productArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, productSpinnerItem);
        // Resets the shared assignee names whenever the view is created, before any sales rep
        // request refills them.
        ticketSharedViewModel.salesRepSpinnerList = new ArrayList<>();

        searchableProductSpinner.setAdapter(productArrayAdapter);

        // With no input type the soft keyboard does not type into the field, so only the date
        // picker sets its text.
        date.setInputType(InputType.TYPE_NULL);

        // Rebuilds the local client list on every emission, with the placeholder first. The client
        // spinner itself is only rebuilt from this list in onHiddenChanged.
        ticketSharedViewModel.getClientList().observe(requireActivity(), clients1 -> {
            clients.clear();
            Map<String, String> clientSel = new HashMap<>();
            clientSel.put("name", "Select Client");
            clients.add(clientSel);
            clients.addAll(clients1);
        });

        // Shows all products unfiltered, because no client is chosen yet when the shared list
        // arrives.
        ticketSharedViewModel.getProducts().observe(requireActivity(), products1 -> {
            products = products1;
            populateProductSpinner(null);
        });

        date.setOnClickListener(v -> createDatePicker());

        // Focus also opens the picker, so reaching the field by focus rather than by a tap still
        // shows it.
        date.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
               createDatePicker();
            }
        });

        // Send is enabled when the description gains focus while holding text, and on every loss
        // of focus whatever the text.
        describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (!describe.getText().toString().isEmpty() && describe.getText().toString().length()>0) {
                        send.setEnabled(true);
                    }
                } else {
                    send.setEnabled(true);
                }
            }
        });

        // fieldsNotEmpty is only the first gate. createTicket then checks the phone number and the
        // client choice.
        send.setOnClickListener(v -> {
            if (fieldsNotEmpty()) {
                createTicket();
            } else Utility.showToasty(context, "Fill all fields");
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProgressDialog pd = new ProgressDialog(requireContext());
        // Loads the ticket categories once per view creation.
        ticketsApiClient.getTicketCategories()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Utility.hideProgressDialog(pd))
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog closes in onNext, onError or on dispose, not in onComplete.
                        disposables.add(d);
                        Utility.showProgressDialog("Loading categories", pd);
                    }

                    @Override
                    public void onNext(List<String> categories) {
                        Utility.hideProgressDialog(pd);
                        // A null or empty list leaves the category spinner with whatever adapter
                        // it already had.
                        if (categories != null && !categories.isEmpty()) {
                            // The local adapter shadows the field of the same name, which stays
                            // the client spinner's adapter.
                            String[] categoryArray = categories.toArray(new String[0]);
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, categoryArray);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            category.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(pd);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only length is tested, so text made of spaces passes. Phone number and due date are not
     * checked here.
     */
    private boolean fieldsNotEmpty() {
        return (contactPerson.getText().toString().length() > 0 &&
                email.getText().toString().length() > 0 && describe.getText().toString().length() > 0 && subject.getText().toString().length() > 0);
    }

    /**
     * Each time the fragment is shown, the client spinner gets a fresh adapter of names copied
     * from clients, placeholder first. If the list is still empty, the spinner is given an empty
     * adapter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        spinnerClientList = new ArrayList<>();
        if (!hidden) {
            // The shared view model carries the title to the host activity.
            ticketSharedViewModel.setTicketActivityTitle("New Ticket");
            if (clients.size() > 0) {
                for (int i = 0; i < clients.size(); i++) {
                    spinnerClientList.add(clients.get(i).get("name"));
                }
            }
            adapter = new ArrayAdapter<>(context, R.layout.spinner_item, spinnerClientList);
            client.setAdapter(adapter);
            Log.d(TAG, "onHiddenChanged: Shown - " + spinnerClientList.size() + "   vs  " + clients.size());

        } else Log.d(TAG, "onHiddenChanged: hidden -  " + spinnerClientList.size() + "   vs  " + clients.size());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // clear disposes each held subscription but keeps the container usable, so a recreated
        // view can add new ones. Disposing the category request also hides its dialog through
        // doOnDispose.
        disposables.clear();
        super.onDestroyView();
    }

    public void createDatePicker() {
        final Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker's month is zero-based, hence the +1. Day 5 with month index 2 gives "5/3/"
        // followed by the year, with no zero padding.
        datePickerDialog = new DatePickerDialog(getActivity(), (view1, year1, month1, dayOfMonth) -> date.setText(dayOfMonth + "/" + (month1 + 1) + "/" + year1), year, month, day);

        // Setting the minimum one second before now keeps today selectable while earlier days are
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public void createTicket() {
        // The phone number and the client are the fields that stop the send here.
        if (!isAllNeededFieldsFilled() || !isSelectInputsFilled()) return;
        // The DTO is serialized twice, once for the log and once for the request body.
        TicketsDTO ticketsDTO = createTicketDTO();
        Gson gson = new Gson();
        Log.d(TAG, "createTicket: " + gson.toJson(ticketsDTO));

        ticketsApiClient.createOrUpdateTicket("/agent_create_tickets", gson.toJson(ticketsDTO))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Utility.showToasty(context, "Creating ticket ...");

                    }

                    @Override
                    public void onNext(String message) {
                        try {
                            // Only a reply equal to "created", ignoring case, counts as success.
                            // Any other text shows the failure toast.
                            if (message.equalsIgnoreCase("created")) {
                                Utility.showToasty(context, "Ticket created successfully ...");
                                // clear empties the text fields only. The spinners and the due
                                // date keep their values.
                                clear();
                                Intent intent = new Intent(requireActivity(), TicketsActivity.class);
                                startActivity(intent);
                            } else
                                Utility.showToasty(context, "Failed to create ticket, Please try again!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.showToasty(context, "Failed to create ticket, Please try again!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only an exactly empty phone field fails. A toast is shown before returning false.
     */
    private boolean isAllNeededFieldsFilled() {
        if ("".equals(phoneNumber.getText().toString())) {
            Utility.showToasty(context, "Please fill all needed fields");
            return false;
        }
        return true;
    }

    private TicketsDTO createTicketDTO() {
        // "0" is what is sent when no assignee or product is matched.
        String assignedTo = "0";
        String product = "0";
        // The client, category and priority spinners each need a selected item here.
        // assignTo only gets entries after a client is picked and its sales reps load; with no
        // selection the assignee stays "0".
        String assignedToName = assignTo.getSelectedItem() == null ? "" : assignTo.getSelectedItem().toString();
        // "Self Assign" resolves to the current user's email. Any other name is matched against
        // "first last" of each rep, ignoring case, and the last match wins.
        if ("Self Assign".equalsIgnoreCase(assignedToName)) {
            assignedTo = Utility.getUserEmail(context);
        } else {
            for (SalesRepDTO salesRepDTO : ticketSharedViewModel.salesRepList) {
                if (assignedToName.equalsIgnoreCase(salesRepDTO.getFirstName() + " " + salesRepDTO.getLastName())) {
                    assignedTo = salesRepDTO.getEmail();
                }
            }
        }
        String clientID = "0";
        // The client ID is found by name, ignoring case. With duplicate names the last entry's id
        // is used.
        if (!"Select Client".equalsIgnoreCase(client.getSelectedItem().toString())) {
            for (int i = 0; i < clients.size(); i++) {
                if (clients.get(i).get("name").equalsIgnoreCase(client.getSelectedItem().toString())) {
                    clientID = clients.get(i).get("id");
                }
            }
        }

        if (!"Select Product".equalsIgnoreCase(client.getSelectedItem().toString())) {
            for (int i = 0; i < products.size(); i++) {
                // The product serial is matched against the selected product item. The "Select
                // Product" placeholder matches no serial, so product stays "0".
                if (products.get(i).getProductSerial().equalsIgnoreCase(searchableProductSpinner.getSelectedItem().toString())) {
                    product = products.get(i).getProductSerial();
                }
            }
        }

        TicketsDTO ticketsDTO = new TicketsDTO();
        ticketsDTO.setDescription(describe.getText().toString());
        // New tickets are always sent with status "Open".
        ticketsDTO.setStatus("Open");
        ticketsDTO.setCategory(category.getSelectedItem().toString());
        ticketsDTO.setSubject(subject.getText().toString());
        ticketsDTO.setPriority(priority.getSelectedItem().toString());
        ticketsDTO.setPhoneNumber(phoneNumber.getText().toString());
        ticketsDTO.setContactPerson(contactPerson.getText().toString());
        ticketsDTO.setEmail(email.getText().toString());
        // The same email text fills both the email and the contact person email.
        ticketsDTO.setContactPersonEmail(email.getText().toString());
        ticketsDTO.setClient(clientID);
        ticketsDTO.setProductSerial(product);
        // An empty or unparsable date field gives an empty due date, because dateConverter returns
        // "" on a ParseException.
        ticketsDTO.setDueOn(dateConverter(date.getText().toString()));
        ticketsDTO.setAssignedTo(assignedTo);
        return ticketsDTO;
    }

    private boolean isSelectInputsFilled(){
        // The placeholder still selected blocks the send. The toast names the client using the
        // alias from Utility.
        if ("Select Client".equalsIgnoreCase(client.getSelectedItem().toString())) {
            Utility.showToasty(context, "Please select a " + Utility.getClientAlias(context));
            return false;
        }
        return true;
    }

    /**
     * SimpleDateFormat parses leniently by default, so the unpadded "5/3/…" from the picker parses
     * under "dd/MM/yyyy". The parsed date is then reformatted through Utility.
     */
    String dateConverter(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = "";
        try {
            Date convertedDate = sdf.parse(date);
            formattedDate = Utility.formatDateToDayMonthYear(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public void clear(){
        describe.setText("");
        subject.setText("");
        email.setText("");
        contactPerson.setText("");
        phoneNumber.setText("");
    }

    /**
     * With a null clientID every product serial is listed. Otherwise only products whose
     * assignedTo equals clientID, ignoring case, are listed. In both cases "Select Product" comes
     * first.
     */
    private void populateProductSpinner(String clientID){
        // The backing list and the adapter are both cleared, so earlier serials are removed before
        // the new ones are added.
        productSpinnerItem.clear();
        productArrayAdapter.clear();
        productArrayAdapter.notifyDataSetChanged();
        productSpinnerItem.add("Select Product");

        if (products.size() > 0) {
            for (EfideskProductDTO product : products) {
                if (clientID == null) productArrayAdapter.add(product.getProductSerial());
                else if (product.getAssignedTo().equalsIgnoreCase(clientID))
                    productArrayAdapter.add(product.getProductSerial());
            }
        }
        productArrayAdapter.notifyDataSetChanged();
    }
    /**
     * An empty product list leaves only the placeholder in the product spinner.
     */
    public void getProducts(final String clientsID) {
        // The request carries the user's email and the chosen client's id.
        Map<String, String> param = new HashMap<>();
        param.put("email", Utility.getUserEmail(getContext()));
        param.put("clientId", clientsID);
        ticketsApiClient.getProducts(param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<EfideskProductDTO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<EfideskProductDTO> productEntities) {
                        products = productEntities;
                        // The response is filtered again by the same client id before it fills the
                        // spinner.
                        populateProductSpinner(clientsID);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the product spinner keeps its earlier contents.
                        Log.d(TAG, "Product error : " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The spinner list is emptied before the request. On response it always starts with "Self
     * Assign". Reps whose email matches the current user are left out, so that user appears only
     * as "Self Assign". salesRepList is replaced by the parsed response, or an empty list when it
     * does not parse, which createTicketDTO reads later.
     */
    private void getSalesRepForClient(String clientID) {
        // The assignee names are emptied before the request, so a slow or failed request leaves no
        // stale names for the next adapter.
        ticketSharedViewModel.salesRepSpinnerList.clear();
        Map<String, String> params = new HashMap<>();
        // These keys and values form the request for one client's sales reps. The user's email
        // also lets the reply be filtered against the current user.
        params.put("action", "get_salesrep_for_a_client");
        params.put("sremail", Utility.getUserEmail(context));
        params.put("clientid", clientID);
        params.put("requesting_client", "mobileapp");

        salesRepApiClient.getSalesRepForClient(params).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String salesRepsJson) {
                        ticketSharedViewModel.salesRepSpinnerList.add("Self Assign");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<SalesRepDTO>>(){}.getType();

                        try {
                            // Gson returns null for an empty body, which the null check below
                            // turns into an empty list.
                            ticketSharedViewModel.salesRepList = gson.fromJson(salesRepsJson, type);
                        } catch (JsonParseException e) {
                            Log.d(TAG, "Sales rep parse error : " + e);
                            ticketSharedViewModel.salesRepList = null;
                        }
                        if (ticketSharedViewModel.salesRepList == null)
                            ticketSharedViewModel.salesRepList = new ArrayList<>();
                        if (ticketSharedViewModel.salesRepList.size() > 0) {
                            for (SalesRepDTO salesRepDTO : ticketSharedViewModel.salesRepList) {
                                if (!salesRepDTO.getEmail().equalsIgnoreCase(Utility.getUserEmail(context)))
                                    ticketSharedViewModel.salesRepSpinnerList.add(salesRepDTO.getFirstName() + " " + salesRepDTO.getLastName());
                            }
                        }
                        // A new adapter is set on each response, so the assignee spinner resets to
                        // its first entry, "Self Assign".
                        salesRepArrAdapter = new ArrayAdapter<>(context,
                                R.layout.spinner_item,
                                ticketSharedViewModel.salesRepSpinnerList);
                        assignTo.setAdapter(salesRepArrAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder selection starts no requests.
        if (!"Select Client".equalsIgnoreCase(client.getSelectedItem().toString())) {
            // Every entry whose name matches starts both requests. With duplicate names, whichever
            // response arrives last fills each spinner.
            for (int i = 0; i < clients.size(); i++) {
                if (clients.get(i).get("name").equalsIgnoreCase(client.getSelectedItem().toString())) {
                    getProducts(clients.get(i).get("id"));
                    getSalesRepForClient(clients.get(i).get("id"));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
