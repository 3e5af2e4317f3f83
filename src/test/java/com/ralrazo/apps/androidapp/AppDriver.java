package com.ralrazo.apps.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrazo.apps.androidapp.activities.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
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
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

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
        // The device's sticky connectivity broadcast, which screens receive when they register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts the launcher activity and lets the app run until it rests. */
    public AppDriver launch() {
        start(SplashActivity.class, null);
        settle();
        return this;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                if (i == stack.size() - 1) stack.get(i).pause().stop();
                stack.get(i).destroy();
            } catch (RuntimeException ignored) {
            }
        }
        stack.clear();
        backend.stop();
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

    /** Runs the app until the condition holds; fails after ten seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
            if (next != null && next.getComponent() != null) {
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

    public void type(String idName, String text) {
        EditText e = view(idName);
        e.setText(text);
    }

    public void tick(String idName) {
        CheckBox c = view(idName);
        c.setChecked(true);
    }

    /** Taps the view with this text (or @id), or its nearest clickable parent; then lets the app run. */
    public void click(String what) {
        View v = what.startsWith("@") ? view(what.substring(1)) : find(root(), what);
        if (v == null) throw new AssertionError("nothing reads '" + what + "' on\n" + screen());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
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
        if (d != null) d.cancel();
        else current().onBackPressed();
        settle();
    }
}
