package com.ralrazo.apps.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.splash.SplashActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.torlarex.common.FirebaseInitInstanceService;
import com.torlarex.common.RalrazoRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric the way a device would: the backend stand-in on this machine,
 * all permissions granted, the network up, and each activity that the app starts launched on top
 * of the one that started it (Robolectric only records started intents).
 */
public class AppDriver {
    public final Backend backend;
    public final Application app;
    /** Intents the app sent to other apps (browser, camera, settings...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final NetworkInfo network;
    /** Requests for a result that activities made, oldest first, until answered. */
    private final List<Request> requests = new ArrayList<>();
    /** The app's activities that were started for a result, and the request they answer. */
    private final Map<Activity, Request> answering = new HashMap<>();
    /** The app's services that were started, one instance each, as Android keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final BluetoothDevice printer;
    private final ByteArrayOutputStream printedBytes = new ByteArrayOutputStream();
    private int outsideShown;
    private final Set<android.app.Notification> notificationsShown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private long serviceClockMillis;
    private final Map<UUID, Long> workClockMillis = new HashMap<>();

    /** An activity's request for a result, made with startActivityForResult. */
    private static final class Request {
        final Activity caller;
        final Intent intent;

        Request(Activity caller, Intent intent) {
            this.caller = caller;
            this.intent = intent;
        }
    }

