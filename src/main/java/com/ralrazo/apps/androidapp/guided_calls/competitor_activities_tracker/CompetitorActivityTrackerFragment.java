package com.ralrazo.apps.androidapp.guided_calls.competitor_activities_tracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.PickerActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.models.CompetitorBrand;
import com.ralrazo.apps.androidapp.data.models.CompetitorPromotion;
import com.ralrazo.apps.androidapp.data.models.ProductCategory;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Guided-call competitor activity step, as CompetitorTrackerActivity records it for the client of
 * the call: product category, competitor brand and promotion (picked from lists), start and end
 * dates, effect on sales and its quantity, notes and an optional photo. After the proximity check
 * the step is scheduled, the form posted, and on 200/201 the step completed.
 */
public class CompetitorActivityTrackerFragment extends Fragment {
    private static final String ARG_MODEL_ID = "modelId";
    private static final int TAKE_PHOTO_REQUEST_CODE = 400;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private String modelId;
    private ClientEntity client;
    private ProductCategory productCategory;
    private long competitorId;
    private long competitorPromotionId;
    private Date startDate = new Date();
    private Date endDate = new Date();
    private String photoUrl;
    private String previousPhotoUrl;
    private String salesEffect;
    private double salesEffectQuantity;
    private String notes;
    private ComplexResponse<Boolean> proximitySuitability;

    private TextView mProductCategory, mCompetitorBrand, mCompetitorPromotion, mStartDate, mEndDate;
    private Spinner mEffectOnSales;
    private EditText mSalesEffectQuantity, mNotes;
    private View mSalesEffectQuantityContainer;
    private ImageView mSelectedImagePreview;

