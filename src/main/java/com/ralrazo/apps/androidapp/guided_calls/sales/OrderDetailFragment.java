/*
 * Shows the cart of the active guided call as an order, collects the sale mode, order type, client
 * contact, supplier, reference, notes and an optional photo or file attachment, then submits the
 * order in the background and can print a receipt over Bluetooth. onCreateView fills the views
 * from the application's cart and starts the contacts lookup, whose post step chains the stockist
 * lookup through the shared currentTask field. placeOrder validates the form, sets currentTask to
 * PlaceOrder and, once the host activity's scheduleCall reports success, runs OrderConnector,
 * whose post step chains a location update, printing and completeOrder. Printing is wired
 * separately: initBluetoothPrinter, then the enable request, then the device list, then
 * connectToBluetoothPrinter, with BluetoothService reporting back through UIHandler.
 */
package com.ralrazo.apps.androidapp.guided_calls.sales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.Order;
import com.ralrazo.apps.androidapp.OrderEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.activities.OrderReferenceSearchActivity;
import com.ralrazo.apps.androidapp.adapters.OrderDetailsAdapter;
import com.ralrazo.apps.androidapp.data.dto.sales_modes.SalesMode;
import com.ralrazo.apps.androidapp.data.entities.CompanyDetailsEntity;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.printing.BluetoothService;
import com.ralrazo.apps.androidapp.printing.Command;
import com.ralrazo.apps.androidapp.printing.DeviceListActivity;
import com.ralrazo.apps.androidapp.printing.PrinterCommand;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OrderDetailFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the model id; onCreateView reads it back and
     * completeOrder passes it to the host activity.
     */
    private static final String ARG_MODEL_ID = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextView clientNameTv;
    TextView orderStatusTv;
    RecyclerView orderProductsListView;
    TextView orderItemsTv;
    TextView totalCostTv;
    ProgressDialog pDialog;
    Button placeOrderButton;

    private File sourceFile;
    private File destinationFile;
    /**
     * Request code for the order reference search screen; onActivityResult reads the chosen
     * reference from its "serialNumber" extra.
     */
    private static final int PICK_ORDER_REF = 999;

    TextView orderReference;
    EditText clientRef;
    EditText orderNotes;
    /**
     * Taken first from the guided calls view model, then replaced in onCreateView by the
     * application's active guided call client id; the replaced value is what the contacts lookup
     * and the order entity receive.
     */
    String clientId;
    String clientName;
    RalrazoApplication appContext;
    Response orderResponse;
    TextView fileNameTv;

    /**
     * Adapter position of the chosen contact; OrderConnector uses it as an index into
     * clientsContactsList, which backs the same adapter in the same order.
     */
    Integer clientContactId;
    String selectedClientContact;

    /**
     * Picks the branch OrderConnector runs; it is read in both doInBackground and onPostExecute,
     * so it must be set before each execute and hold the same value for that run.
     */
    Task currentTask;
    List<CartItem> cartItems;

    String clientRefValue;
    String ourRefValue;
    String orderStatus;
    String orderNotesValue;
    String orderNumber;
    Response clientsContactsResponse;
    List<ClientContactEntity> clientsContactsList;
    private OrderDetailsAdapter orderDetailsAdapter;

    LinearLayout selectOrderRef;
    private String connectedBluetoothDeviceName;


    /**
     * The three sale modes printOutOrder accepts; an order placed with any other mode is not
     * printed.
     */
    final String CASH_SALE_MODE = "Cash";
    final String CREDIT_SALE_MODE = "Credit";
    final String MOBILE_MONEY_SALE_MODE = "Mobile Money";

    /**
     * Set true only after the server answers "added"; it blocks a second placeOrder, gates
     * completeOrder and printOutOrder, and is saved in the instance state so it survives
     * recreation.
     */
    boolean orderSubmitted = false;
    boolean orderPrinted = false;
    /**
     * Keys read by onRestoreInstanceState with getInt, which gives 0 for a missing key, so the
     * first position is selected then.
     */
    final String SELECTED_SALE_MODE_KEY = "selected_sale_mode";
    final String SELECTED_CLIENT_CONTACT_KEY = "selected_client_contact";
    final String ORDERNOTES_KEY = "order_notes";
    final String CUSTOMER_REF_KEY = "customer_ref";

    private AutoCompleteTextView typesSpinner;
    private AutoCompleteTextView modesSpinner;
    private AutoCompleteTextView stockistSpinner;
    private AutoCompleteTextView clientContactSpinner;

    String selectedSaleMode;
    String selectedOrderType;
    String modelId;
    /**
     * Spacing strings used to separate the receipt columns.
     */
    final String FOUR_SPACES = "    ";
    final String TWO_SPACES = "  ";
    final String ENDLINE = "\n";

    private BluetoothService blueToothPrintingService;
    /**
     * Position picked in the stockist list; index 0 is the "Select a Supplier" placeholder added
     * in OrderConnector, so 0 means no supplier was chosen.
     */
    int stockistId = 0;
    /**
     * Stays null until the GetStockists task returns a list.
     */
    List<ClientEntity> salesRepStockists = null;
    /**
     * Starts with the "Sale Mode" placeholder added by checkOrderReferenceSettings; server modes
     * are appended after it.
     */
    List<String> saleModes = new ArrayList<>();


    private BluetoothAdapter bluetoothAdapter;
    public OrderDetailFragment() {
        // Required empty public constructor
    }

    /**
     * modelId is stored under ARG_MODEL_ID and later passed to completeActivity.
     */
    public static OrderDetailFragment newInstance(String modelId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must be a GuidedCallsActivity: the check at the top only guards the view model
     * read, while the later casts are unchecked and throw ClassCastException otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_detail, container, false);
        ScrollView scrollView = view.findViewById(R.id.scroll);
        LinearLayout llayout = view.findViewById(R.id.layout);
        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        llayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // getArguments is non-null only when the fragment was built through newInstance.
        modelId =  getArguments().getString(ARG_MODEL_ID);

        if(getActivity() instanceof GuidedCallsActivity){
            // clientId set here is overwritten below; clientName keeps this value and is printed
            // as the outlet on the receipt.
            clientId = String.valueOf(((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id);
            clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;
        }
        fileNameTv = view.findViewById(R.id.fileName);

        clientNameTv = view.findViewById(R.id.orderdetailsclientname);

        orderStatusTv = view.findViewById(R.id.orderdetailstatus);
        orderItemsTv = view.findViewById(R.id.ordertotalitems);
        totalCostTv = view.findViewById(R.id.totalCost);
        orderProductsListView = view.findViewById(R.id.cartitemslistview);
        typesSpinner = view.findViewById(R.id.typesSpinner);
        modesSpinner = view.findViewById(R.id.salesModeSpinner);
        stockistSpinner = view.findViewById(R.id.stockistSpinner);
        clientContactSpinner = view.findViewById(R.id.clientContactSpinner);
        clientRef = view.findViewById(R.id.clientref);
        selectOrderRef = view.findViewById(R.id.select_client_reference);
        orderReference = view.findViewById(R.id.order_reference);
        orderNotes = view.findViewById(R.id.ordernotes);
        orderScanPreview = view.findViewById(R.id.scanPreview);


        appContext = ((RalrazoApplication) getActivity().getApplication());
        // The application's active guided call client id is the one used for contacts and for the
        // order.
        clientId =  appContext.getActiveGuidedCallClientId();
        // The application's cart list is shared by the adapter, the total below and the order
        // entity.
        cartItems = appContext.getCartItems();

        clientNameTv.setText("Order Details");


        orderItemsTv.setText("Items In Cart: " + appContext.getTotalCartItems());
        orderDetailsAdapter = new OrderDetailsAdapter();
        orderProductsListView.setAdapter(orderDetailsAdapter);

        view.findViewById(R.id.file).setOnClickListener(this::pickOrderScanFromGallery);
        view.findViewById(R.id.scan).setOnClickListener(this::scanOrder);
        view.findViewById(R.id.checkoutorder).setOnClickListener(this::placeOrder);


        // Sums quantity times selling price; for 2 × 150.0 and 1 × 99.5 the total is 399.5 before
        // formatCurrency.
        double totalAmount = 0;
        for(CartItem c : cartItems){
            totalAmount += c.quantity * c.sellingPrice;
        }

        orderDetailsAdapter.setOderDetails(cartItems);
        totalCostTv.setText("Total: " + Utility.formatCurrency(totalAmount));

        // This dialog is reused by the stockist lookup that the contacts task chains after itself.
        pDialog = new ProgressDialog(getContext());
        Utility.showProgressDialog("Getting Contacts...", pDialog);
        // Starts the chain: contacts first, then stockists from its onPostExecute.
        new ClietContactsConnector().execute();

        selectOrderRef.setOnClickListener(v->{
            startActivityForResult(new Intent(getContext(), OrderReferenceSearchActivity.class), PICK_ORDER_REF);
        });

        // Also starts the sale mode lookup and chooses which reference input is shown.
        checkOrderReferenceSettings();


        String[] types = getResources().getStringArray(R.array.ordertypes);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), R.layout.custom_spinner_text, types);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typesSpinner.setAdapter(arrayAdapter);
        // Index 1 when defaultToSecondarySales is on, else 0, so the ordertypes array needs at
        // least two entries when the setting is on.
        int defaultType = ((GuidedCallsActivity) requireActivity()).getSetting().defaultToSecondarySales ? 1 : 0;
        typesSpinner.setText(types[defaultType], false);
        // selectedOrderType starts as the default type (the second with defaultToSecondarySales)
        // and changes only through the click listener below.
        selectedOrderType = types[defaultType];

        typesSpinner.setOnItemClickListener((parent, v, position, id) -> selectedOrderType =  (String) parent.getItemAtPosition(position));

        // The position counts the placeholder at 0, so position 3 later reads
        // salesRepStockists.get(3), the third real supplier.
        stockistSpinner.setOnItemClickListener((parent, view12, position, id) -> {
            stockistId = position;
        });

        modesSpinner.setOnItemClickListener((parent, v,  position, id) -> selectedSaleMode = (String)parent.getItemAtPosition(position));

        // Picking a contact stores both its text, checked by placeOrder, and its position, used to
        // read the contact id when the order is built.
        clientContactSpinner.setOnItemClickListener((parent, view1, position, id) -> {
            ClientContactEntity contact = (ClientContactEntity)parent.getItemAtPosition(position);
            selectedClientContact =  contact.toString();
            clientContactId = position;
        });

        // Does nothing unless the printOrderReceipts setting is on.
        initBluetoothPrinter();
        // Restoring runs after the views are bound because it writes to the preview image and the
        // spinners.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        return view;
    }

    /**
     * Puts a placeholder-only adapter on the sale mode spinner at once, fetches the payment modes
     * asynchronously, and shows either the reference picker or the free-text reference field
     * according to enforceOrderReferencesCheck.
     */
    private void checkOrderReferenceSettings(){

        Map<String, String> map = new HashMap<>();
        map.put("action", "get_payment_modes");
        map.put("email", Utility.getUserEmail(requireActivity()));
        // placeOrder rejects this placeholder with a case-insensitive compare, so it cannot be
        // submitted.
        saleModes.add("Sale Mode");
       // The adapter gets a copy of the list, so later additions appear only when a new adapter is
       // set in onNext.
       ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_text, new ArrayList<>(saleModes));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modesSpinner.setAdapter(arrayAdapter);

        ((GuidedCallsActivity)requireActivity()).apiClient.getSalesModes(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SalesMode>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SalesMode> salesModes) {
                        // The user may have left the screen while the lookup ran.
                        if (!isAdded()) return;
                        // An empty server answer falls back to the ordersalemodes resource array.
                        if(salesModes.isEmpty()){
                            saleModes.addAll(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ordersalemodes))));
                        }else {
                            for(SalesMode sm: salesModes){
                                // Keeps only active modes and skips descriptions already listed;
                                // for Cash (active), Cash (active), Credit (inactive) the list
                                // becomes Sale Mode, Cash.
                                if(sm.isActive() && !saleModes.contains(sm.getDescription())){
                                    saleModes.add(sm.getDescription());
                                }
                            }
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_text, new ArrayList<>(saleModes));
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        modesSpinner.setAdapter(arrayAdapter);
                    }

                    // Errors are ignored, leaving only the placeholder in the spinner.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // With the check on, the reference must be picked from the search screen into ourRefValue;
        // otherwise the free-text clientRef field is shown.
        if(((GuidedCallsActivity) requireActivity()).getSetting().enforceOrderReferencesCheck) {
            clientRef.setVisibility(View.GONE);
            selectOrderRef.setVisibility(View.VISIBLE);

        }else {
            selectOrderRef.setVisibility(View.GONE);
            clientRef.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Exceptions from printing, including IllegalStateException, are caught here and reported in a
     * dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id  = item.getItemId();

        switch (id){
            case R.id.completeorder:
                completeOrder();
                break;
            case R.id.printorder:
                try {
                    printOutOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showSweetAlertErrorDialog("An error occurred printing the order, check that the printer is on", getContext());

                }
                break;
            case R.id.connectprinter:
                initiateConnectionToBluetoothPrinter();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When printing is enabled and Bluetooth is on, creates the service on first need and starts
     * it if it reports STATE_NONE.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();


        if (((GuidedCallsActivity) requireActivity()).getSetting() != null && ((GuidedCallsActivity) requireActivity()).getSetting().printOrderReceipts) {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                if (blueToothPrintingService == null) {
                    blueToothPrintingService = new BluetoothService(getContext(), UIHandler);
                }

                // service not started yet
                if (blueToothPrintingService.getState() == BluetoothService.STATE_NONE) {
                    blueToothPrintingService.start();

                }
            }
        }
    }

    /**
     * Each check shows a message and returns without submitting; they run in this order: already
     * submitted, sale mode, contact, attachment, reference, supplier.
     */
    public void placeOrder(View view){
        if(orderSubmitted) {
            Utility.showSweetAlertErrorDialog("Order already submitted", getContext());
            return;
        }
        if(selectedSaleMode == null || selectedSaleMode.equalsIgnoreCase("sale mode")){
            Utility.showToasty(getContext(),"Select a valid sale mode");
            return;
        }
        if(selectedClientContact == null){
            Utility.showToasty(getContext(),"Select a " + Utility.getClientAlias(requireActivity())+ " contact attached to this opportunity");
            return;
        }

        if(((GuidedCallsActivity) requireActivity()).getSetting().requireOrderAttachment && filePath == null){
            Utility.showToasty(getContext(), "Attachment/Photo scan is required!");
            return;
        }

        if(((GuidedCallsActivity) requireActivity()).getSetting().enforceOrderReferencesCheck) {
            if (ourRefValue == null || ourRefValue.isEmpty()) {
                Utility.showToasty(getContext(), "Provide select order reference ref. serial");
                return;
            }
        }else {
            // Without enforced references, a random reference is made from a generator seeded with
            // the current time; nextInt returning -5 gives "ORD5".
            Random rand = new Random(Calendar.getInstance().getTimeInMillis());
            int num = rand.nextInt();
            ourRefValue = "ORD" + (num < 0 ? num*-1 : num);


        }
        // The fields are read at submit time, so the values sent match what is on screen now.
        clientRefValue = clientRef.getText().toString();
        orderNotesValue = orderNotes.getText() == null ? "" : orderNotes.getText().toString();

        // This check comes after reference generation, so a rejected attempt leaves a generated
        // ourRefValue that the next attempt replaces.
        if(((GuidedCallsActivity) requireActivity()).getSetting().enforceSupplierSelection && stockistId == 0){
            Utility.showToasty(requireActivity(), "Please select a supplier");
            return;
        }

        pDialog = new ProgressDialog(getContext());


        // Set before scheduling so the OrderConnector started in the callback runs the PlaceOrder
        // branch.
        currentTask = Task.PlaceOrder;

                ((GuidedCallsActivity) requireActivity()).scheduleCall(success->{
                    if(success){
                        Utility.showProgressDialog("Placing Order...", pDialog);

                        new OrderConnector().execute();
                    }else {
                        Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Makes completeOrder act once, since it is reached both from the post-order path and from the
     * menu item.
     */
    boolean alreadyFinished = false;
    /**
     * Requires a submitted order; the first call clears the cart and hands the model id to the
     * host activity.
     */
    public void completeOrder(){

        if(!orderSubmitted) {
            Utility.showSweetAlertErrorDialog("Order not submitted", getContext());
            return;
        }
        if(!alreadyFinished) {
            alreadyFinished = true;
            ((RalrazoApplication)getActivity().getApplication()).clearCartItems();
            ((GuidedCallsActivity) getActivity()).completeActivity(modelId);

        }
    }

    public void pickOrderScanFromGallery(View view){
        requestFileAccess();
    }

    /**
     * Opens the system document picker limited to images; the result arrives under PICKFROMFILE.
     */
    public void requestFileAccess(){

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        intent.setType("image/*");
        startActivityForResult(intent,PICKFROMFILE);
    }

    /**
     * filePath is set before the camera starts so the SCAN result knows where the photo was
     * written; the camera writes through a FileProvider URI whose authority is the package name
     * plus ".provider".
     */
    public void scanOrder(View view){

        if(!Utility.deviceSupportsCamera(getContext())){
            Utility.showToasty(getContext(),"Your device does not support camera");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        filePath = Upload.getOutputMediaUri(getContext(), Upload.MEDIA_TYPE.IMAGE,null).getPath();

        File photoFile = new File(filePath);
        Uri photoURI = FileProvider.getUriForFile(getContext(), appContext.getPackageName() + ".provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, SCAN);
    }


    /**
     * Local path of the attachment; null means none, which fails placeOrder only when
     * requireOrderAttachment is on.
     */
    String filePath = null;
    ImageView orderScanPreview;
    /**
     * Request codes for the file picker and camera; they must stay distinct from 1, 2 and 999 used
     * by the other results.
     */
    final int PICKFROMFILE = 40;
    final int SCAN = 50;

    /**
     * Saving the submitted flag keeps a recreated screen from placing the same order again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileurl", filePath);
        outState.putBoolean("order_placed", orderSubmitted);
    }

    /**
     * Rebuilds the preview and file name from the saved path, then restores the selections and the
     * submitted flag.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        String fileUrl =  savedInstanceState.getString("fileurl");
        filePath = fileUrl;

        if(filePath != null) {
            orderScanPreview.setImageURI(Uri.parse(fileUrl));
            setfileName(Utility.fileIsImage(filePath));
        }

        clientContactSpinner.setSelection(savedInstanceState.getInt(SELECTED_CLIENT_CONTACT_KEY));
        modesSpinner.setSelection(savedInstanceState.getInt(SELECTED_SALE_MODE_KEY));
        // Defaults to false when the key is absent.
        orderSubmitted = savedInstanceState.getBoolean("order_placed", false);

    }

    /**
     * Shows the last path segment, so "/storage/x/order_12.jpg" shows "order_12.jpg"; with
     * showFileIcon true the preview is replaced by a generic file icon. filePath must be non-null.
     */
    private void setfileName(boolean showFileIcon){
        if(showFileIcon){
            Glide.with(this).load(R.drawable.ic_file_outline).into(orderScanPreview);
            orderScanPreview.setVisibility(View.VISIBLE);
        }

        String[] paths = filePath.split("/");
        fileNameTv.setVisibility(View.VISIBLE);
        fileNameTv.setText(paths[paths.length-1]);

    }


    /**
     * Dispatches on the request code: printer device choice, Bluetooth enable, file pick, camera
     * scan and reference pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:

                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    connectToBluetoothPrinter(data);
                } else {
                    Utility.showSweetAlertErrorDialog("Could not connect to bluetooth printer. Please try again.", getContext());
                }

                break;
            // Once Bluetooth is enabled, a new service is created and the device list opened so a
            // printer can be chosen.
            case REQUEST_ENABLE_BT:

                //When activity to enable bluetooth on device returns
                if (resultCode == Activity.RESULT_OK) {

                    // Bluetooth is now enabled.
                    //Instantiate blueToothPrintingService
                    blueToothPrintingService = new BluetoothService(getContext(), UIHandler);

                    initiateConnectionToBluetoothPrinter();
                }


                break;
            case PICKFROMFILE:
                if(resultCode == Activity.RESULT_OK){

                    Uri uri = data.getData();

                    // Resolves the picked URI to a local path; null means it cannot be uploaded,
                    // and the method returns early.
                    filePath = Upload.getFinalUploadPath(requireActivity(), uri);
                    if(filePath == null) {
                        Utility.showToasty(getContext(),"Could not get file path");
                        return;
                    }

                    // Images, or paths containing "_image", get a preview and are resized via
                    // ImageFactory with 700 and 600; if resizing returns null the original path is
                    // kept.
                    if(Utility.fileIsImage(filePath) || filePath.contains("_image")){
                        Bitmap bitmap = Upload.getPreviewBitmap(filePath);
                        orderScanPreview.setImageBitmap(bitmap);
                        bitmap = Upload.getFullBitMap(filePath);
                        String resizedImagePath = ImageFactory.resizeImage(bitmap, 700, 600, getContext());
                        if(resizedImagePath != null)
                            filePath = resizedImagePath;
                        orderScanPreview.setVisibility(View.VISIBLE);
                        setfileName(false);
                        Utility.showToasty(getContext(), "File added.");

                    }else if(Utility.fileIsValid(filePath)){
                        setfileName(true);
                        Utility.showToasty(getContext(),"File added.");
                    }else {
                        Utility.showToasty(getContext(),"Invalid file.Images,word,excel and pdf allowed");
                    }

                }
                break;

            case SCAN:
                if(resultCode ==  Activity.RESULT_OK){

                    // The path was set in scanOrder before the camera opened; null here means no
                    // target path is known.
                    if(filePath != null){

                        Bitmap bitmap = Upload.getPreviewBitmap(filePath);
                        orderScanPreview.setImageBitmap(bitmap);
                        bitmap = Upload.getFullBitMap(filePath);
                        String resizedImagePath = ImageFactory.resizeImage(bitmap, 700, 600, getContext());
                        if(resizedImagePath != null)
                            filePath = resizedImagePath;
                        setfileName(false);


                        orderScanPreview.setVisibility(View.VISIBLE);
                    }else {
                        Utility.showToasty(getContext(),"An error occurred getting file.Try again");
                    }

                } else {
                    // A cancelled capture clears the attachment, so the unused target path is not
                    // submitted.
                    filePath = null;
                    orderScanPreview.setImageDrawable(null);
                    fileNameTv.setText("");
                }

                break;
            case PICK_ORDER_REF:
                if(resultCode == Activity.RESULT_OK){
                    // The picked serial becomes ourRefValue, which placeOrder requires when
                    // references are enforced.
                    ourRefValue = data.getStringExtra("serialNumber");
                    orderReference.setText(ourRefValue);
                }else {
                    Utility.showToasty(getContext(), "Cancelled. Please try again.");
                }

        }

    }

    /**
     * Document URIs resolve only on the primary volume, so "primary:Download/a.jpg" becomes the
     * external storage directory plus "/Download/a.jpg" and other volumes give null; other URIs
     * are looked up through the MediaStore DATA column.
     */
    public String getFilePathFromUri(Uri uri){

        String filePath = null;
        if (DocumentsContract.isDocumentUri(getContext(), uri)) {
            // ExternalStorageProvider
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String type = split[0];

            if ("primary".equalsIgnoreCase(type)) {
                filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        // MediaStore (and general)
        else {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(column_index);
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * Fetches the client's contacts in the background, keeping the response in
     * clientsContactsResponse so a second run does not fetch again; the post step fills the
     * contact spinner and then starts the stockist lookup.
     */
    private class ClietContactsConnector extends  AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {

            Client client = new Client(getContext());

            if(clientsContactsResponse == null){
                clientsContactsResponse = client.getClientContacts(clientId);
            }

            Utility.hideProgressDialog(pDialog);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The user may have left the screen while the lookup ran.
            if (!isAdded()) return;

            // A null value means the lookup failed, and the response status is shown instead of a
            // list.
            if(clientsContactsResponse.value != null){
                OrderDetailFragment.this.clientsContactsList = (List<ClientContactEntity>) clientsContactsResponse.value;

                ArrayAdapter<ClientContactEntity> arrayAdapter =
                        new ArrayAdapter<ClientContactEntity>(getContext(),
                                R.layout.custom_spinner_text, OrderDetailFragment.this.clientsContactsList);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                clientContactSpinner .setAdapter(arrayAdapter);

                // Preselects the first contact so placeOrder's contact check passes without a user
                // pick; the index 0 matches the adapter order.
                if(!OrderDetailFragment.this.clientsContactsList.isEmpty()) {
                    clientContactId = 0;

                    ClientContactEntity selectedContact = OrderDetailFragment.this.clientsContactsList.get(clientContactId);

                    selectedClientContact = selectedContact.toString();
                    clientContactSpinner.setText(selectedClientContact, false);
                }


            }else {
                orderStatusTv.setText(clientsContactsResponse.status);
            }

            // currentTask is set before execute so the new connector runs the stockist branch.
            pDialog.setMessage("Fetching Stockists...");
            currentTask = Task.GetStockists;

            new OrderConnector().execute();

        }
    }

    /**
     * The three jobs OrderConnector can run, chosen through currentTask.
     */
    enum Task{PlaceOrder, Geolocate, GetStockists}
    /**
     * One background task class serves order placement, the location update and the stockist
     * lookup; each run reads currentTask to pick its work and its post step.
     */
    private class OrderConnector extends  AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {

            switch (currentTask){
                case PlaceOrder:

                    OrderEntity orderEntity = new OrderEntity();
                    orderEntity.setClientName(clientId);

                    orderEntity.setProducts(cartItems);
                    orderEntity.setSaleMode(selectedSaleMode);
                    orderEntity.setSalesRepEmail(Utility.getUserEmail(getContext()));
                    // The contact id string is parsed as an int, so a non-numeric id throws
                    // NumberFormatException here.
                    orderEntity.setClientContactId(Integer.parseInt(clientsContactsList.get(clientContactId).id));
                    orderEntity.setClientRef(clientRefValue);
                    orderEntity.setOurRef(ourRefValue);
                    orderEntity.setOrderNotes(orderNotesValue);
                    orderEntity.setOrderType(selectedOrderType);

                    // Predicted products are attached only when the application says a predictive
                    // order is in progress.
                    if(appContext.placingPredictiveOrder()){
                        orderEntity.setPredictedOrderProducts(appContext.getPredictedOrderProducts());
                    }

                    // Position 0 is the placeholder, so the stockist is set only for a real pick,
                    // read from the list that includes the placeholder.
                    if(stockistId > 0){
                        orderEntity.setStockistId(salesRepStockists.get(stockistId).id);
                    }

                    // A null filePath sends the order without an attachment.
                    orderResponse = new Order(getContext()).PlaceOrder(orderEntity, filePath);
                    break;
                case Geolocate:

                    RalrazoUtility.placeLocationUpdate(appContext, "User placed order here for "+ Utility.getClientAlias(requireActivity()));
                    break;
                case GetStockists:
                    try {
                        Client client = new Client(getContext());
                        salesRepStockists = client.getSalesRepStockists();
                    } catch (IllegalStateException e) {
                        Utility.launchInterneDownActivity(getContext());
                    }
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is hidden before the isAdded check so it does not stay up when the screen
            // is gone.
            Utility.hideProgressDialog(pDialog);
            // The user may have left the screen while the request ran.
            if (!isAdded()) return;
            switch (currentTask){
                case PlaceOrder:
                    if(orderResponse != null && orderResponse.value != null) {

                        // A reply of "added;1234" splits into "added" and "1234", and the order
                        // number becomes "1234"; any other reply is shown as status text and in a
                        // toast.
                        String[] responseValues = orderResponse.value.toString().split(";");
                        if(responseValues.length > 0 && responseValues[0].equals("added")) {

                            // The location update runs as its own task; from here on currentTask
                            // is Geolocate, and that run's post step has no Geolocate branch.
                            currentTask = Task.Geolocate;
                            appContext.setActiveOrderTrackingId(null);
                            new OrderConnector().execute();
                            appContext.clearPredictedOrderProducts();
                            appContext.setPlacingPredictiveOrder(false);
                            orderSubmitted = true;
                            orderNumber = responseValues[1];
                            Utility.showToasty(getContext(), "Order Successfully Placed");
                            //place order on printer if printing enabled
                            try {
                                if(((GuidedCallsActivity) requireActivity()).getSetting().printOrderReceipts){
                                    printOutOrder();
                                    if(orderPrinted){
                                        completeOrder();
                                    }
                                }else{
                                    completeOrder();
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                completeOrder();
                                Utility.showSweetAlertErrorDialog("An error occurred printing the order, check that the printer is on and connected", getContext());

                            }


                        } else {
                            orderStatusTv.setText(orderResponse.value.toString());
                            Utility.showToasty(OrderDetailFragment.this.getContext(), orderResponse.value.toString());
                        }
                    }
                    break;

                case GetStockists:
                    if(salesRepStockists != null){

                        // The placeholder at index 0 keeps spinner positions aligned with the
                        // stockistId rule that 0 means none.
                        ClientEntity entity = new ClientEntity();
                        entity.name = "Select a Supplier";
                        salesRepStockists.add(0, entity);

                        ArrayAdapter<ClientEntity> arrayAdapter =
                                new ArrayAdapter<ClientEntity>(getContext(),
                                        R.layout.custom_spinner_text, salesRepStockists);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        stockistSpinner.setAdapter(arrayAdapter);
                    }
                    break;
            }
        }
    }

    /**
     * Request codes for the device list and the Bluetooth enable screen, handled in
     * onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;

    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Runs only when printing is enabled: no adapter shows an error, Bluetooth off asks to enable
     * it (whose result opens the device list), and Bluetooth on opens the device list straight
     * away.
     */
    private void initBluetoothPrinter(){

        if(!((GuidedCallsActivity) requireActivity()).getSetting().printOrderReceipts) return;

        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null) {
           Utility.showSweetAlertErrorDialog("Bluetooth not available on this device", getContext());
            return;
        }

        // If BT is not on, request that it be enabled.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

        } else {
          initiateConnectionToBluetoothPrinter();
        }
    }

    public void initiateConnectionToBluetoothPrinter(){

        Intent serverIntent = new Intent(getContext(), DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);

    }

    /**
     * An address that fails checkBluetoothAddress is ignored without a message; otherwise a new
     * service is created, started and told to connect, and the outcome arrives later through
     * UIHandler.
     */
    private void connectToBluetoothPrinter( Intent data) {

        String address = data.getExtras()
                .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);

        if(BluetoothAdapter.checkBluetoothAddress(address)){

            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);

            if(bluetoothDevice != null){

                try {
                    blueToothPrintingService = new BluetoothService(getContext(), UIHandler);

                    blueToothPrintingService.start();

                    blueToothPrintingService.connect(bluetoothDevice);

                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showSweetAlertErrorDialog("Device not found. Check that the printer is on and try again", getContext());
                }

            }else {
                Utility.showSweetAlertErrorDialog("Device not found. Check that the printer is on and try again", getContext());
            }

        }

    }


    /**
     * Handler built with no looper argument, so it uses the looper of the thread that creates the
     * fragment; it turns BluetoothService messages into toasts and stores the connected device
     * name from the "device_name" bundle key.
     */
    private final Handler UIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final Context context = getContext();
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE: // printer state changed
                        switch (msg.arg1) {
                            case BluetoothService.STATE_CONNECTED:
                                //Display message on screen

                                Utility.showToasty(context, "Connected to bluetooth printer");
                                break;
                            case BluetoothService.STATE_CONNECTING:
                                Utility.showToasty(context, "Connecting to bluetooth printer");
                                break;
                        }

                    break;

                case BluetoothService.MESSAGE_WRITE:
                    Utility.showToasty(context, "Writing to bluetooth printer");
                    break;

                case BluetoothService.MESSAGE_DEVICE_NAME:
                    connectedBluetoothDeviceName = msg.getData().getString("device_name");
                    Toasty.success(getActivity(), "Connected to " + connectedBluetoothDeviceName, Toast.LENGTH_SHORT).show();
                    break;


                case BluetoothService.MESSAGE_UNABLE_CONNECT:
                        Toasty.error(getContext(), "Unable to connect to bluetooth printer", Toast.LENGTH_SHORT).show();

                        break;

                case BluetoothService.MESSAGE_CONNECTION_LOST:
                    Toasty.error(getContext(), "Printer connection lost", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * After four guards (setting on, order submitted, sale mode allowed, printer connected) it
     * writes the receipt as a sequence of command and text writes, then sets orderPrinted.
     */
    public void printOutOrder() throws UnsupportedEncodingException, IllegalStateException{

        if(!((GuidedCallsActivity) requireActivity()).getSetting().printOrderReceipts){
            Utility.showSweetAlertErrorDialog("Printing order receipts not authorised", getContext());
            return;
        }

        if(!orderSubmitted) {
            Utility.showSweetAlertErrorDialog("Order not submitted", getContext());
            return;
        }

        // Exact, case-sensitive compare, so "cash" is refused; selectedSaleMode is non-null here
        // because placeOrder rejects null before any order is submitted.
        if(!selectedSaleMode.equals(CASH_SALE_MODE) && !selectedSaleMode.equals(CREDIT_SALE_MODE) && !selectedSaleMode.equals(MOBILE_MONEY_SALE_MODE)){
            Utility.showSweetAlertErrorDialog("Sale mode should be " +  CASH_SALE_MODE +"," + CREDIT_SALE_MODE +" or " + MOBILE_MONEY_SALE_MODE, getContext());
            return;
        }


        // the printer must be connected
        if(blueToothPrintingService == null || blueToothPrintingService.getState() != BluetoothService.STATE_CONNECTED){
            Utility.showSweetAlertErrorDialog("Printing failed, ensure the printer is on", getContext());
            completeOrder();
            return;
        }


        // Command.ESC_Align and Command.GS_ExclamationMark are static arrays changed in place, so
        // every block writes their third byte before sending them and no earlier setting carries
        // over.
        List<CartItem> itemsInCart = appContext.getCartItems();
        Command.ESC_Align[2] = 0x01;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x10;
        SendDataByte(Command.GS_ExclamationMark);
        CompanyDetailsEntity companyDetailsEntity = appContext.getCompanyDetailsEntity();
        // Heading uses the company name when company details exist with a non-empty name, else the
        // application's customer name.
        String msgBody = companyDetailsEntity != null && !companyDetailsEntity.getCompanyName().isEmpty() ? companyDetailsEntity.getCompanyName() : appContext.getCustomerName();
        msgBody += ENDLINE;
        // Text is encoded as GBK; getBytes throws UnsupportedEncodingException if that charset is
        // missing, which propagates to the caller.
        SendDataByte(msgBody.getBytes("GBK"));

        if(companyDetailsEntity != null && !companyDetailsEntity.getReceiptHeader().isEmpty()){
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            msgBody = companyDetailsEntity.getReceiptHeader() + ENDLINE;
            SendDataByte(msgBody.getBytes("GBK"));
        }

        Command.ESC_Align[2] = 0x00;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Order #:"+orderNumber +ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        Command.ESC_Align[2] = 0x00;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Outlet: " + clientName +ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        Command.ESC_Align[2] = 0x00;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Sale Mode: " + selectedSaleMode + ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        Command.ESC_Align[2] = 0x00;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Product" + ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        // Column header; the item lines below use two spaces between fields, so code P01, quantity
        // 3 and price 2.5 print as "P01  3  2.5  " followed by the formatted 7.5.
        msgBody = "Code"+FOUR_SPACES+"Quantity"+FOUR_SPACES+ "@"+TWO_SPACES+ "SubTotal"+ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        double orderTotal = 0;
        // Each item prints its name on one line and code, quantity, price and subtotal on the
        // next, and the total is summed the same way as in onCreateView.
        for (CartItem entity : itemsInCart) {

            String productToPrint = entity.product.name;
            String codeQtyAtToPrint =  entity.product.productCode +TWO_SPACES + entity.quantity +TWO_SPACES+ entity.sellingPrice+TWO_SPACES + Utility.formatCurrency(entity.quantity * entity.sellingPrice) +ENDLINE ;

            productToPrint += ENDLINE;
            SendDataByte(productToPrint.getBytes("GBK"));
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);

            SendDataByte(codeQtyAtToPrint.getBytes("GBK"));

            orderTotal +=entity.quantity * entity.sellingPrice;
        }


        Command.ESC_Align[2] = 0x01;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x10;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Total: "+Utility.formatCurrency(orderTotal) + ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        if(companyDetailsEntity != null && !companyDetailsEntity.getReceiptFooter().isEmpty()){
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            msgBody = companyDetailsEntity.getReceiptFooter()+ ENDLINE;
            SendDataByte(msgBody.getBytes("GBK"));
        }


        Command.ESC_Align[2] = 0x01;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Not a Fiscal Receipt" +ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        Command.ESC_Align[2] = 0x01;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = Utility.formatDateTime(new Date()) +ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));


        Command.ESC_Align[2] = 0x00;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "You were served by "+appContext.getUserEntity().getFullName()+ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        Command.ESC_Align[2] = 0x00;
        SendDataByte(Command.ESC_Align);
        Command.GS_ExclamationMark[2] = 0x00;
        SendDataByte(Command.GS_ExclamationMark);
        msgBody = "Powered by Ralrazo" +ENDLINE;
        SendDataByte(msgBody.getBytes("GBK"));

        //end lines
        SendDataByte(PrinterCommand.POS_Set_PrtAndFeedPaper(48));
        SendDataByte(Command.GS_V_m_n);

        // Set only after every write has been sent; onPostExecute reads it to decide whether to
        // call completeOrder.
        orderPrinted = true;
    }



    // Sends raw bytes to the connected bluetooth printer
    private void SendDataByte(byte[] data) {
        blueToothPrintingService.write(data);

    }

}
