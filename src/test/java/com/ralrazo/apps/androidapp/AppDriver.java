package com.ralrazo.apps.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.splash.SplashActivity;
import com.torlarex.common.RalrazoRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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

    public AppDriver() throws java.io.IOException {
        backend = Backend.start(0);
        Settings.baseUrl = backend.baseUrl();
        Settings.azureStorageEndpoint = backend.baseUrl() + "/storage/";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // What the device gives: an ANDROID_ID and a camera.
        Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        forgetLastDevice();
        network = ((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The device's sticky connectivity broadcast, which screens receive when they register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Tests share one process, so what the app keeps in statics would outlive a test: the Room
     * database (opened on the last test's files) and FileProvider's folders are made anew.
     */
    private void forgetLastDevice() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field database = RalrazoRoomDatabase.class.getDeclaredField("INSTANCE");
            database.setAccessible(true);
            ((RalrazoApplication) app).ralrazoRoomDatabase.close();
            database.set(null, null);
            ((RalrazoApplication) app).ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(app);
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
        backend.stop();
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
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
                changed = true;
            } else if (next != null) {
                try {
                    start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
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
        return sb.toString();
    }

    // ------------------------------------------------------------------ what the user does

    public <V extends View> V view(String idName) {
        try {
            int id = R.id.class.getField(idName).getInt(null);
            V v = root().findViewById(id);
            if (v == null) v = current().findViewById(id);
            if (v == null) throw new AssertionError("no view @" + idName + " on\n" + screen());
            return v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no id " + idName);
        }
    }

    /** Taps into the field with that R.id name and types the text. */
    public void type(String idName, String text) {
        EditText e = view(idName);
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
        Activity top = current();
        ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()))
            throw new AssertionError("the camera was not asked for a picture on\n" + screen());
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
        shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        settle();
    }

    public void tick(String idName) {
        CheckBox c = view(idName);
        c.setChecked(true);
    }

    /** Taps the view with this text (or @id), or its nearest clickable parent; then lets the app run. */
    public void click(String what) {
        View v = what.startsWith("@") ? view(what.substring(1)) : find(root(), what);
        if (v == null) throw new AssertionError("nothing reads '" + what + "' on\n" + screen());
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
            v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            // A row of a list: the list hears the tap as an item click.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else v.performClick();
        settle();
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
        current().onOptionsItemSelected(item);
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

    /**
     * Taps into the visible text field that shows this hint, or else the first one below a label
     * that reads it (fields a screen builds without an id), and types the text.
     */
    public void fill(String hintOrLabel, String text) {
        List<View> views = new ArrayList<>();
        visible(root(), views);
        boolean belowLabel = false;
        for (View v : views) {
            if (v instanceof EditText && (belowLabel || hintOrLabel.contentEquals(String.valueOf(((EditText) v).getHint())))) {
                v.requestFocus();
                ((EditText) v).setText(text);
                return;
            }
            belowLabel |= v instanceof TextView && hintOrLabel.contentEquals(((TextView) v).getText());
        }
        throw new AssertionError("no field '" + hintOrLabel + "' on\n" + screen());
    }

    private static void visible(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visible(((ViewGroup) v).getChildAt(i), out);
    }
}
