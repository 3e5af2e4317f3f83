/*
 * Lets the rep enter quantities, and optionally prices, for the products on a client's MSL during
 * a guided call, attach camera photos, and submit them. The shared MslViewModel carries the client
 * id, session activity id, product list, attached files, submission and a current task, and Worker
 * branches on that task. onViewCreated sets GetClientMslTargets and runs Worker, which fetches the
 * list in the background and then fills the recycler. Quantity edits flow back into mList through
 * onFocus watchers, and search swaps the adapter. Submit builds the payload from mList, schedules
 * the call, sets SubmitClientMsl and runs Worker again, and a successful response completes the
 * session activity.
 */
package com.ralrazo.apps.androidapp.guided_calls.msl;

import static com.ralrazo.apps.androidapp.util.Utility.fileIsImage;
import static com.ralrazo.apps.androidapp.util.Utility.getUserEmail;
import static com.ralrazo.apps.androidapp.util.Utility.showSweetAlertSuccessDialog;
import static com.ralrazo.apps.androidapp.util.Utility.showToasty;
import static com.ralrazo.apps.androidapp.util.Utility.stripCommasInValue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientMslEntity;
import com.ralrazo.apps.androidapp.ClientMslSubmission;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.MslProduct;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SkuPriceSubmissionEntity;
import com.ralrazo.apps.androidapp.activities.prices_tracker.ProductPricesReportSubmissionActivityViewModel;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.adapters.MslAdapter;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.interfaces.SearchListener;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.MslViewModel;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubmitMslFragment extends Fragment implements SearchListener, MslAdapter.QuantityFocusListener {

    /**
     * Request code that links the camera intent from takeMslPhoto to the check in
     * onActivityResult.
     */
    private final int SCAN = 1051;
    RelativeLayout parentLayout;
    private RecyclerView mRecyclerView;
    private Button mSubmit;
    /**
     * Products currently being edited: set from the view model's product list in
     * populateMslProducts, updated by the onFocus watchers, and read by submitMsl and onSearch. It
     * stays null until the first non-empty list arrives.
     */
    private List<ProductEntity> mList;
    private List<ProductEntity> mHolderList;
    private List<ProductEntity> mFinalList;
    private List<ProductEntity> mProductEntityList;
    private List<ProductEntity> mSearchedList;
    private ClientMslEntity mClientMslEntity;
    private ClientMslSubmission mClientMslSubmission;
    private MslAdapter mMslAdapter;

    public static SubmitMslFragment newInstance(String modelId) {
        SubmitMslFragment fragment = new SubmitMslFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Argument key under which newInstance stores the session activity id.
     */
    private static final String ARG_MODEL_ID = "param1";

    MslViewModel mslViewModel;
    ProductPricesReportSubmissionActivityViewModel viewModel;
    private Button scan;
    private EditText mSearch;
    private List<ProductEntity> mProductsFromServerList;
    View fragmentView;
    ProgressBar progressBar;
    String modelId;
    Context activityContext;
    private LinearLayout attachedFilesEmpty;
    private RecyclerView attachedFiles;
    /**
     * Path of the camera output file, set before the camera starts so onActivityResult can use it
     * when the camera returns no data Uri.
     */
    private String filePath;
    BindingRecyclerAdapter<String> recyclerAdapter;
    SweetAlertDialog progressDialog;
    /**
     * Customer settings read by MslAdapter and Worker; null until the thread started in onCreate
     * assigns it.
     */
    CustomerSetting setting;

    public SubmitMslFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this view model and its files, submission and ids are shared
        // with anything else that gets it from the same activity, while the price view model below
        // belongs to this fragment only.
        mslViewModel = ViewModelProviders.of(requireActivity()).get(MslViewModel.class);
        mslViewModel.setClientId(((RalrazoApplication) getActivity().getApplication()).getActiveGuidedCallClientId());
        viewModel = ViewModelProviders.of(this).get(ProductPricesReportSubmissionActivityViewModel.class);
        new Thread(() -> setting = new SalesRep(requireContext()).getCustomerSettings()).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.submitmsl_activity, container, false);
        Log.e("onCreateView: ", "MSL FRAGMENT");
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rvmsl);
        mSubmit = view.findViewById(R.id.submit);
        scan = view.findViewById(R.id.takePhoto);
        mSearch = view.findViewById(R.id.et_search);
        attachedFilesEmpty = view.findViewById(R.id.attachedFilesEmpty);
        attachedFiles = view.findViewById(R.id.attachedFiles);
        parentLayout = view.findViewById(R.id.parentmslactivity);
        progressBar = view.findViewById(R.id.progress);
        mslViewModel.setClientId(((RalrazoApplication) getActivity().getApplication()).getActiveGuidedCallClientId());
        // The task must be set before Worker runs, because both doInBackground and onPostExecute
        // switch on it.
        mslViewModel.setCurrentTask(MslViewModel.Task.GetClientMslTargets);
        activityContext = requireContext();

        scan.setOnClickListener(clickedView -> takeMslPhoto());

        // Deleting an item removes it from mslViewModel.files, the same list onActivityResult
        // appends to, and then redraws the whole list.
        recyclerAdapter = new BindingRecyclerAdapter<String>(R.layout.view_holder_file, mslViewModel.files, (position, itemView) -> {
            mslViewModel.files.remove(position);
            recyclerAdapter.notifyDataSetChanged();
        });

        attachedFiles.setAdapter(recyclerAdapter);

        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
            // This id is what completeActivity later receives once the MSL is submitted, or at
            // once when the MSL is empty.
            mslViewModel.setSessionActivityId(modelId);
        }
        // Starts the GetClientMslTargets fetch, and its result fills the recycler in
        // onPostExecute.
        new Worker().execute();

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke re-runs the search, so clearing the box restores the full list.
                onSearch(String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void takeMslPhoto() {
        // The camera writes into a file made by Upload and shared through the FileProvider
        // authority formed from the package name plus ".provider" (for package "a.b" it is
        // "a.b.provider"), with read permission granted to the camera app.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri fileUri = Upload.getOutputMediaUri(activityContext, Upload.MEDIA_TYPE.IMAGE, null);
        filePath = fileUri.getPath();
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            // If no app handles the capture intent, the exception is caught and a toast is shown
            // instead.
            startActivityForResult(intent, SCAN);
        } catch (Exception e) {
            showToasty(activityContext, "Could not load camera");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including a cancelled capture or another request code, shows
        // "Something went wrong" and then reaches super.
        if (resultCode == Activity.RESULT_OK && requestCode == SCAN) {
            // When the camera returns a data Uri, its resolved path replaces the one prepared in
            // takeMslPhoto; otherwise the prepared path is used.
            if (data != null && data.getData() != null)
                filePath = Upload.getPath(requireContext(), data.getData());

            if (filePath != null) {
                if (fileIsImage(filePath)) {
                    Bitmap bitmap = Upload.getFullBitMap(filePath);
                    // Images are passed to ImageFactory.resizeImage with 700 and 600, and filePath
                    // becomes the path it returns, so the resized file is what gets attached.
                    filePath = ImageFactory.resizeImage(bitmap, 700, 600, requireContext());
                }
                Upload.imgName = null;
                mslViewModel.files.add(filePath);
                recyclerAdapter.update(mslViewModel.files, attachedFilesEmpty, attachedFiles);
                showToasty(requireContext(), "File added.");
            } else {
                showToasty(requireContext(), "Could not get file path");
                // Returning here skips super.onActivityResult.
                return;
            }
        } else showToasty(requireContext(), "Something went wrong");
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void populateMslProducts() {
        progressBar.setVisibility(View.INVISIBLE);
        // Each emission of the product list is handled: an empty list ends the step, and a
        // non-empty one builds the adapter and wires submit, so the submit button does nothing
        // until products exist.
        mslViewModel.getProducts().observe(getViewLifecycleOwner(), mList -> {
            if (mList.isEmpty()) {
                showSweetAlertSuccessDialog("No Products in MSL found for this outlet", requireActivity());
                ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                    if (success)
                        ((GuidedCallsActivity) getActivity()).completeActivity(mslViewModel.getSessionActivityId());
                    else
                        Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                });
            } else {
                this.mList = mList;
                // onFocus is the QuantityFocusListener, so each quantity field the adapter reports
                // gets a watcher that writes into this.mList.
                mMslAdapter = new MslAdapter(setting, requireActivity(), this.mList, this::onFocus);
                mRecyclerView.setAdapter(mMslAdapter);
                mSubmit.setOnClickListener(view -> submitMsl());
            }
        });
    }

    private void submitMsl() {
        // Both lists are cleared first, so a retried submit does not send the same products or
        // prices twice.
        viewModel.skuPricesList.clear();
        mClientMslSubmission = mslViewModel.getClientMslSubmission();
        mClientMslSubmission.products.clear();
        mClientMslSubmission.clientId = Integer.parseInt(mslViewModel.getClientId());
        mClientMslSubmission.salesRepEmail = getUserEmail(activityContext);

        // Any failure in this block stops the submit, so nothing is scheduled or sent.
        try {
            // getChildAt(0) is the first attached row. If no row is attached, priceView is null
            // and the resulting exception is caught below as "Provide all values for products".
            View priceView = mRecyclerView.getChildAt(0);
            EditText quantityEditText = priceView.findViewById(R.id.etQuantity);
            EditText priceEditText = priceView.findViewById(R.id.etPrice);

            // The first visible row's price field decides the mode. With no tag, quantities are
            // added to the MSL submission. With a tag, price entries are built beside them.
            if (priceEditText.getTag() == null)
                for (ProductEntity entity : mList) {
                    mClientMslSubmission.products.add(new MslProduct(Integer.parseInt(entity.id), entity.quantity));
                    // The view model keeps the same submission object, so it sees each product as
                    // it is added.
                    mslViewModel.setClientMslSubmission(mClientMslSubmission);
                }
            else {
                for (ProductEntity entity : mList) {
                    mClientMslSubmission.products.add(new MslProduct(Integer.parseInt(entity.id), entity.quantity));
                    String featuredPrice = entity.getCustomPrice();
                    SkuPriceSubmissionEntity DTOEntity = new SkuPriceSubmissionEntity();
                    DTOEntity.setProductId(Integer.parseInt(entity.id));
                    DTOEntity.setSalesRepEmail(getUserEmail(activityContext));
                    try {
                        // A price that cannot be parsed stops the submit with a toast. A null
                        // custom price throws at toString and is handled by the outer catch
                        // instead.
                        DTOEntity.setParentPrice(stripCommasInValue(featuredPrice.toString()));
                    } catch (NumberFormatException ex) {
                        showToasty(activityContext, "Provide a valid price for all listed options");
                        return;
                    }
                    DTOEntity.setClientId(Integer.parseInt(mslViewModel.getClientId()));
                    DTOEntity.setNotes("");
                    viewModel.skuPricesList.add(DTOEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToasty(activityContext, "Provide all values for products");
            return;
        }

        ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
            if (success) {
                mslViewModel.setCurrentTask(MslViewModel.Task.SubmitClientMsl);
                progressDialog = new SweetAlertDialog(activityContext, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setTitleText("Submitting...");
                // The dialog cannot be dismissed by the rep; it stays up until Worker's
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Worker().execute();
            } else
                Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onSearch(String entered) {
        if (entered == null || entered.trim().isEmpty()) {
            // An empty query puts back the full product list from the view model; passing this as
            // the listener is the same as this::onFocus.
            mslViewModel.getProducts().observe(
                    getViewLifecycleOwner(),
                    entities -> {
                        mRecyclerView.setAdapter(new MslAdapter(setting, requireActivity(), entities, this));
                    }
            );
        } else if (mList != null) {
            requireActivity().runOnUiThread(() -> {
                mSearchedList = new ArrayList<>();
                for (ProductEntity entity : mList) {
                    // Case-insensitive substring match: "cola" matches "Diet Cola 500ml". The
                    // matches are the same objects held in mList, so quantities typed into the
                    // filtered list still reach submitMsl.
                    if (entity.name.toLowerCase().contains(entered.toLowerCase())) {
                        mSearchedList.add(entity);
                    }
                }

                if (mSearchedList.isEmpty()) {
                    showToasty(requireActivity(), "Product not found");
                    // Clearing the box fires the text watcher with empty text, which calls
                    // onSearch("") and restores the full list.
                    mSearch.setText(null);
                    mSearch.setEnabled(false);
                    mslViewModel.setEnteredProducts(mList);
                    mSearch.setEnabled(true);
                } else {
                    mslViewModel.setEnteredProducts(mSearchedList);
                    mslViewModel.getEnteredProducts().observe(
                            getViewLifecycleOwner(),
                            entities -> {
                                mRecyclerView.setAdapter(new MslAdapter(setting, requireActivity(), entities, this));
                            }
                    );
                }
            });
        }
    }

    /**
     * Last text typed into any quantity field.
     */
    private String mEntered;

    @Override
    public void onFocus(View view, final int position) {
        try
        {
            // A view that is not an EditText throws ClassCastException here, which the catch below
            // prints.
            final EditText e = (EditText) view;
            e.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mEntered = e.getText().toString();
                    // Empty text leaves the product's quantity unchanged and only shows the
                    // prompt.
                    if (e.getText().toString().trim().isEmpty()) {
                        Toast.makeText(requireActivity(), "Enter quantity", Toast.LENGTH_SHORT).show();
                    } else {
                        // The field's tag holds the id of the product it edits
                        for (int i = 0; i < mList.size(); i++) {
                            // The field's tag is compared with each product id. For example, tag
                            // "42" and text "7" set quantity 7 on the product whose id is "42",
                            // while non-numeric text keeps the old quantity and shows the prompt.
                            if (mList.get(i).id.equals(e.getTag().toString())) {
                                try {
                                    mList.get(i).setQuantity(Integer.parseInt(mEntered));
                                } catch (NumberFormatException ex) {
                                    Toast.makeText(requireActivity(), "Enter quantity", Toast.LENGTH_SHORT).show();
                                }
                                mList.set(i, mList.get(i));
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs one network task per execute, chosen by mslViewModel's current task: it fetches MSL
     * targets or uploads the submission, then handles the result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class Worker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // requireActivity and requireContext run on the background thread, so the fragment
            // must still be attached when the task starts.
            Client client = new Client(requireActivity());
            Product product = new Product(requireContext());
            switch (mslViewModel.getCurrentTask()) {
                case GetClientMslTargets:
                    try {
                        // An IllegalStateException from the fetch opens the internet-down screen.
                        // onPostExecute still runs populateMslProducts afterwards.
                        mClientMslEntity = client.getClientproductsInMSL(mslViewModel.getClientId());
                        mslViewModel.setClientMslProducts(mClientMslEntity);

                        mslViewModel.setProducts(mClientMslEntity.msls);
                        mProductsFromServerList = mClientMslEntity.msls;
                    } catch (IllegalStateException ex) {
                        Utility.launchInterneDownActivity(requireActivity());
                    }
                    break;
                case SubmitClientMsl:
                    try {
                        // The MSL is sent together with the file names of the attached photos. The
                        // price report is sent only when the setting unifies MSL with the price
                        // tracker, and any exception from either opens the internet-down screen.
                        String response = client.submitClientMSLWithPhoto(mslViewModel.getClientMslSubmission(), mslViewModel.getFileNames());
                        mslViewModel.setResponse(response);
                        if (setting.unifyMSLWithPriceTracker)
                            viewModel.respone = product.submitSkuPricesReport(viewModel.skuPricesList);
                    } catch (Exception e) {
                        Utility.launchInterneDownActivity(requireActivity());
                    }
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) progressDialog.dismiss();
            switch (mslViewModel.getCurrentTask()) {
                case GetClientMslTargets:
                    populateMslProducts();
                    break;
                case SubmitClientMsl:
                    String response = mslViewModel.getResponse();
                    if (setting.unifyMSLWithPriceTracker) {
                        // In unified mode, success needs both the MSL response "submitted" and the
                        // price response "saved". For example, "submitted" with a null price
                        // response takes the failure branch.
                        if (response != null && "saved".equals(viewModel.respone)
                                && response.equals("submitted")) {
                            showToasty(activityContext, "Successfully submitted");
                            progressDialog.dismiss();
                            ((GuidedCallsActivity) getActivity()).completeActivity(mslViewModel.getSessionActivityId());
                        } else {
                            // On failure, the products are cleared and the rep stays on the
                            // screen; the next submit rebuilds the payload from mList.
                            mslViewModel.getClientMslSubmission().products.clear();
                            showToasty(requireActivity(), "Something went wrong");
                        }
                    } else {
                        if (response != null && response.equals("submitted")) {
                            showToasty(activityContext, "Successfully submitted");
                            progressDialog.dismiss();
                            ((GuidedCallsActivity) getActivity()).completeActivity(mslViewModel.getSessionActivityId());
                        } else {
                            mslViewModel.getClientMslSubmission().products.clear();
                            showToasty(requireActivity(), "Something went wrong");
                        }
                    }
                    break;
            }
        }
    }
}
