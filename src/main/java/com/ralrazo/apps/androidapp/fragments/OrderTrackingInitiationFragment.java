/*
 * Collects the details for a new order-tracking record and posts it to the server. The screen
 * shows the current client, lets the user pick an estimated closing date no earlier than today,
 * reads an estimated order value and can take an optional camera photo. On submit, validate()
 * parses the value into the shared OrderTracking and rejects zero. submit() then serialises that
 * object with Gson and posts it over OkHttp, as a multipart form when a photo path is set and as a
 * plain form otherwise. A 200 or 201 response is parsed back into an OrderTracking and passed to
 * updateOrderTracking. mContext is captured in onAttach and is used by the toasts and the network
 * callbacks.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;

import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.takisoft.datetimepicker.DatePickerDialog;
import com.takisoft.datetimepicker.widget.DatePicker;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.TextUtils;

public class OrderTrackingInitiationFragment extends OrderTrackingBaseFragment {

    private LinearLayout mSelectEstimatedClosingDate;
    private TextView mEstimatedClosingDate;
    private AppCompatEditText mEstimatedOrderValue;
    private AppCompatButton mSubmit;
    private Context mContext;
    private LinearLayout mSelectPhoto;
    private ImageView mSelectedImagePreview;
    /**
     * Uses the same pattern as the Gson date format in submit, so the date label and the
     * serialised date share one layout, for example 05/03 followed by a four-digit year for day 5
     * of month 3.
     */
    final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private TextView mClientName;
    private TextView mClientCategory;
    private LinearLayout mEstimatedOrderValueContainer;

    /**
     * Declared to return the base fragment type, so callers get no initiation-specific methods
     * without a cast.
     */
    public static OrderTrackingBaseFragment instance() {
        return new OrderTrackingInitiationFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs before the background is set; neither step depends on the other.
        View view = inflater.inflate(R.layout.fragment_order_tracking_initiation, null);
        init(view);

        RelativeLayout layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a field because the network callbacks cast it to Activity to get back onto the
        // UI thread.
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(View view) {

        mClientName = view.findViewById(R.id.client_name);
        mClientCategory = view.findViewById(R.id.client_category);

        // When there is no client entity, both labels keep their layout text; submit still
        // dereferences the client entity, so one must exist before the user submits.
        if(getClientEntity() != null){
            mClientName.setText(getClientEntity().name);
            mClientCategory.setText(getClientEntity().category);
        }

        mSelectEstimatedClosingDate = view.findViewById(R.id.select_estimated_closing_date);
        mEstimatedClosingDate = view.findViewById(R.id.estimated_closing_date);
        mEstimatedOrderValue = view.findViewById(R.id.estimated_value);
        mEstimatedOrderValueContainer = view.findViewById(R.id.estimated_value_container);

        mSelectEstimatedClosingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the tracking's current closing date if one is set, and today
                // is the earliest date it allows; a chosen date updates both the label and the
                // model.
                selectDate(new DatePickerFieldListener(){
                    @Override
                    public void onDateSelected(Date date) {
                        mEstimatedClosingDate.setText(dateFormat.format(date));
                        getOrderTracking().setEstimatedClosingDate(date);
                    }

                    @Override
                    public Date getMinimumDate() {
                        // A fresh Date on each call, so the lower bound is the current moment when
                        // the dialog opens.
                        return new Date();
                    }

                    @Override
                    public Date getSelectedDate() {
                        return getOrderTracking().getEstimatedClosingDate();
                    }
                });
            }
        });

        mSubmit = view.findViewById(R.id.submit);
        mSelectedImagePreview = view.findViewById(R.id.selected_image_preview);
        mSelectPhoto = view.findViewById(R.id.select_photo);

        mSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    submit();
                }
            }
        });
    }

    /**
     * Writes the parsed value into the tracking as a side effect, so submit always sends what was
     * last validated. Empty or unparsable text becomes 0.00: "abc" gives 0.00 and fails, "1500.5"
     * is stored and passes.
     */
    private boolean validate(){
        if(!TextUtils.isEmpty(mEstimatedOrderValue.getText().toString())){
            try {
                getOrderTracking().setEstimatedOrderValue(Double.parseDouble(mEstimatedOrderValue.getText().toString()));
            } catch (NumberFormatException e) {
                getOrderTracking().setEstimatedOrderValue(0.00);
            }
        }else{
            getOrderTracking().setEstimatedOrderValue(0.00);
        }

        // An exact comparison, so input such as "0" or "0.0" is also rejected, while a negative
        // value passes; the closing date is not checked here.
        if(getOrderTracking().getEstimatedOrderValue() == 0.00){
            Toasty.info(mContext, "Enter estimated order value.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void selectPhoto() {
        if(!Utility.deviceSupportsCamera(mContext)){
            Utility.showToasty(mContext, "Your device does not support camera");
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // selectedPhotoUri holds a file-system path taken from the URI, and submit reopens the
        // photo as a File from that path.
        selectedPhotoUri = Upload.getOutputMediaUri(mContext, Upload.MEDIA_TYPE.IMAGE, null).getPath();
        File photoFile = new File(selectedPhotoUri);
        Uri newUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
        // The camera writes the image to the given URI, and the result comes back under
        // TAKE_PHOTO_REQUEST_CODE.
        startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
    }

    public ImageView getImagePreview(){
        return mSelectedImagePreview;
    }

    private void submit(){
        // The dd/MM/yyyy format drops the time of day from every date sent in the request, and
        // response dates are parsed with the same pattern.
        final Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
        // A new client is built for each submission, with 60-second connect, read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The client id is narrowed or widened to long before serialisation, and getClientEntity()
        // must be non-null here.
        getOrderTracking().setClientId((long) getClientEntity().id);
        // Uri.encode escapes reserved characters in the email address, so "@" becomes %40 and "+"
        // becomes %2B instead of breaking the query string.
        String url = Settings.baseUrl + "/order-tracker?action=save_order_tracking&email=" + Uri.encode(Utility.getUserEmail(getContext()));

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        // A photo path switches the body to multipart, with the JSON in a "data" part and the
        // image in a "files" part; without one, a url-encoded form carries the single "data"
        // field.
        if(selectedPhotoUri != null){
            MultipartBody.Builder builder =
            new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("data", gson.toJson(getOrderTracking()));

            File photoFile = new File(selectedPhotoUri);
            // photoFile.toURI() has the file scheme, so getMediaType takes its file-extension
            // branch.
            RequestBody bodyPhoto  = RequestBody.create(getMediaType(photoFile.toURI()), photoFile);
            builder.addFormDataPart("files", photoFile.getName(), bodyPhoto);
            requestBuilder.post(builder.build());
        }else {
            RequestBody body =  new FormBody.Builder()
                    .add("data", gson.toJson(getOrderTracking())).build();
            requestBuilder.post(body);
        }

        Request request = requestBuilder.build();

        // Shown before the call is queued and made non-cancelable, so the user cannot dismiss it
        // while the request is in flight; both callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Initiating Order...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // enqueue runs the callbacks on an OkHttp worker thread, so every UI change inside them is
        // posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toasty.error(mContext, "An error occurred.", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread before switching threads, because reading
                // it is blocking I/O and a response body can be consumed only once.
                final String responseString = response.body().string();
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Only 200 and 201 count as success; the response JSON must describe an
                        // OrderTracking, which replaces the local one through updateOrderTracking.
                        if(response.code() == 200 || response.code() == 201){
                            java.lang.reflect.Type type = new TypeToken<OrderTracking>(){}.getType();
                            OrderTracking orderTracking = gson.fromJson(responseString, type);
                            updateOrderTracking(orderTracking);
                            Toasty.success(mContext, "Submitted", Toast.LENGTH_SHORT).show();
                        }else{
                            Toasty.error(mContext, "An error occurred.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Content URIs ask the ContentResolver for the type; any other URI is mapped by file
     * extension, so "IMG_1.jpg" gives "jpg" and then "image/jpeg".
     */
    private MediaType getMediaType(URI photoUri) {
        Uri docUri = Uri.parse(photoUri.toString());
        String mimeType;
        if(docUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)){
            mimeType = mContext.getContentResolver().getType(docUri);
        }else{
            String fileExtension
                    = MimeTypeMap.getFileExtensionFromUrl(docUri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }

        return MediaType.parse(mimeType);
    }

    /**
     * A picker client supplies the callback for a chosen date, an optional lower bound and an
     * optional initial selection.
     */
    interface DatePickerFieldListener{
        void onDateSelected(Date date);
        Date getMinimumDate();
        Date getSelectedDate();
    }

    /**
     * The calendar starts at the listener's selected date, or at now when there is none. Only
     * year, month and day are overwritten on selection, so the time of day from that starting
     * point is kept. The picker's month is zero-based, just like Calendar.MONTH.
     */
    private void selectDate(final DatePickerFieldListener listener){
        Calendar cal = Calendar.getInstance();

        if(listener.getSelectedDate() != null){
            cal.setTime(listener.getSelectedDate());
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date date = cal.getTime();
                listener.onDateSelected(date);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // The lower bound is applied only when the listener returns one, and it is given in epoch
        // milliseconds.
        if(listener.getMinimumDate() != null)
            datePickerDialog.getDatePicker().setMinDate(listener.getMinimumDate().getTime());
        datePickerDialog.show();
    }



    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public String getSubTitle(){
        // The toolbar subtitle shows the client's name when a client entity exists, and otherwise
        // falls back to the base class value.
        if(getClientEntity() != null)
            return getClientEntity().name;
        return super.getSubTitle();
    }

    @Override
    public String getTitle() {
        return "New Order";
    }

    /**
     * The initiation screen returns false for both order details and stage options, while the
     * payment screen returns true for details.
     */
    @Override
    public boolean showOrderDetails() {
        return false;
    }

    @Override
    public boolean showOrderStagesOption() {
        return false;
    }
}
