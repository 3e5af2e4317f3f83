package com.ralrazo.apps.androidapp.guided_calls.damages_tracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlarex.common.BackgroundTasksHandler;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.DamagesSubmission;
import com.ralrazo.apps.androidapp.data.dto.DamagesSubmissionDetails;
import com.ralrazo.apps.androidapp.data.dto.ProductDamagesDto;
import com.ralrazo.apps.androidapp.data.models.ProductModel;
import com.ralrazo.apps.androidapp.data.networking.ProductDamagesApiClient;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guided-call damages report for one product picked in the product selector: a quantity per damage
 * type of the product, GNS number, notes, a photo and a GNR photo. On "saved" the product is
 * marked tracked and the step at index is shown again.
 */
public class DamagesTrackerFragment extends Fragment {
    private static final String ARG_MODEL_ID = "modelId";
    private static final String ARG_PRODUCT = "product";
    private static final String ARG_INDEX = "index";
    private static final String DAMAGES_PATH = "damages";
    private static final int SCAN = 2;

    private int index;
    private ProductEntity selectedProduct;
    private ClientEntity client;
    private LinearLayout damagesContainer;
    private EditText notesEdt;
    private EditText gnsEdt;
    private ImageView filePreview;
    private ImageView gnrFilePreview;
    private Button submitReportBtn;
    private ProgressDialog pDialog;
    private String filePath;
    private String filePathGNRImage;
    private String capturePath;
    private boolean isGNRImage;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DamagesTrackerFragment newInstance(String modelId, ProductEntity productEntity, int index) {
        DamagesTrackerFragment fragment = new DamagesTrackerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        args.putSerializable(ARG_PRODUCT, productEntity);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public DamagesTrackerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_damages_tracker, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        if (getArguments() != null) {
            index = getArguments().getInt(ARG_INDEX);
            selectedProduct = (ProductEntity) getArguments().getSerializable(ARG_PRODUCT);
        }
        client = ((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity;

        damagesContainer = view.findViewById(R.id.product_damages_container);
        notesEdt = view.findViewById(R.id.notes);
        gnsEdt = view.findViewById(R.id.gsnnumber);
        filePreview = view.findViewById(R.id.scanPreview);
        gnrFilePreview = view.findViewById(R.id.scanPreview1);
        submitReportBtn = view.findViewById(R.id.submit_report);
        ((TextView) view.findViewById(R.id.status)).setText(String.format("Submitting for product, %s and %s, %s",
                selectedProduct.name, Utility.getClientAlias(requireContext()), client.name));

        view.findViewById(R.id.scanFile).setOnClickListener(v -> takePhoto(false));
        view.findViewById(R.id.scanFileGNR).setOnClickListener(v -> takePhoto(true));
        submitReportBtn.setOnClickListener(this::submitProductDamagesReport);

        pDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Getting damage types...", pDialog);
        getProductDamagesTypes();
        return view;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        Utility.hideProgressDialog(pDialog);
        super.onDestroyView();
    }

    private void getProductDamagesTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("productid", selectedProduct.id);
        params.put("action", "get_by_productid");
        new ProductDamagesApiClient(requireContext(), DAMAGES_PATH).getDataFromRestApi(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        Utility.hideProgressDialog(pDialog);
                        List<ProductDamagesDto> damages = null;
                        try {
                            damages = new Gson().fromJson(s, new TypeToken<ArrayList<ProductDamagesDto>>() {
                            }.getType());
                        } catch (Exception e) {
                            Utility.showToasty(requireContext(), "Failed to fetch damage types, try again");
                            return;
                        }
                        if (damages == null || damages.isEmpty()) {
                            Utility.showToasty(requireContext(), "No damage types attached to this product");
                            ((GuidedCallsActivity) requireActivity()).loadFragmentByIndex(index);
                            return;
                        }
                        populateDamagesTypes(damages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(pDialog);
                        Utility.showToasty(requireContext(), "Failed to fetch damage types, try again");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * One quantity field per damage type, tagged with the damage id.
     */
    private void populateDamagesTypes(List<ProductDamagesDto> damages) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 15, 0, 15);
        for (ProductDamagesDto damage : damages) {
            EditText damageEdt = new EditText(requireContext());
            damageEdt.setHint(damage.getDamageType());
            damageEdt.setLayoutParams(layoutParams);
            damageEdt.setTag(damage.getId());
            damageEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            damagesContainer.addView(damageEdt);
        }
    }

    private void takePhoto(boolean gnrImage) {
        if (!Utility.deviceSupportsCamera(requireContext())) {
            Utility.showToasty(requireContext(), "Your device does not support camera");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mediaFileUri = Upload.getOutputMediaUri(requireContext(), Upload.MEDIA_TYPE.IMAGE, null);
        capturePath = mediaFileUri.getPath();
        File file = new File(mediaFileUri.getPath());
        Uri imageUri = FileProvider.getUriForFile(requireContext(),
                requireContext().getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        isGNRImage = gnrImage;
        startActivityForResult(intent, SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN) return;
        if (resultCode != Activity.RESULT_OK) return;
        ImageView preview = isGNRImage ? gnrFilePreview : filePreview;
        String path = capturePath;
        if (path == null) {
            Utility.showToasty(requireContext(), "An error occured gettin file.Try again");
            return;
        }
        Bitmap bitmap = Upload.getPreviewBitmap(path);
        preview.setImageBitmap(bitmap);
        String resized = ImageFactory.resizeImage(Upload.getFullBitMap(path), 700, 600, requireContext());
        if (resized != null) path = resized;
        preview.setVisibility(View.VISIBLE);
        if (isGNRImage) {
            filePathGNRImage = path;
        } else {
            filePath = path;
        }
    }

    public void submitProductDamagesReport(View view) {
        DamagesSubmission damagesSubmission = new DamagesSubmission();
        damagesSubmission.setProductId(Integer.parseInt(selectedProduct.id));
        damagesSubmission.setSalesRepEmail(Utility.getUserEmail(requireContext()));
        damagesSubmission.setClientId(client.id);
        damagesSubmission.setGnsNumber(gnsEdt.getText().toString());
        damagesSubmission.setNotes(notesEdt.getText().toString());
        for (int i = 0; i < damagesContainer.getChildCount(); i++) {
            View child = damagesContainer.getChildAt(i);
            if (child instanceof EditText) {
                Editable text = ((EditText) child).getText();
                if (text != null && !text.toString().trim().isEmpty()) {
                    try {
                        DamagesSubmissionDetails details = new DamagesSubmissionDetails();
                        details.setProductDamageId(Integer.parseInt(child.getTag().toString()));
                        details.setQuantity(Utility.stripCommasInValue(text.toString()));
                        damagesSubmission.getSubmissionDetailsList().add(details);
                    } catch (NumberFormatException e) {
                        Utility.showToasty(requireContext(), "Invalid quantity entered, please check and try again");
                        return;
                    }
                }
            }
        }
        if (damagesSubmission.getSubmissionDetailsList().isEmpty()) {
            Utility.showToasty(requireContext(), "Provide a valid Quantity for atleast 1 listed damages options");
            return;
        }
        submitReport(damagesSubmission);
    }

    private void submitReport(DamagesSubmission damagesSubmission) {
        submitReportBtn.setEnabled(false);
        pDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Submitting report...", pDialog);

        Map<String, String> params = new HashMap<>();
        params.put("damages", new Gson().toJson(damagesSubmission));
        params.put("action", "damagessubmissions");
        List<String> files = new ArrayList<>();
        if (filePath != null) files.add(filePath);
        if (filePathGNRImage != null) files.add(filePathGNRImage);

        new ProductDamagesApiClient(requireContext(), DAMAGES_PATH).makeReactiveMultipartApiCall(params, files)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        Utility.hideProgressDialog(pDialog);
                        submitReportBtn.setEnabled(true);
                        if ("saved".equalsIgnoreCase(s)) {
                            markProductTracked();
                            Utility.showToasty(requireContext(), "Submitted successfully");
                            ((GuidedCallsActivity) requireActivity()).loadFragmentByIndex(index);
                        } else {
                            Utility.showToasty(requireContext(), "Failed! Please try again");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(pDialog);
                        submitReportBtn.setEnabled(true);
                        Utility.showToasty(requireContext(), "Failed! Please try again");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the product in Room so the product selector shows it as tracked.
     */
    private void markProductTracked() {
        ProductModel productModel = new ProductModel();
        productModel.id = selectedProduct.id;
        productModel.productCode = selectedProduct.productCode;
        productModel.name = selectedProduct.name;
        productModel.originalPrice = selectedProduct.originalPrice;
        productModel.category = selectedProduct.category;
        productModel.quantity = selectedProduct.quantity;
        productModel.salesUnit = selectedProduct.salesUnit;
        productModel.store = selectedProduct.store;
        RalrazoRoomDatabase database = RalrazoRoomDatabase.getInstance(requireContext());
        BackgroundTasksHandler.post(() -> database.mProductModelDao().insertProduct(productModel));
    }
}
