/*
 * Lists the shopping cart for one client with line and grand totals, gathers the sale mode, order
 * type, client contact, stockist, references, notes and an optional attached file, and submits the
 * order from a background task. onCreate fills the list and starts two fetches: client settings,
 * which decide which reference input is shown, and client contacts, whose completion chains a
 * stockist fetch through OrderConnector. placeOrder validates the form, sets currentTask to
 * PlaceOrder and runs OrderConnector again. On an "added" reply it starts a Geolocate run and
 * hands off to completeOrder. The single currentTask field steers both doInBackground and
 * onPostExecute of OrderConnector, so the value it holds when each runs decides which branch
 * executes.
 */
package com.ralrazo.apps.androidapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientOrderActivityView;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.Order;
import com.ralrazo.apps.androidapp.OrderEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class OrderInitiationActivity extends BaseActivity {
	/**
	 * The permission request code links requestPermission to onRequestPermissionsResult, and
	 * PICK_ORDER_REF, PICKFROMFILE and SCAN route results in onActivityResult, so these codes must
	 * stay distinct from each other and from the literal 1 and 2 cases there.
	 */
	private static final int MEDIA_PERMISSION_REQUEST_CODE = 10012;
	private static final int PICK_ORDER_REF = 999;
	TextView clientNameTv;
	ListView orderProductsListView;
	TextView orderStatusTv;
	TextView orderReference;
	TextView orderItemsTv;
	TextView totalCostTv;
	EditText clientRef;
	EditText orderNotes;
	String orderNumber;
	Response orderResponse;
	String selectedSaleMode;
	String selectedOrderType;
	String clientId;
	String clientRefValue;
	String ourRefValue;
	String orderNotesValue;
	Response clientsContactsResponse;
	Integer clientContactId;
	List<ClientContactEntity> clientsContactsList;
	/**
	 * Read by OrderConnector in both doInBackground and onPostExecute, so it must be set before
	 * each execute and not changed while that run is pending.
	 */
	Task currentTask;
	RalrazoApplication appContext;
	LinearLayout selectOrderRef;
	Button placeOrderButton;
	private AutoCompleteTextView clientContactSpinner, stockistSpinner, typesSpinner, modesSpinner;
	String selectedClientContact;
	String orderStatus;
	String clientName;
	Integer stockistId;
	ProgressDialog pDialog;
	private List<CartItem> cartItems;
	private CustomerSetting customerSetting;
	final String CASH_SALE_MODE = "Cash";
	final String CREDIT_SALE_MODE = "Credit";
	final String MOBILE_MONEY_SALE_MODE = "Mobile Money";
	/**
	 * Becomes true only after the server replies "added"; it blocks a second placeOrder and is
	 * saved across recreation so a rotated screen cannot resubmit.
	 */
	boolean orderSubmitted = false, orderPrinted = false;
	final String SELECTED_SALE_MODE_KEY = "selected_sale_mode";
	final String SELECTED_CLIENT_CONTACT_KEY = "selected_client_contact";
	final String ORDERNOTES_KEY = "order_notes";
	final String CUSTOMER_REF_KEY = "customer_ref";
	private int selectedSaleModePosition;
	final String FOUR_SPACES = "    ";
	final String TWO_SPACES = "  ";
	final String ENDLINE = "\n";
	ImageView orderScanPreview;
	/**
	 * After the stockist fetch, index 0 holds an inserted "Select a Supplier" placeholder, so
	 * spinner positions map straight onto this list.
	 */
	List<ClientEntity> salesRepStockists = null;
	final int PICKFROMFILE = 40;
	final int SCAN = 50;
	/**
	 * Path of the attachment sent with the order; previousFilePath keeps the prior value so a
	 * cancelled camera capture can restore it.
	 */
	String filePath = null;
	String previousFilePath = null;

	/* Locate the UI components used by the activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_initiation);
		Log.e("OrderInit: ", "OrderInit");
		clientNameTv = findViewById(R.id.orderdetailsclientname);
		orderStatusTv = findViewById(R.id.orderdetailstatus);
		orderItemsTv = findViewById(R.id.ordertotalitems);
		totalCostTv = findViewById(R.id.totalCost);
		orderProductsListView = findViewById(R.id.cartitemslistview);
		typesSpinner = findViewById(R.id.typesSpinner);
		modesSpinner = findViewById(R.id.salesModeSpinner);
		stockistSpinner = findViewById(R.id.stockistSpinner);
		clientContactSpinner = findViewById(R.id.clientContactSpinner);
		clientRef = findViewById(R.id.clientref);
		selectOrderRef = findViewById(R.id.select_client_reference);
		orderReference = findViewById(R.id.order_reference);
		orderNotes = findViewById(R.id.ordernotes);
		orderScanPreview = findViewById(R.id.scanPreview);

		placeOrderButton = findViewById(R.id.checkoutorder);
		Intent i = getIntent();

		// Get the intent that started this activity
		clientName = i.getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
		// clientName and clientId come from the same extra keys that completeOrder passes on to
		// the client orders screen.
		clientId = i.getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

		appContext = ((RalrazoApplication) getApplicationContext());
		// The cart is held by the application object, so clearing it in completeOrder empties it
		// for every screen.
		cartItems = appContext.getCartItems();

		clientNameTv.setText("Order Details for " + Utility.formatTitleStyle(clientName));
		orderItemsTv.setText("Items In Cart: " + appContext.getTotalCartItems());

		List<HashMap<String, String>> productsInCartList = new ArrayList<>();
		double totalCost = 0;
		HashMap<String, String> itemData;

		for (final CartItem p : cartItems) {
			itemData = new HashMap<>();
			itemData.put("productName", Utility.formatTitleStyle(p.product.name));
			itemData.put("quantity", p.quantity.toString());
			itemData.put("unitPrice", Utility.formatCurrency(p.sellingPrice));

			// Each row costs quantity times selling price, e.g. 3 at 2.50 gives 7.50, and these
			// row costs add up to the total shown below.
			Double itemCost = p.quantity * p.sellingPrice;
			totalCost += itemCost;

			itemData.put("totalCost", Utility.formatCurrency(itemCost));
			productsInCartList.add(itemData);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, productsInCartList, R.layout.order_detail_list_entry,
				new String[]{"productName", "quantity", "unitPrice", "totalCost"},
				new int[]{R.id.productname, R.id.quantity, R.id.unitprice, R.id.totalcost});

		orderProductsListView.setAdapter(adapter);

		totalCostTv.setText("Total: " + Utility.formatCurrency(totalCost));

		// Load the dropdown
		ArrayAdapter modesSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.ordersalemodes,
				android.R.layout.simple_spinner_item);
		modesSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modesSpinner.setAdapter(modesSpinnerAdapter);
		typesSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.ordertypes, android.R.layout.simple_spinner_item));
		// Keeps the chosen text for validation and its position for onSaveInstanceState.
		modesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				selectedSaleMode = (String) parent.getItemAtPosition(position);
				selectedSaleModePosition = position;
			}
		});

		typesSpinner.setOnItemClickListener((parent, arg1, position, arg3) -> selectedOrderType = (String) parent.getItemAtPosition(position));

		// Stores the spinner position rather than a stockist id; OrderConnector turns it into an
		// id through salesRepStockists, and position 0 is the placeholder.
		stockistSpinner.setOnItemClickListener((parent, arg1, position, arg3) -> stockistId = position);

		clientContactSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The adapter holds ClientContactEntity items, not strings
				selectedClientContact = String.valueOf(parent.getItemAtPosition(position));
				// This position is later used as an index into clientsContactsList to read the
				// contact id for the order.
				clientContactId = position;
			}
		});

		// The same dialog is reused by the settings fetcher, the contacts fetch and the stockist
		// fetch, and placeOrder replaces it with a new one.
		pDialog = new ProgressDialog(this);
		Utility.showProgressDialog("Getting Contacts...", pDialog);
		ClietContactsConnector connector = new ClietContactsConnector();
		connector.execute();

		selectOrderRef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent referenceSearchIntent = new Intent(getBaseContext(), OrderReferenceSearchActivity.class);
				startActivityForResult(referenceSearchIntent, PICK_ORDER_REF);
			}
		});
                
                // Runs next to the contacts fetch; customerSetting stays null until it finishes,
                // and placeOrder reads it, so submission relies on this fetch having completed.
                new CustomerSettingsFetcher().execute();
	}
	
	/**
	 * When references are enforced, the free-text field is hidden and the user must pick a
	 * reference through OrderReferenceSearchActivity, whose result fills ourRefValue.
	 */
	private void checkOrderReferenceSettings() {
		if(this.customerSetting.enforceOrderReferencesCheck) {
			this.clientRef.setVisibility(View.GONE);
			this.selectOrderRef.setVisibility(View.VISIBLE);
		} else {
			this.selectOrderRef.setVisibility(View.GONE);
			this.clientRef.setVisibility(View.VISIBLE);
		}
	}

	private void goHome() {
		Intent activity = new Intent(this, MainActivity.class);
		startActivity(activity);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void placeOrder(View v) {
		// Stops a duplicate submission once the server has accepted this order.
		if (orderSubmitted) {
			Utility.showSweetAlertErrorDialog("Order already submitted", this);
			return;
		}

		// The placeholder entry text is compared without regard to case, so leaving the default
		// choice counts as no selection.
		if (selectedSaleMode == null || selectedSaleMode.equalsIgnoreCase("sale mode")) {
			Utility.showToasty(this, "Select a valid sale mode");
			return;
		}

		if (selectedClientContact == null) {
			Utility.showToasty(this,
					String.format("Select a %s contact attached to this opportunity", Utility.getClientAlias(this)));
			return;
		}

		// An enforced reference must come from the search screen; otherwise a random reference is
		// generated for every attempt.
		if (customerSetting.enforceOrderReferencesCheck) {
			if (ourRefValue == null || ourRefValue.isEmpty()) {
				Utility.showToasty(this, "Provide select order reference ref. serial");
				return;
			}
		} else {
			// The random number is seeded from the current time and made positive, e.g. -42
			// becomes "ORD42"; Integer.MIN_VALUE stays negative after multiplying by -1 and gives
			// "ORD-2147483648".
			Random rand = new Random(Calendar.getInstance().getTimeInMillis());
			int r = rand.nextInt();
			ourRefValue = "ORD" + (r < 0 ? r * -1 : r);
		}

		clientRefValue = clientRef.getText().toString();
		// Empty notes are sent as an empty string rather than null.
		orderNotesValue = orderNotes.getText() == null ? "" : orderNotes.getText().toString();
		pDialog = new ProgressDialog(this);
		// Must be set before execute, because OrderConnector picks its branch from this field.
		currentTask = Task.PlaceOrder;
		Utility.showProgressDialog("Placing Order...", pDialog);
		OrderConnector connector = new OrderConnector();
		connector.execute();
	}

	private void completeOrder() {
                // Only a server-accepted order clears the cart and leaves this screen.
                if(!orderSubmitted) {
                    Utility.showSweetAlertErrorDialog("Order not submitted", this);
                    return;
                }
		appContext.clearCartItems();
		Intent clientOrders = new Intent(this, ClientOrderActivityView.class);
		clientOrders.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
		clientOrders.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
		// The orders screen stack is cleared before the client orders view starts, and finish
		// removes this screen, so Back does not return to the submitted cart.
		appContext.clearOrdersScreenStack();
		startActivity(clientOrders);
                finish();
	}

	public void pickOrderScanFromGallery(View v) {
		// With access already granted the picker opens at once; otherwise
		// onRequestPermissionsResult opens it after the user grants access.
		if (checkPermission()) {
			requestFileAcces();
		} else {
			requestPermission();
		}
	}

	private void requestFileAcces() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Any MIME type is offered; onActivityResult then sorts the choice into image, other
		// accepted file, or invalid.
		intent.setType("*/*");
		startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICKFROMFILE);
	}

	/**
	 * Checks user-selected visual media or READ_MEDIA_IMAGES on API 34 and above, READ_MEDIA_IMAGES on API 33, and
	 * READ_EXTERNAL_STORAGE below that.
	 */
	private boolean checkPermission() {
		// On API 34 and above, partial access to photos the user picked counts as granted, as does
		// full image access.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}

			int result1 = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_MEDIA_IMAGES);
			return result1 == PackageManager.PERMISSION_GRANTED;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} else {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}

			return false;
		}

		return false;
	}

	private void requestPermission() {
		// Each branch asks for a single permission, which is why the result handler checks only
		// the first grant entry.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);

		} else {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.READ_EXTERNAL_STORAGE}, MEDIA_PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results from other request codes, or an empty result array from an interrupted request,
		// are ignored.
		if (requestCode == MEDIA_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
				requestFileAcces();
		}
	}

	public void scanOrder(View view) {
		if (!Utility.deviceSupportsCamera(this)) {
			Utility.showToasty(this, "Your device does not support camera");
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Saved so that a cancelled capture can put the earlier attachment back.
		previousFilePath = filePath;
		filePath = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null).getPath(); 
		File f = new File(filePath);
		// The authority is the package name plus ".provider", so it has to match the provider
		// declared for the app, or getUriForFile fails.
		Uri uriFile = FileProvider.getUriForFile(this, getApplicationContext()
	    	      .getPackageName() + ".provider", f);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
		// start the image capture Intent
		startActivityForResult(intent, SCAN);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
                // Attachment path, sale mode position, submitted flag and notes are saved; the
                // contact position and client reference are saved only when set.
                outState.putString("fileurl", filePath);
		outState.putInt(SELECTED_SALE_MODE_KEY, selectedSaleModePosition);
		if (clientContactId != null) {
			outState.putInt(SELECTED_CLIENT_CONTACT_KEY, clientContactId);
		}
		outState.putBoolean("order_placed", orderSubmitted);
		if (clientRefValue != null) {
			outState.putString(CUSTOMER_REF_KEY, clientRefValue);
		}

		if (orderNotes.getText() != null) {
			outState.putString(ORDERNOTES_KEY, orderNotes.getText().toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A restored path re-shows the preview; missing int keys read back as 0, which selects the
		// first spinner entries.
		filePath = savedInstanceState.getString("fileurl");
		if(filePath != null) {
			orderScanPreview.setImageURI(Uri.parse(filePath));
		}
		clientContactSpinner.setSelection(savedInstanceState.getInt(SELECTED_CLIENT_CONTACT_KEY));
		modesSpinner.setSelection(savedInstanceState.getInt(SELECTED_SALE_MODE_KEY));
		this.orderSubmitted = savedInstanceState.getBoolean("order_placed", false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				return;
			}
			break;
                // A failed result for request code 1 shows a message about the bluetooth printer.
                case 1:
                    if(resultCode != Activity.RESULT_OK) {
                        Utility.showSweetAlertErrorDialog("Could not connect to bluetooth printer. Please try again.", this);
                    }
                    break;
		case PICKFROMFILE:
			if (resultCode == Activity.RESULT_OK) {
				Uri mImageUri = data.getData();
				// The content URI is turned into a file path; null means it could not be resolved
				// and the attachment is not used.
				this.filePath = Upload.getPath(this, mImageUri);
				if(this.filePath == null) {
					Utility.showToasty(this, "Could not get file path");
					return;
				}
				if (Utility.fileIsImage(this.filePath)) {

					Bitmap bitmap = Upload.getPreviewBitmap(this.filePath);
					orderScanPreview.setImageBitmap(bitmap);
					bitmap = Upload.getFullBitMap(this.filePath);
					// Images are previewed and then resized to 700 by 600; when resizing returns a
					// path, that file replaces the picked one for upload.
					String file = ImageFactory.resizeImage(bitmap, 700, 600,	OrderInitiationActivity.this);
					if(file != null)
						this.filePath = file;
					orderScanPreview.setVisibility(View.VISIBLE);
					Utility.showToasty(this, "File added.");
				} else if(Utility.fileIsValid(this.filePath)) {
					Utility.showToasty(this, "File added.");
				} else {
					Utility.showToasty(this,
							"Invalid file.Images,word,excel and pdf allowed");
				}
			}
			break;
		case SCAN:
			// On success, the path prepared in scanOrder now holds the photo; otherwise the
			// previous attachment is restored.
			if (resultCode == RESULT_OK) {
				if(this.filePath != null) {
					orderScanPreview.setImageBitmap(Upload.getPreviewBitmap(this.filePath));
					Bitmap b = Upload.getFullBitMap(filePath);
					String file = ImageFactory.resizeImage(b, 700, 600, this);
					if(file != null)
						this.filePath = file;
					orderScanPreview.setVisibility(View.VISIBLE);
				} else {
					Utility.showToasty(this,
							"An error occurred getting file.Try again");
				}
			} else
				this.filePath = previousFilePath;
			break;
                
		case PICK_ORDER_REF:
			if (resultCode == Activity.RESULT_OK) {
				// The search screen returns the chosen reference as "serialNumber", which becomes
				// our reference for the order.
				this.ourRefValue = data.getStringExtra("serialNumber");
				orderReference.setText(this.ourRefValue);
			} else {
				Utility.showToasty(this, "Cancelled. Please try again.");
			}
			break;
		}
	}

	/**
	 * The three jobs OrderConnector can run, chosen through currentTask.
	 */
	enum Task {
		PlaceOrder, Geolocate, GetStockists
	}

	private class OrderConnector extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// GetStockists and PlaceOrder call the network; Geolocate only posts a location note
			// naming the client.
			switch (currentTask) {

			case GetStockists:
				try {
					Client client = new Client(OrderInitiationActivity.this);
					salesRepStockists = client.getSalesRepStockists();
				} catch (IllegalStateException e1) {
					Utility.launchInterneDownActivity(OrderInitiationActivity.this);
				}
				break;
			case PlaceOrder:
				OrderEntity newOrder = new OrderEntity();
				newOrder.setClientName(clientId);
				newOrder.setProducts(cartItems);
				newOrder.setSaleMode(selectedSaleMode);
				newOrder.setSalesRepEmail(Utility.getUserEmail(OrderInitiationActivity.this));

				// Assumes the contacts list has loaded and a contact was chosen; the spinner
				// position indexes the list, and its string id is parsed to an integer.
				newOrder.setClientContactId(Integer.parseInt(clientsContactsList.get(clientContactId).id));
				newOrder.setClientRef(clientRefValue);
				newOrder.setOurRef(ourRefValue);
				newOrder.setOrderNotes(orderNotesValue);
				newOrder.setOrderType(selectedOrderType);

				// Predicted products are attached only while a predictive order is in progress,
				// and both are cleared after success.
				if (appContext.placingPredictiveOrder()) {
					newOrder.setPredictedOrderProducts(appContext.getPredictedOrderProducts());
				}

				// Position 0 is the "Select a Supplier" placeholder, so only a real choice sets a
				// stockist id.
				if (stockistId != null && stockistId > 0) {
					newOrder.setStockistId(salesRepStockists.get(stockistId).id);
				}

                                Order orderService = new Order(OrderInitiationActivity.this);
				// The attachment path may be null when nothing was scanned or picked.
				orderResponse = orderService.PlaceOrder(newOrder, filePath);

				break;

			case Geolocate:

				RalrazoUtility.placeLocationUpdate(appContext,
						String.format("User placed order here for %s, %s", Utility.getClientAlias(OrderInitiationActivity.this),
								Utility.formatTitleStyle(clientName)));
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Utility.hideProgressDialog(pDialog);
			switch (currentTask) {

			case GetStockists:
				if (salesRepStockists != null) {
					ClientEntity selectStockistItem = new ClientEntity();
					selectStockistItem.name = "Select a Supplier";
					salesRepStockists.add(0, selectStockistItem);
					ArrayAdapter<ClientEntity> spinnerArrayAdapter = new ArrayAdapter<ClientEntity>(OrderInitiationActivity.this,
							R.layout.custom_spinner_text, salesRepStockists);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					stockistSpinner.setAdapter(spinnerArrayAdapter);
				}
				break;
			case PlaceOrder:
				// The server value is split on ";", e.g. "added;1234" means success with order
				// number 1234, so a success reply must carry the number after the semicolon; any
				// other value is shown as the error text.
				if (orderResponse != null && orderResponse.value != null) {
					String[] split = orderResponse.value.toString().split(";");
					// Positive response from server
					if (split.length > 0 && split[0].equals("added")) {
						// currentTask is switched to Geolocate before the next run, so that run
						// posts the location note instead of placing the order again.
						currentTask = Task.Geolocate;
						appContext.setActiveOrderTrackingId(null);
						OrderConnector connector = new OrderConnector();
						connector.execute();
						appContext.clearPredictedOrderProducts();
						appContext.setPlacingPredictiveOrder(false);
						orderSubmitted = true;
						orderNumber = split[1];
						Utility.showToasty(OrderInitiationActivity.this, "Order Successfully Placed");
						completeOrder();
					} else {
						orderStatusTv.setText(orderResponse.value.toString());
						Utility.showToasty(OrderInitiationActivity.this, orderResponse.value.toString());
					}
				}
				break;
			}

		}

	}

	private class CustomerSettingsFetcher extends AsyncTask<Void, Void, Void> {
 
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                  // The orientation is locked while settings load, so a rotation does not rebuild
                  // the screen mid-fetch, and it is unlocked after the reference input is set up.
                  Utility.showProgressDialog("Fetching Order Settings...", pDialog);
                  Utility.lockScreenOrientation(OrderInitiationActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {
				SalesRep repService = new SalesRep(OrderInitiationActivity.this);
				// The settings are also stored on the application for other screens.
				customerSetting = repService.getCustomerSettings();
                                appContext.setCustomerSettings(customerSetting);
                return null;
            }
 
            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                  Utility.hideProgressDialog(pDialog);
                  // Runs on the UI thread once customerSetting is set, so toggling the reference
                  // views is safe here.
                  checkOrderReferenceSettings();
                  Utility.unLockScreenOrientation(OrderInitiationActivity.this);
            }
        }
        
	private class ClietContactsConnector extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			Client clientService = new Client(OrderInitiationActivity.this);
			// Contacts are fetched only when no earlier response is held.
			if (clientsContactsResponse == null) {
				clientsContactsResponse = clientService.getClientContacts(clientId);
			}

			Utility.hideProgressDialog(pDialog);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// A reply with no value puts the status text in the order status view and leaves the
			// contact spinner empty.
			if (clientsContactsResponse.value != null) {

				clientsContactsList = (List<ClientContactEntity>) clientsContactsResponse.value;

				ArrayAdapter<ClientContactEntity> spinnerArrayAdapter = new ArrayAdapter<ClientContactEntity>(
						OrderInitiationActivity.this, R.layout.custom_spinner_text, clientsContactsList);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				clientContactSpinner.setAdapter(spinnerArrayAdapter);
			} else {
				orderStatusTv.setText(clientsContactsResponse.status);
			}

			pDialog.setMessage("Fetching Stockists...");

			// The stockist fetch is chained here, so it always starts after contacts have loaded,
			// using the same progress dialog with a new message.
			currentTask = Task.GetStockists;

			new OrderConnector().execute();
		}
	}
}