    public AppDriver() throws java.io.IOException {
        backend = Backend.start(0);
        Settings.baseUrl = backend.baseUrl();
        Settings.azureStorageEndpoint = backend.baseUrl() + "/storage/";
        app = RuntimeEnvironment.getApplication();
        // Late work of a former run may have opened its database again: this process opens its own.
        forgetDatabase();
        ((RalrazoApplication) app).ralrazoRoomDatabase = com.torlarex.common.RalrazoRoomDatabase.getInstance(app);
        // Each run has its own app folders, while FileProvider keeps the roots that it first saw
        // and the app keeps one Room database per process: it is emptied.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            Thread clear = new Thread(() -> RalrazoRoomDatabase.getInstance(app).clearAllTables());
            clear.start();
            clear.join();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // What the device gives: an ANDROID_ID, the network country of the seeded company's market (Kenya, from its SIM),
        // a camera and a PDF viewer.
        Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setNetworkCountryIso("ke");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        android.content.ComponentName viewer = new android.content.ComponentName("org.example.pdfviewer", "org.example.pdfviewer.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        android.content.IntentFilter pdf = android.content.IntentFilter.create(Intent.ACTION_VIEW, "application/pdf");
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        // Its public folders (Downloads...) lie in its external storage, as on a phone.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // ... and its file types (Robolectric's table starts empty).
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        network = ((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The device's sticky connectivity broadcast, which screens receive when they register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A paired receipt printer: what the app writes to its serial socket is kept (printed()).
        printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // The WorkManager of an earlier run in this JVM is dropped: the app starts its own (RalrazoApplication).
        forget(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance");
        forget(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance");
        // The view-model factory of an earlier run in this JVM holds that run's application: dropped.
        forget(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // FileProvider keeps the folders of an earlier run in this JVM: they are read again.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity and lets the app run until it rests. */
    public AppDriver launch() {
        start(SplashActivity.class, null);
        settle();
        return this;
    }

    /**
     * From the launcher: the login screen, user name and password, the privacy box ticked, Sign in;
     * then waits until home has loaded its modules.
     */
    public void signIn(String user, String password) {
        launch();
        waitFor("the login screen", () -> current() instanceof LoginActivity);
        type("txtLogin", user);
        type("txtPassword", password);
        tick("checkBoxAccept");
        click("Sign in");
        waitFor("the home grid", () -> current() instanceof MainActivity && ((MainActivity) current()).viewModel.isInitiated());
    }

    public void stop() {
        closeApp();
        // The process ends: the tracking service's loop stops at its next pass.
        ((RalrazoApplication) app).isMockingLocation = true;
        for (ServiceController<? extends Service> service : services.values()) {
            wake(service.get());
            service.destroy();
        }
        backend.stop();
        // The next process opens its own Room database (in its own data folder) and has its own view-model factory.
        forgetDatabase();
        forget(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    /** Drops the Room database that the app keeps open, so that the next use opens this run's own. */
    private static void forgetDatabase() {
        forget(com.torlarex.common.RalrazoRoomDatabase.class, "INSTANCE");
    }

    /** Empties a static field that outlives a run in this JVM. */
    private static void forget(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user closes every screen of the app; the app's process (its state and preferences) stays. */
    public void closeApp() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                if (i == stack.size() - 1) stack.get(i).pause().stop();
                stack.get(i).destroy();
            } catch (RuntimeException ignored) {
            }
        }
        stack.clear();
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        Intent i = intent == null ? new Intent(app, type) : intent;
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) previous.pause();
        ActivityController<T> controller = Robolectric.buildActivity(type, i).setup();
        stack.add(controller);
        if (previous != null) previous.stop();
        return controller.get();
    }

    /** The network goes down or comes back; screens hear it through the connectivity broadcast. */
    public void setOnline(boolean online) {
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online ? network : null);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** The user leaves the app (Home) and comes back to it. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        top.restart().resume();
        settle();
    }

    /** The device is turned: Android makes the top activity again from its saved state. */
    public void rotate() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        android.content.res.Configuration turned = new android.content.res.Configuration(app.getResources().getConfiguration());
        turned.orientation = turned.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        top.configurationChange(turned);
        settle();
    }

    /**
     * The user answers the system's permission prompt over the top activity: grants or denies what
     * it asked for; the prompt pauses the activity and hands the result back before it resumes.
     */
    public void answerPermissions(boolean grant) {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        ShadowActivity.PermissionsRequest request = shadowOf(top.get()).getLastRequestedPermission();
        if (request == null) throw new AssertionError("no permission was asked for on\n" + screen());
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        top.pause();
        top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        top.resume();
        settle();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, background tasks and the clock until the app rests (quiet for a while). */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            boolean busy = step();
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) return;
        }
    }

    /** Runs the app until the condition holds; fails after thirty seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            step();
        }
    }

    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        busy |= followActivities();
        busy |= followServices();
        drainPrinter();
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return busy;
    }

    /** Launches what the top activity started, and drops finished activities. */
    @SuppressWarnings("unchecked")
    private boolean followActivities() {
        boolean changed = false;
        Activity top = current();
        if (top != null) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; )
                requests.add(new Request(top, r.intent));
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
                changed = true;
            } else if (next != null) {
                try {
                    Request request = null;
                    for (Request r : requests)
                        if (r.caller == top && r.intent.filterEquals(next)) request = r;
                    requests.remove(request);
                    Activity started = start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                    if (request != null) answering.put(started, request);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) c.pause().stop();
                c.destroy();
                stack.remove(i);
                Request request = answering.remove(c.get());
                if (request != null && stack.stream().anyMatch(a -> a.get() == request.caller))
                    shadowOf(request.caller).receiveResult(request.intent, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                changed = true;
            }
        }
        return changed;
    }

