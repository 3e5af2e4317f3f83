/*
 * Holds the state and network flow shared by the order tracking stage fragments: the attached
 * context, the client, the tracking record and the path of a photo taken for the current stage.
 * Subclasses build their own view, find the active stage with getActiveOrderTrackingStage, fill in
 * its metadata and notes, then call transitionOrderTrackingStage. That method posts the stage as
 * JSON, adding the photo as a multipart file when one is set, and passes the server's updated
 * record to the hosting activity. selectPhoto launches the camera, and onActivityResult previews
 * and resizes the result and stores its path for the next submission. The context is cast to
 * Activity and OrderTrackingActivity, so the fragment has to be hosted by that activity.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.OrderTrackingActivity;
import com.ralrazo.apps.androidapp.data.models.OrderDetail;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;
import com.ralrazo.apps.androidapp.data.models.ProductOrder;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.List;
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

public class OrderTrackingBaseFragment extends Fragment {
    private ClientEntity clientEntity;
    protected Context context;
    private OrderTracking orderTracking;
    /**
     * Request codes that onActivityResult uses to tell camera results from picked files; in this
     * code only selectPhoto launches an intent, and it uses the camera code.
     */
    protected static final int TAKE_PHOTO_REQUEST_CODE = 400;
    protected static final int PICK_PHOTO_REQUEST_CODE = 401;
    /**
     * A filesystem path, not a URI string. selectPhoto sets it before the camera starts, a
     * successful resize replaces it with the resized copy, and a cancelled capture clears it.
     * transitionOrderTrackingStage attaches the file whenever it is non-null.
     */
    public String selectedPhotoUri = null;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The only place the context is set, so toasts, dialogs and the activity casts in the
        // other methods need the fragment to be attached.
        this.context = context;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    public void setClientEntity(ClientEntity clientEntity) {
        this.clientEntity = clientEntity;
    }

    public void setOrderTracking(OrderTracking orderTracking) {
        this.orderTracking = orderTracking;
    }


    public ClientEntity getClientEntity() {
        return clientEntity;
    }

    public OrderTracking getOrderTracking() {
        return orderTracking;
    }

    /**
     * Returns the first stage, in list order, whose order stage type equals the record's current
     * order stage type, or null when none matches. Stages without an order stage are skipped, and
     * a tracking record has to be set.
     */
    protected OrderTrackingStage getActiveOrderTrackingStage() {
        OrderTrackingActivity orderTrackingActivity = (OrderTrackingActivity) context;
        orderTrackingActivity.getActiveOrderTrackingStage();

        List<OrderTrackingStage> stages = getOrderTracking().getOrderTrackingStages();

        for (OrderTrackingStage stage : stages) {
            if (stage.getOrderStage() != null && stage.getOrderStage().getType() == getOrderTracking().getCurrentOrderStage().getType())
                return stage;
        }
        return null;
    }

    protected void transitionOrderTrackingStage(OrderTrackingStage stage) {
        // Both the stage JSON in the request and the parsed response use dd/MM/yyyy dates.
        final Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

        // The dialog cannot be cancelled by the user; each of the three callback branches
        // dismisses it on the UI thread.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Submitting...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // A new client is built for each submission, with 60 second connect, read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        String endpoint = Settings.baseUrl + "/order-tracker";
        // The user email is URL-encoded so that reserved characters in it cannot break the query
        // string.
        String url = endpoint + "?action=save_order_tracking_stage&email=" + Uri.encode(Utility.getUserEmail(context));

        // Sets the record id on the stage before serialisation so that it is included in the data
        // JSON.
        stage.setOrderTrackingId(getOrderTracking().getId());

        Request.Builder builder = new Request.Builder().url(url);

        // With a photo, the body is multipart form data with the stage JSON in data and the file
        // under files; without one, it is a URL-encoded form holding only data.
        if(selectedPhotoUri!=null) {
            MultipartBody.Builder dataBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("data", gson.toJson(stage));
            File file = new File(selectedPhotoUri);
            // file.toURI gives a file URI, so getMediaType takes its extension branch here.
            RequestBody reqbody = RequestBody.create(getMediaType(file.toURI()), file);
            dataBuilder.addFormDataPart("files", file.getName(), reqbody);
            builder.post(dataBuilder.build());
        }else {
            builder.post(new FormBody.Builder().add("data", gson.toJson(stage)).build());
        }

        // enqueue runs the callbacks off the main thread, so every UI change is posted through
        // runOnUiThread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toasty.error(context, "An Error occurred. Try again.", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it. The JSON is parsed into a
                    // complete OrderTracking that is handed to the activity.
                    final String message = response.body().string();

                    Type type = new TypeToken<OrderTracking>(){}.getType();
                    final OrderTracking orderTracking = gson.fromJson(message, type);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toasty.success(context, "Success.", Toast.LENGTH_SHORT).show();

                            updateOrderTracking(orderTracking);
                        }
                    });
                } else {
                    // A non-success status, such as 500, closes the response unread, and the user
                    // has to submit again.
                    response.close();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toasty.error(context, "An error occurred. Try again later.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes the MIME type from the content resolver for content URIs, and otherwise from the
     * lowercased file extension; for example, photo.JPG gives jpg and then image/jpeg.
     */
    private MediaType getMediaType(URI fileUri) {
        String type = null;
        Uri uri = Uri.parse(fileUri.toString());
        String extension;

        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            type = context.getContentResolver().getType(uri);
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        return MediaType.parse(type);
    }

    /**
     * Hands the new record to the hosting OrderTrackingActivity, which this cast requires, passing
     * true as the second argument.
     */
    protected void updateOrderTracking(OrderTracking orderTracking) {
        OrderTrackingActivity orderTrackingActivity = (OrderTrackingActivity) context;
        orderTrackingActivity.setOrderTracking(orderTracking, true);
    }

    public boolean isActiveStageClosed() {
        // False without a record. Otherwise it is true when either the active stage's status or
        // the record's current stage status equals the CLOSED ordinal.
        if (orderTracking == null) return false;

        return getActiveOrderTrackingStage().getStatus() == OrderTrackingStage.Status.CLOSED.ordinal() ||
                orderTracking.getCurrentOrderStageStatus() == OrderTrackingStage.Status.CLOSED.ordinal();
    }

    /**
     * These defaults tell the host screen what to show, and subclasses override them: stages
     * option and details shown, a generic title, no subtitle, no preview, and back press not
     * consumed.
     */
    public boolean showOrderStagesOption() {
        return true;
    }

    public boolean showOrderDetails() {
        return true;
    }

    public boolean isOrderCaptured() {
        return orderTracking != null && orderTracking.getProductOrder() != null;
    }

    public String getTitle() {
        return "Order Tracker";
    }

    public String getSubTitle() {
        return null;
    }

    /**
     * With the null returned here, onActivityResult skips both preview and resize.
     */
    public ImageView getImagePreview() {
        return null;
    }

    public boolean onBackPressed() {
        return false;
    }


    /**
     * Shows a toast and stops when the device has no camera. Otherwise it creates the output file
     * through Upload and records its path before launching, so that onActivityResult can use it.
     * The camera app gets the file through a FileProvider URI whose authority is the package name
     * plus .provider.
     */
    protected void selectPhoto() {
        if (!Utility.deviceSupportsCamera(context)) {
            Utility.showToasty(context, "Your device does not support camera");
            return;
        }

        Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Upload.getOutputMediaUri(context, Upload.MEDIA_TYPE.IMAGE, null);
        selectedPhotoUri = fileUri.getPath();
        File cameraFile = new File(selectedPhotoUri);
        Uri fileUriShared = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cameraFile);

        takePic.putExtra(MediaStore.EXTRA_OUTPUT, fileUriShared);
        startActivityForResult(takePic, TAKE_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK clears the path, so no photo goes with the next stage.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                if (selectedPhotoUri != null) {
                    if (getImagePreview() != null) {
                        getImagePreview().setImageBitmap(Upload.getPreviewBitmap(selectedPhotoUri));

                        // Switches to a resized copy at 700 by 600 when ImageFactory returns a
                        // path and keeps the original on null. Without a preview view, neither
                        // preview nor resize happens and the original path stays set.
                        String resizedImagePath = ImageFactory.resizeImage(Upload.getFullBitMap(selectedPhotoUri), 700, 600, context);
                        if (resizedImagePath != null) {
                            selectedPhotoUri = resizedImagePath;
                        }

                        getImagePreview().setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showToasty(context, "An error occurred getting file.Try again");
                }
            } else {
                selectedPhotoUri = null;
            }
        } else if (requestCode == PICK_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // For a picked file, only images are previewed and resized; selectedPhotoUri is left
            // as it is in this branch.
            Uri fileUri = data.getData();
            String path = Upload.getPath(context, fileUri);

            if (Utility.fileIsImage(path)) {
                Bitmap bitmap = Upload.getPreviewBitmap(path);

                if (getImagePreview() != null) {
                    getImagePreview().setImageBitmap(bitmap);

                    ImageFactory.resizeImage(Upload.getFullBitMap(path), 700, 600, context);

                    getImagePreview().setVisibility(View.VISIBLE);

                    Utility.showToasty(context, "File added.");
                }
            } else if (Utility.fileIsValid(path)) {
                Utility.showToasty(context, "File added.");
            } else {
                Utility.showToasty(context, "Invalid file.Images,word,excel and pdf allowed");
            }
        }
    }

    protected String getUploadePhotoUri() {
        return selectedPhotoUri;
    }

    /**
     * Sums price times quantity over the order details; for example, lines of 10.0 x 3 and 5.0 x 2
     * give 40.0. Returns 0.0 when no product order exists, and needs a tracking record.
     */
    public Double getCapturedOrderValue() {
        ProductOrder productOrder = orderTracking.getProductOrder();
        if(productOrder==null) return 0.0;

        double value = 0;

        for(OrderDetail d:productOrder.getOrderDetails()) {
            value += (d.getPrice() * d.getQuantity());
        }

        return value;
    }
}