    public static CompetitorActivityTrackerFragment newInstance(String modelId) {
        CompetitorActivityTrackerFragment fragment = new CompetitorActivityTrackerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public CompetitorActivityTrackerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competitor_activity_tracker, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
        }
        client = ((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity;
        ((TextView) view.findViewById(R.id.outlet_name)).setText(client.name);

        mProductCategory = view.findViewById(R.id.product_category);
        mCompetitorBrand = view.findViewById(R.id.competitor_brand);
        mCompetitorPromotion = view.findViewById(R.id.promotion);
        mStartDate = view.findViewById(R.id.start_date);
        mEndDate = view.findViewById(R.id.end_date);
        mNotes = view.findViewById(R.id.notes);
        mSelectedImagePreview = view.findViewById(R.id.selected_image_preview);
        mSalesEffectQuantity = view.findViewById(R.id.effect_on_sales_quantity);
        mSalesEffectQuantityContainer = view.findViewById(R.id.sales_effect_quantity_container);
        mEffectOnSales = view.findViewById(R.id.effect_on_sales);

        ArrayAdapter<String> effectsAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sales_effects));
        effectsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEffectOnSales.setAdapter(effectsAdapter);
        mEffectOnSales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                // The first and last effects are changes in sales, which need a quantity.
                mSalesEffectQuantityContainer.setVisibility(i == 0 || i == 2 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mSalesEffectQuantityContainer.setVisibility(View.INVISIBLE);
            }
        });

        view.findViewById(R.id.select_product_category).setOnClickListener(v ->
                PickerActivity.pick(PickerActivity.PickerType.PRODUCT_CATEGORY, requireContext(),
                        (ProductCategory category) -> {
                            productCategory = category;
                            mProductCategory.setText(category.getName());
                        }));
        view.findViewById(R.id.select_competitor_brand).setOnClickListener(v -> {
            if (productCategory == null) {
                Toasty.info(requireContext(), "Select Product Category.").show();
                return;
            }
            Bundle args = new Bundle();
            args.putLong(PickerActivity.PRODUCT_CATEGORY_ID_EXTRA, productCategory.getId());
            PickerActivity.pick(PickerActivity.PickerType.COMPETITOR_BRAND, requireContext(), args,
                    (CompetitorBrand brand) -> {
                        competitorId = brand.getId();
                        mCompetitorBrand.setText(brand.getName());
                    });
        });
        view.findViewById(R.id.select_promotion).setOnClickListener(v ->
                PickerActivity.pick(PickerActivity.PickerType.COMPETITOR_PROMOTION, requireContext(),
                        (CompetitorPromotion promotion) -> {
                            competitorPromotionId = promotion.getId();
                            mCompetitorPromotion.setText(promotion.getName());
                        }));

        mStartDate.setText(dateFormat.format(startDate));
        mEndDate.setText(dateFormat.format(endDate));
        view.findViewById(R.id.select_start_date).setOnClickListener(v -> selectDate(startDate, null, date -> {
            startDate = date;
            mStartDate.setText(dateFormat.format(date));
            // The end date is kept on or after the start date.
            if (date.after(endDate)) {
                endDate = date;
                mEndDate.setText(dateFormat.format(date));
            }
        }));
        view.findViewById(R.id.select_end_date).setOnClickListener(v -> selectDate(endDate, startDate, date -> {
            endDate = date;
            mEndDate.setText(dateFormat.format(date));
        }));
        view.findViewById(R.id.select_photo).setOnClickListener(v -> selectPhoto());
        view.findViewById(R.id.submit_button).setOnClickListener(v -> {
            if (validate()) {
                new ProximitySuitabilityWorker().execute();
            }
        });
        return view;
    }

    private interface DateListener {
        void onDateSelected(Date date);
    }

    private void selectDate(Date selected, Date minimum, DateListener listener) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(selected);
        DatePickerDialog picker = new DatePickerDialog(requireContext(), (datePicker, year, month, dayOfMonth) -> {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            listener.onDateSelected(cal.getTime());
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (minimum != null) {
            picker.getDatePicker().setMinDate(minimum.getTime());
        }
        picker.show();
    }

    private void selectPhoto() {
        if (!Utility.deviceSupportsCamera(requireContext())) {
            Utility.showToasty(requireContext(), "Your device does not support camera");
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Upload.getOutputMediaUri(requireContext(), Upload.MEDIA_TYPE.IMAGE, null);
        previousPhotoUrl = photoUrl;
        photoUrl = imageUri.getPath();
        Uri photoURI = FileProvider.getUriForFile(requireContext(),
                requireContext().getApplicationContext().getPackageName() + ".provider", new File(photoUrl));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PHOTO_REQUEST_CODE) return;
        if (resultCode != Activity.RESULT_OK) {
            photoUrl = previousPhotoUrl;
            return;
        }
        if (photoUrl != null) {
            mSelectedImagePreview.setImageBitmap(Upload.getPreviewBitmap(photoUrl));
            String imageFilePath = ImageFactory.resizeImage(Upload.getFullBitMap(photoUrl), 700, 600, requireContext());
            if (imageFilePath != null) photoUrl = imageFilePath;
            mSelectedImagePreview.setVisibility(View.VISIBLE);
        } else {
            Utility.showToasty(requireContext(), "An error occurred getting file.Try again");
        }
    }

    private boolean validate() {
        String quantityText = mSalesEffectQuantity.getText().toString();
        try {
            salesEffectQuantity = TextUtils.isEmpty(quantityText) ? 0 : Double.parseDouble(quantityText);
        } catch (NumberFormatException e) {
            Toasty.info(requireContext(), "Enter approximated quantity in pieces.").show();
            return false;
        }
        salesEffect = mEffectOnSales.getSelectedItem() == null ? null : mEffectOnSales.getSelectedItem().toString();
        notes = mNotes.getText().toString();

        if (productCategory == null) {
            Toasty.info(requireContext(), "Select Product Category.").show();
            return false;
        }
        if (competitorId == 0) {
            Toasty.info(requireContext(), "Select Brand.").show();
            return false;
        }
        if (competitorPromotionId == 0) {
            Toasty.info(requireContext(), "Select Promotion.").show();
            return false;
        }
        if (TextUtils.isEmpty(salesEffect)) {
            Toasty.info(requireContext(), "What's the effect on sales?.").show();
            return false;
        }
        if ((salesEffect.toLowerCase().contains("decreased") || salesEffect.toLowerCase().contains("increased"))
                && salesEffectQuantity == 0) {
            Toasty.info(requireContext(), "Enter approximated quantity in pieces.").show();
            return false;
        }
        return true;
    }

    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            proximitySuitability = new SalesRep(requireContext()).proximitySuitable(client);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!proximitySuitability.value) {
                Utility.showToasty(requireContext(), proximitySuitability.message);
                return;
            }
            ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                if (success) {
                    submit();
                } else {
                    Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void submit() {
        String email = Utility.getUserEmail(requireContext());
        HttpUrl url = HttpUrl.parse(Settings.baseUrl + "/competitoractivitysubmissions").newBuilder()
                .addQueryParameter("action", "create")
                .addQueryParameter("email", email)
                .build();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("competitorPromotionId", String.valueOf(competitorPromotionId))
                .addFormDataPart("productCategoryId", String.valueOf(productCategory.getId()))
                .addFormDataPart("notes", notes)
                .addFormDataPart("startDate", dateFormat.format(startDate))
                .addFormDataPart("endDate", dateFormat.format(endDate))
                .addFormDataPart("salesEffect", salesEffect)
                .addFormDataPart("salesEffectQuantity", String.valueOf(salesEffectQuantity))
                .addFormDataPart("clientId", String.valueOf(client.id))
                .addFormDataPart("competitorId", String.valueOf(competitorId))
                .addFormDataPart("salesRepEmail", email);
        if (photoUrl != null) {
            File file = new File(photoUrl);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            requestBody.addFormDataPart("photo", file.getName(),
                    RequestBody.create(file, MediaType.parse(mimeType == null ? "image/jpeg" : mimeType)));
        }

        final ProgressDialog progressDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Submitting competitor activity...", progressDialog);
        new OkHttpClient().newCall(new Request.Builder().url(url).post(requestBody.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                requireActivity().runOnUiThread(() -> {
                    Utility.hideProgressDialog(progressDialog);
                    Toasty.error(requireContext(), "An error occurred. Try again.", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int code = response.code();
                response.close();
                requireActivity().runOnUiThread(() -> {
                    Utility.hideProgressDialog(progressDialog);
                    if (code == 200 || code == 201) {
                        Toasty.success(requireContext(), "Submitted").show();
                        ((GuidedCallsActivity) requireActivity()).completeActivity(modelId);
                    } else {
                        Toasty.error(requireContext(), "An error occurred. Try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