    // ------------------------------------------------------------------ what the screen shows

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /** The visible texts of the top activity (and its open dialog). */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) t = ((TextView) v).getHint();
            else if (((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod) t = "•".repeat(t.length());
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public String screen() {
        StringBuilder sb = new StringBuilder("== ").append(current().getClass().getSimpleName()).append(" ==\n");
        for (String t : texts()) sb.append("  ").append(t).append('\n');
        if (ShadowToast.getLatestToast() != null) sb.append("  (toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (; outsideShown < outside.size(); outsideShown++) {
            Intent i = outside.get(outsideShown);
            if (Intent.ACTION_CHOOSER.equals(i.getAction()) && i.getParcelableExtra(Intent.EXTRA_INTENT) != null)
                i = i.getParcelableExtra(Intent.EXTRA_INTENT);
            sb.append("  (outside) ").append(i.getAction()).append(' ').append(i.getDataString() == null ? "-" : i.getDataString())
                    .append(' ').append(i.getType() == null ? "-" : i.getType()).append('\n');
        }
        List<android.app.Notification> posted = shadowOf((android.app.NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        for (android.app.Notification n : posted)
            if (notificationsShown.add(n)) sb.append("  (notification) ").append(shown(n)).append('\n');
        for (String item : mapItems()) sb.append("  (map) ").append(item).append('\n');
        for (String chart : charts(current().getWindow().getDecorView())) sb.append("  (chart) ").append(chart).append('\n');
        for (File file : downloads()) sb.append("  (download) ").append(file.getName()).append(' ').append(file.length()).append(" bytes\n");
        return sb.toString();
    }

    // ------------------------------------------------------------------ what the user does

    public <V extends View> V view(String idName) {
        try {
            int id = R.id.class.getField(idName).getInt(null);
            // Of several views with this id (tabs that share a layout), the one on the screen.
            V v = shown(root(), id);
            if (v == null) v = root().findViewById(id);
            if (v == null) v = current().findViewById(id);
            if (v == null) throw new AssertionError("no view @" + idName + " on\n" + screen());
            return v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no id " + idName);
        }
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return (V) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps into the field with that R.id name and types the text. */
    public void type(String idName, String text) {
        EditText e = field(idName);
        e.requestFocus();
        e.setText(text);
    }

    /** The user's finger drags the view down from its top (pull to refresh), then lets go. */
    public void pullDown(String idName) {
        settle();
        View v = view(idName);
        float x = v.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        float density = app.getResources().getDisplayMetrics().density;
        float[] ys = {10, 20 * density, 60 * density, 120 * density, 200 * density};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 20L, action, x, ys[Math.min(i, ys.length - 1)], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // The spinner calls the app's listener when its animation ends in a drawn frame; no frames
        // are drawn here, so the listener is called as the spinner would.
        if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing()) {
            try {
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /** Types into the text field of the open dialog (such fields often have no id). */
    public void typeInDialog(String text) {
        EditText e = dialog() == null ? null : findEditText(dialog().getWindow().getDecorView());
        if (e == null) throw new AssertionError("no dialog with a text field on\n" + screen());
        e.setText(text);
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /**
     * The camera app answers the top activity's capture request: it writes a small JPEG to the
     * request's EXTRA_OUTPUT and returns RESULT_OK.
     */
    public void takePhoto() throws IOException {
        Request request = request(MediaStore.ACTION_IMAGE_CAPTURE);
        if (request == null) throw new AssertionError("the camera was not asked for a picture on\n" + screen());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        OutputStream out = app.getContentResolver().openOutputStream(output);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        try {
            out.close();
        } catch (RuntimeException e) {
            // The bytes are written; closing a provider's descriptor needs --add-opens java.io on JDK 17.
        }
        answer(request, new Intent());
    }

    public void tick(String idName) {
        CheckBox c = view(idName);
        c.setChecked(true);
    }

    /** Taps the view with this text (or @id), or its nearest clickable parent; then lets the app run. */
    public void click(String what) {
        View v = what.startsWith("@") ? view(what.substring(1)) : findScrolling(what);
        if (clickListItem(v)) return;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isEnabled()) throw new AssertionError("'" + what + "' is disabled on\n" + screen());
        v.performClick();
        settle();
    }

    /** The view that reads this text; lists are scrolled to it when it is not on the screen. */
    private View findScrolling(String text) {
        View v = find(root(), text);
        List<View> lists = new ArrayList<>();
        collectLists(root(), lists);
        for (View list : lists) {
            int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() == null ? 0
                    : ((RecyclerView) list).getAdapter().getItemCount() : ((AbsListView) list).getCount();
            for (int position = 0; v == null && position < count; position++) {
                if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
                else ((AbsListView) list).setSelection(position);
                shadowOf(Looper.getMainLooper()).idle();
                v = find(root(), text);
            }
        }
        if (v == null) throw new AssertionError("nothing reads '" + text + "' on\n" + screen());
        return v;
    }

    private static void collectLists(View v, List<View> lists) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView || v instanceof AbsListView) lists.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), lists);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Chooses the toolbar or options-menu item with this title. */
    public void menu(String title) {
        Menu menu = null;
        Toolbar toolbar = findToolbar(current().getWindow().getDecorView());
        if (toolbar != null) menu = toolbar.getMenu();
        if (menu == null || menu.size() == 0) menu = shadowOf(current()).getOptionsMenu();
        MenuItem item = menu == null ? null : findItem(menu, title);
        if (item == null) throw new AssertionError("no menu item '" + title + "' on\n" + screen());
        // An item that the screen leaves unhandled goes to the listener that a screen gave its toolbar,
        // else opens its action view (a search field), as a tap does.
        if (!current().onOptionsItemSelected(item) && !(toolbar != null && menu == toolbar.getMenu() && ownListener(toolbar)
                && menu.performIdentifierAction(item.getItemId(), 0)) && item.getActionView() != null) item.expandActionView();
        settle();
    }

    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && title.equalsIgnoreCase(item.getTitle().toString())) return item;
            if (item.hasSubMenu()) {
                MenuItem sub = findItem(item.getSubMenu(), title);
                if (sub != null) return sub;
            }
        }
        return null;
    }

    private static Toolbar findToolbar(View v) {
        if (v instanceof Toolbar) return (Toolbar) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Toolbar t = findToolbar(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    // ------------------------------------------------------------------ what the device and other apps give

    /** A fix as the fused location provider gives it, to the app's own LocationListener. */
    public void location(double latitude, double longitude) {
        location(latitude, longitude, false);
    }

    public void location(double latitude, double longitude, boolean mock) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setMock(mock);
        RalrazoApplication application = (RalrazoApplication) app;
        if (application.locAssistant == null) throw new AssertionError("the app does not listen for locations yet");
        application.locAssistant.onLocationChanged(fix);
        settle();
    }

    /** The newest unanswered request for a result whose action (or its chooser's) is one of these. */
    private Request request(String... actions) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Intent intent = requests.get(i).intent;
            if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null)
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (Arrays.asList(actions).contains(intent.getAction())) return requests.get(i);
        }
        return null;
    }

    private void answer(Request request, Intent data) {
        requests.remove(request);
        shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
    }

    /**
     * The open file or gallery picker returns this file as pickers do: a content Uri (here the app's
     * FileProvider over a copy in its cache) that gives the file's name and type.
     */
    public void pick(File file) {
        Request request = request(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK);
        if (request == null) throw new AssertionError("no file was asked for on\n" + screen());
        if (!file.isFile()) throw new AssertionError("no file " + file);
        File shared = new File(app.getCacheDir(), file.getName());
        try {
            java.nio.file.Files.copy(file.toPath(), shared.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answer(request, new Intent().setData(androidx.core.content.FileProvider.getUriForFile(app, app.getPackageName() + ".provider", shared))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** A push message with these data keys, as Firebase Cloud Messaging delivers it to the app's service. */
    public void push(Map<String, String> data) {
        FirebaseInitInstanceService service = Robolectric.setupService(FirebaseInitInstanceService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        settle();
    }

    /** Sets the open date picker (platform, library or month picker) to this date and confirms it. */
    public void date(int year, int month, int day) {
        Dialog d = dialog();
        DatePicker date = d == null ? null : findView(d.getWindow().getDecorView(), DatePicker.class);
        NumberPicker months = d == null ? null : d.findViewById(R.id.pickerMonth);
        if (date != null) date.updateDate(year, month - 1, day);
        else if (months != null) {
            months.setValue(months.getMinValue() + month - 1);
            ((NumberPicker) d.findViewById(R.id.pickerYear)).setValue(year);
        } else throw new AssertionError("no date picker is open on\n" + screen());
        confirm(d);
    }

    /** Sets the open time picker to this time and confirms it. */
    public void time(int hour, int minute) {
        Dialog d = dialog();
        TimePicker time = d == null ? null : findView(d.getWindow().getDecorView(), TimePicker.class);
        if (time == null) throw new AssertionError("no time picker is open on\n" + screen());
        // A picker shown again (a screen's reused dialog) may pass over the first hour that it is given.
        for (int i = 0; i < 3 && time.getHour() != hour; i++) time.setHour(hour);
        time.setMinute(minute);
        confirm(d);
    }

    private void confirm(Dialog d) {
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static <V extends View> V findView(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = findView(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Chooses the item that reads this text in the spinner (or other adapter view) with this id. */
    public void select(String idName, String text) {
        choose(view(idName), text);
    }

    private void choose(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            String label = item instanceof TextView ? ((TextView) item).getText().toString() : String.valueOf(adapter.getItem(i));
            if (label.equals(text) || String.valueOf(adapter.getItem(i)).equals(text)) {
                // A spinner tells its listener once, after layout, as on a device (Robolectric's
                // setSelection(int) also tells it at once).
                if (list instanceof android.widget.AbsSpinner) ((android.widget.AbsSpinner) list).setSelection(i, false);
                else list.setSelection(i);
                settle();
                return;
            }
            labels.add(label);
        }
        throw new AssertionError("no item '" + text + "' in " + list + ", only " + labels);
    }

    /** A long press on the view that reads this text (or its nearest long-clickable parent). */
    public void hold(String text) {
        View v = findScrolling(text);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        settle();
    }

    /** The user's finger draws a stroke across the signature pad with this id. */
    public void sign(String idName) {
        View pad = view(idName);
        if (pad.getWidth() == 0 || pad.getHeight() == 0) throw new AssertionError("@" + idName + " is not laid out");
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = pad.getWidth() * (0.1f + 0.08f * i);
            float y = pad.getHeight() * (0.5f + (i % 2 == 0 ? -0.2f : 0.2f));
            MotionEvent e = MotionEvent.obtain(down, down + i * 30L, action, x, y, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /**
     * Lets this much of the app's time pass: the main looper's clock (timers, handlers), each
     * 90 s wait of the tracking service's loop, and WorkManager's periodic work as it comes due.
     */
    public void passTime(int seconds) {
        for (int s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            followActivities();
            followServices();
            serviceClockMillis += 1000;
            if (serviceClockMillis >= 90000) {
                serviceClockMillis = 0;
                for (ServiceController<? extends Service> service : services.values()) wake(service.get());
            }
            runDueWork(1000);
        }
        settle();
    }

    private static void wake(Service service) {
        synchronized (service) {
            service.notifyAll();
        }
    }

    /** The running instance of one of the app's services, or null when nothing started it. */
    public <S extends Service> S service(Class<S> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** Creates the app's services as they are started and hands them each start command. */
    private boolean followServices() {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null || !name.startsWith("com.ralrazo.") && !name.startsWith("com.torlarex.")) continue;
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.withIntent(intent).startCommand(0, services.size() + (int) (serviceClockMillis / 1000));
            changed = true;
        }
        return changed;
    }

    /**
     * Runs the app's enqueued periodic work whose period has passed, as the job scheduler would (on
     * a worker thread, where WorkManager reads its database).
     */
    private void runDueWork(long millis) {
        Thread thread = new Thread(() -> {
            try {
                androidx.work.impl.WorkManagerImpl work = androidx.work.impl.WorkManagerImpl.getInstance(app);
                for (androidx.work.WorkInfo info : work.getWorkInfos(androidx.work.WorkQuery.fromStates(androidx.work.WorkInfo.State.ENQUEUED)).get()) {
                    androidx.work.impl.model.WorkSpec spec = work.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString());
                    if (spec == null || !spec.isPeriodic()) continue;
                    long passed = workClockMillis.merge(info.getId(), millis, Long::sum);
                    if (passed < spec.intervalDuration) continue;
                    workClockMillis.put(info.getId(), 0L);
                    ((androidx.work.Worker) Class.forName(spec.workerClassName)
                            .getConstructor(android.content.Context.class, androidx.work.WorkerParameters.class)
                            .newInstance(app, new androidx.work.WorkerParameters(info.getId(), spec.input, info.getTags(),
                                    new androidx.work.WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                                    work.getWorkTaskExecutor(), work.getConfiguration().getWorkerFactory(), null, null)))
                            .doWork();
                }
            } catch (ReflectiveOperationException | java.util.concurrent.ExecutionException e) {
                throw new IllegalStateException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the map stand-ins on the screen hold: each marker (title and position) and the camera. */
    public List<String> mapItems() {
        List<String> items = new ArrayList<>();
        if (!(current() instanceof FragmentActivity)) return items;
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) current()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f.isAdded()) fragments.addAll(f.getChildFragmentManager().getFragments());
            if (!(f instanceof SupportMapFragment)) continue;
            GoogleMap map = field(f, SupportMapFragment.class, "map");
            List<Marker> markers = field(map, GoogleMap.class, "markers");
            for (Marker m : markers)
                items.add(m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude);
            LatLng camera = field(map, GoogleMap.class, "cameraTarget");
            float zoom = field(map, GoogleMap.class, "cameraZoom");
            items.add("camera " + camera.latitude + "," + camera.longitude + " zoom " + zoom);
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the app has sent to the paired printer, as text (printer commands left out). */
    public String printed() {
        drainPrinter();
        byte[] bytes = printedBytes.toByteArray();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0x1b || bytes[i] == 0x1d) i += bytes[i] == 0x1d && i + 1 < bytes.length && bytes[i + 1] == 'V' ? 3 : 2;
            else if (bytes[i] == '\n' || (bytes[i] & 0xff) >= 0x20) text.write(bytes[i]);
        }
        return new String(text.toByteArray(), java.nio.charset.Charset.forName("GBK"));
    }

    /** Reads what the app wrote to the printer's socket, so that its writes never wait. */
    private void drainPrinter() {
        try {
            BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            byte[] buffer = new byte[4096];
            for (int n; sink.available() > 0 && (n = sink.read(buffer, 0, Math.min(buffer.length, sink.available()))) > 0; )
                printedBytes.write(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A posted notification as the device shows it, "title: text" (an expanded style's when it has no plain ones). */
    public static String shown(android.app.Notification n) {
        CharSequence title = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
        CharSequence text = n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        return (title != null ? title : n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE_BIG)) + ": "
                + (text != null ? text : n.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT));
    }

    /**
     * Play services' activity recognition detects this activity (a DetectedActivity type) and hands
     * the result to the service that the app's recognition request names.
     */
    public void recognize(int activityType, int confidence) {
        com.google.android.gms.location.ActivityRecognitionResult result = new com.google.android.gms.location.ActivityRecognitionResult(
                new com.google.android.gms.location.DetectedActivity(activityType, confidence), System.currentTimeMillis(), SystemClock.elapsedRealtime());
        app.startService(new Intent(app, com.torlarex.common.ActivityRecognizedService.class).putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToBytes(result)));
        settle();
    }

    /**
     * Answers a question of a form that the code builds (fields with no id): the text field whose
     * hint reads label, or else the first text field or spinner after the text label (lists are
     * scrolled to it), gets the value, typed or as the item that reads it; a picture there is
     * tapped (to take a photo).
     */
    public void answer(String label, String value) {
        List<View> order = new ArrayList<>();
        inOrder(root(), order);
        int from = -1;
        for (int i = 0; from < 0 && i < order.size(); i++)
            if (order.get(i) instanceof EditText && label.equals(String.valueOf(((EditText) order.get(i)).getHint()))) from = i;
        if (from < 0) {
            View start = findScrolling(label);
            order.clear();
            inOrder(root(), order);
            from = order.indexOf(start) + 1;
        }
        for (View v : order.subList(from, order.size())) {
            if (v instanceof EditText) {
                ((EditText) v).setText(value);
                settle();
                return;
            }
            if (v instanceof AdapterView) {
                choose((AdapterView<?>) v, value);
                return;
            }
            if (v instanceof ImageView && v.isClickable()) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no field after '" + label + "' on\n" + screen());
    }

    private static void inOrder(View v, List<View> order) {
        if (v.getVisibility() != View.VISIBLE) return;
        order.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) inOrder(((ViewGroup) v).getChildAt(i), order);
    }

    private int downloadsDone;

    /**
     * The system's download manager at work: each request that the app enqueued since the last
     * call is fetched into its destination file; returns those files.
     */
    public List<File> downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
        List<File> files = new ArrayList<>();
        for (; downloadsDone < manager.getRequestCount(); downloadsDone++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(downloadsDone));
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new AssertionError("the download of " + request.getUri() + " failed: " + e);
            }
            files.add(file);
        }
        return files;
    }

    /** The user flings the shown list with this id down to the end of its rows (a list that pages loads more). */
    public void scroll(String idName) {
        List<View> lists = new ArrayList<>();
        collectLists(root(), lists);
        for (View list : lists)
            if (list.getId() != View.NO_ID && app.getResources().getResourceEntryName(list.getId()).equals(idName)) {
                if (list instanceof RecyclerView) list.scrollBy(0, 1 << 20);
                else ((AbsListView) list).scrollListBy(1 << 20);
                settle();
                return;
            }
        throw new AssertionError("no list @" + idName + " on\n" + screen());
    }

    /** Chooses the item that reads this text in the drop-down of the text field with this id. */
    public void choose(String idName, String text) {
        android.widget.AutoCompleteTextView field = view(idName);
        android.widget.ListView list = new android.widget.ListView(app);
        list.setAdapter(field.getAdapter());
        List<String> labels = new ArrayList<>();
        for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(field.getAdapter().getItem(i)));
            if (labels.get(i).equals(text)) {
                field.setText(text, false);
                field.getOnItemClickListener().onItemClick(list, null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("@" + idName + " has no item '" + text + "', only " + labels);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(View v, int id, Class<?> type) {
        if (v.getId() == id && v.isShown() && type.isInstance(v)) return (V) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = shown(((ViewGroup) v).getChildAt(i), id, type);
                if (found != null) return found;
            }
        return null;
    }

    /** The text field with this id that is on the screen (a label elsewhere may hold the same id). */
    private EditText field(String idName) {
        try {
            EditText e = shown(root(), R.id.class.getField(idName).getInt(null), EditText.class);
            return e != null ? e : view(idName);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no id " + idName);
        }
    }

    /** A tap on a row of a list (ListView, GridView) that holds no clickable view goes to the list's item listener, as a touch does. */
    private boolean clickListItem(View v) {
        for (View row = v; row.getParent() instanceof View && !row.isClickable(); row = (View) row.getParent()) {
            if (row.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
        }
        return false;
    }

    /** The user taps the posted notification with this title (as the device shows it): the activities of its content intent start, last on top. */
    @SuppressWarnings("unchecked")
    public void tapNotification(String title) throws ClassNotFoundException {
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications())
            if (shown(n).startsWith(title + ": ")) {
                for (Intent intent : shadowOf(n.contentIntent).getSavedIntents())
                    start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                settle();
                return;
            }
        throw new AssertionError("no notification '" + title + "' on\n" + screen());
    }

    /** The user leaves the open camera without taking a picture: it returns RESULT_CANCELED. */
    public void cancelPhoto() {
        Request request = request(MediaStore.ACTION_IMAGE_CAPTURE);
        if (request == null) throw new AssertionError("the camera was not asked for a picture on\n" + screen());
        requests.remove(request);
        shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        settle();
    }

    /** What the charts on the screen hold: each one's data set label, then each point's x label and value. */
    public List<String> charts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof com.github.mikephil.charting.charts.Chart && ((com.github.mikephil.charting.charts.Chart<?>) v).getData() != null) {
            com.github.mikephil.charting.data.ChartData<?> data = ((com.github.mikephil.charting.charts.Chart<?>) v).getData();
            List<String> points = new ArrayList<>();
            for (int i = 0; i < data.getDataSet().getEntries().size(); i++)
                points.add((i < data.getXVals().size() ? data.getXVals().get(i) : "-") + " "
                        + new java.text.DecimalFormat("0.##").format(data.getDataSet().getEntries().get(i).getVal()));
            out.add((data.getDataSet().getLabel().isEmpty() ? "" : data.getDataSet().getLabel() + ": ") + String.join(", ", points));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(charts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Whether a screen gave this toolbar its own item listener (not the action bar's, which is the options menu). */
    private static boolean ownListener(Toolbar toolbar) {
        try {
            java.lang.reflect.Field listener = Toolbar.class.getDeclaredField("mOnMenuItemClickListener");
            listener.setAccessible(true);
            Object own = listener.get(toolbar);
            return own != null && !own.getClass().getName().startsWith("androidx.appcompat.app.ToolbarActionBar");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
