/*
 * Stand-in for the host app's activity manager, under Robolectric: it opens the plug-in's pages the way
 * the host does (by route key through the RouterService, or by activity class name), keeps the stack of
 * pages, starts what a page starts, hands results back to the page below, and lets a caller type, tap,
 * print what a page shows and draw it to a PNG. Used by the start command (Launcher) and by the tests.
 */
package com.solnorix.stubs.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.stubs.server.BizDomain;
import com.solnorix.stubs.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HostDriver {
    private static final String PACKAGE = "com.solnorix.phantom.plugin.enterprisebusiness";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<String> hostLog = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private int toastsSeen;

    public HostDriver() {
        StubServer.start();
        StubServer.reset();
        HostStandIn.reset();
    }

    /** Opens a route key ("epp_ent_detail") or an activity class name, with "k=v" query values. */
    public HostDriver open(String target, String... query) {
        if (target.contains(".")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(PACKAGE, target));
            for (String kv : query) {
                int i = kv.indexOf('=');
                String key = kv.substring(0, i);
                String value = kv.substring(i + 1);
                int brace = kv.indexOf('{', i);
                if (brace > i + 1 && kv.endsWith("}")) {
                    // "key=Bean{json}": a Serializable bean of the plug-in's bean package, as the host puts it
                    intent.putExtra(key, (java.io.Serializable) new com.google.gson.Gson().fromJson(
                            kv.substring(brace), beanClass(kv.substring(i + 1, brace))));
                } else if (value.matches("-?\\d+")) {
                    // a whole number as an int, as the host puts account_count
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    // text; a whole number in single quotes ('7001') stays text
                    intent.putExtra(key, value.replaceAll("^'(.*)'$", "$1"));
                }
            }
            push(intent, null);
        } else {
            Uri.Builder uri = Uri.parse("wlqq://activity/" + target).buildUpon();
            for (String kv : query) {
                int i = kv.indexOf('=');
                uri.appendQueryParameter(kv.substring(0, i), kv.substring(i + 1));
            }
            AdminHostService.getInstance().openRoute(uri.build().toString());
        }
        return settle();
    }

    /** Opens a business editor's route for this enterprise and business code. */
    public HostDriver openBiz(String route, long entId, String bizCode) {
        return open(route, "key_ent_id=" + entId, "key_biz_type=" + bizCode);
    }

    /** The stand-in server's records of this enterprise and business code, oldest first. */
    public static List<JsonObject> bizRecords(long entId, String bizCode) {
        return BizDomain.records(StubServer.store(), entId, bizCode);
    }

    /** The data of the first such record. */
    public static JsonObject bizData(long entId, String bizCode) {
        return bizRecords(entId, bizCode).get(0).getAsJsonObject("bizData");
    }

    private static Class<?> beanClass(String name) {
        try {
            return Class.forName(PACKAGE + ".bean." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Sets the text of the view with this id name on the top window. */
    public HostDriver type(String idName, String text) {
        TextView view = (TextView) find(idName);
        view.requestFocus();
        view.setText(text);
        return settle();
    }

    /** Taps the view with this id name, or else the view that shows this text. */
    public HostDriver tap(String idNameOrText) {
        View view = findOrNull(idNameOrText);
        if (view == null) {
            view = findByText(idNameOrText);
        }
        if (view == null) {
            throw new AssertionError("nothing to tap: " + idNameOrText + "\n" + texts());
        }
        if (view instanceof CompoundButton) {
            // pressed while it toggles, as under a finger (listeners may skip changes made by code)
            view.setPressed(true);
            ((CompoundButton) view).toggle();
            view.setPressed(false);
        } else {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View
                    && !(clickable.getParent() instanceof AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            if (clickable.getParent() instanceof AdapterView && !clickable.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) clickable.getParent();
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
            } else {
                clickable.performClick();
            }
        }
        return settle();
    }

    /** Presses the keyboard's action key (its imeOptions, e.g. search) in the field with this id name. */
    public HostDriver ime(String idName) {
        TextView view = (TextView) find(idName);
        view.onEditorAction(view.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return settle();
    }

    /** Moves focus off the view with this id name, as a user leaving the field does. */
    public HostDriver leave(String idName) {
        View view = find(idName);
        view.requestFocus();
        view.clearFocus();
        return settle();
    }

    /** Taps row `position` of the list with this id name (header rows count). */
    public HostDriver tapRow(String idName, int position) {
        AdapterView<?> list = (AdapterView<?>) find(idName);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return settle();
    }

    /** Taps the view with this id name or text, and checks that exactly this message was shown. */
    public HostDriver tapShows(String idOrText, int message) {
        newToasts();
        tap(idOrText);
        assertEquals(Collections.singletonList(text(message)), newToasts());
        return this;
    }

    /**
     * A finger on the view with this id name going down at the first y, through the others, and up at
     * the last.
     */
    public HostDriver drag(String idName, float... ys) {
        View view = find(idName);
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, 100, ys[i], 0);
            view.onTouchEvent(event);
            event.recycle();
        }
        return settle();
    }

    /** Scrolls the list with this id name to its last row. */
    public HostDriver scroll(String listId) {
        AbsListView list = (AbsListView) find(listId);
        list.setSelection(list.getCount() - 1);
        return settle();
    }

    public HostDriver back() {
        top().onBackPressed();
        return settle();
    }

    /** Runs the main looper until the pages, the host and the server are quiet. */
    public HostDriver settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            while (toasts.size() < shown.size()) {
                toasts.add(ReflectionHelpers.<String>getField(Shadow.extract(shown.get(toasts.size())), "text"));
            }
            busy |= startPending();
            busy |= finishDone();
            busy |= requestsInFlight();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            } else {
                sleep(20);
            }
        }
        return this;
    }

    /** True while a request thread is talking to the server (idle pool threads wait instead). */
    private static boolean requestsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("WlqqTask") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private boolean startPending() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started = true;
            ComponentName component = intent.getComponent();
            if (component != null && component.getClassName().startsWith(PACKAGE)) {
                push(intent, top());
            } else {
                hostLog.add("host: " + intent);
            }
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Activity caller) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            requests.add(caller == null ? null : intent);
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private boolean finishDone() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            changed = true;
            ShadowActivity shadow = shadowOf(activity);
            Intent request = requests.remove(i);
            stack.remove(i);
            controller.pause().stop().destroy();
            if (request != null && i > 0) {
                Activity caller = stack.get(i - 1).get();
                try {
                    shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                } catch (RuntimeException e) {
                    // a page started with startActivity (no request code) gets no result
                }
            }
        }
        return changed;
    }

    public View find(String idName) {
        View view = findOrNull(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on the top page\n" + texts());
        }
        return view;
    }

    private View findOrNull(String idName) {
        int hash = idName.indexOf('#');
        if (hash > 0) {
            // "id#n": the n-th shown view (from 1) with that id, where a page repeats an id
            List<View> found = new ArrayList<>();
            for (View root : topWindows()) {
                findAll(root, RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(idName.substring(0, hash), "id", PACKAGE), found);
            }
            int n = Integer.parseInt(idName.substring(hash + 1));
            return n <= found.size() ? found.get(n - 1) : null;
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", PACKAGE);
        if (id == 0) {
            return null;
        }
        List<View> roots = topWindows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static void findAll(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private View findByText(String text) {
        List<View> roots = topWindows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findByText(roots.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The windows of the top page: its own, then the dialogs and popups shown over it. */
    private List<View> topWindows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            roots.addAll((List<View>) views.get(instance));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Activity top = top();
        int from = top == null ? 0 : Math.max(0, roots.indexOf(top.getWindow().getDecorView()));
        return new ArrayList<>(roots.subList(from, roots.size()));
    }

    /** The texts the top page shows now, one per line, "id: text" where the view has an id name. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("== page ").append(top == null ? "(none)" : top.getClass().getSimpleName()).append('\n');
        for (View root : topWindows()) {
            collect(root, out);
        }
        for (String line : hostLog) {
            out.append(line).append('\n');
        }
        for (int i = toastsSeen; i < toasts.size(); i++) {
            out.append("toast: ").append(toasts.get(i)).append('\n');
        }
        return out.toString();
    }

    /** The plug-in's string with this resource id. */
    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Toast texts shown since the last call. */
    public List<String> newToasts() {
        List<String> out = new ArrayList<>(toasts.subList(toastsSeen, toasts.size()));
        toastsSeen = toasts.size();
        return out;
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (shown.length() > 0) {
                String name = idName(view);
                out.append(name == null ? "" : name + ": ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the top page with its dialogs and popups into a PNG file. */
    public File snapshot(File file) {
        List<View> roots = topWindows();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
