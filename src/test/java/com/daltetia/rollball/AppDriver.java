/*
 * Runs the app's activities, services and videos in Robolectric as the system would, and gives
 * tests user-level actions. click, type, back and clickItem act on a view from the top dialog, the
 * latest popup or the foreground activity, then call settle(). settle() repeats step() until the
 * main looper, started activities and services, playback and non-system threads stay quiet. step()
 * turns started intents into controllers on the stack, runs services, advances a VideoView, and
 * tears down finishing activities while delivering their results. Console output is teed into a
 * shared buffer, and messages() reads it.
 */
package com.daltetia.rollball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.libVigame.VigameStartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays Android's part for the app in Robolectric: starts the activities it asks for, finishes them, delivers results. */
public class AppDriver {
    /**
     * Writes every byte to the wrapped stream and also into captured. Access to captured is
     * synchronized because app threads print while messages() reads. Autoflush is on.
     */
    private static class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (captured) {
                        captured.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (captured) {
                        captured.write(b, off, len);
                    }
                }
            }, true);
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intents whose activity or service class cannot be loaded, in start order. Tests read them as
     * hand-offs to other apps.
     */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Class names of the activities started, in order.
     */
    public final List<String> started = new ArrayList<>();
    /**
     * Controllers from bottom to top, and foreground() is the last one.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The activity that was on top when each was started, or null for the first. Used to deliver
     * results.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /**
     * -1 for starts not made for a result. Only codes >= 0 get a result back.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * The permission request grantAll last answered, so the same request is never answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Per-view playback state, laid out as described in playVideo.
     */
    private final Map<VideoView, long[]> playbacks = new HashMap<>();
    /**
     * Rising startId handed to each onStartCommand.
     */
    private int serviceStarts;

    /**
     * Static, so the one tee serves every driver. launch() empties it.
     */
    private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    /** The UnitySendMessage lines printed since the last launch. */
    public static List<String> messages() {
        List<String> lines = new ArrayList<>();
        String text;
        synchronized (captured) {
            // Decodes the whole buffer on each call. Lines are split on \n only.
            text = captured.toString(StandardCharsets.UTF_8);
        }
        for (String line : text.split("\n")) {
            if (line.startsWith("UnitySendMessage ")) lines.add(line);
        }
        return lines;
    }

    public static AppDriver launch() {
        // Installs the tee once per JVM. A System.out that is already a Tee is not wrapped again.
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
        forgetFileProviderPaths();
        synchronized (captured) {
            captured.reset();
        }
        AppDriver driver = new AppDriver();
        // Request code -1 marks the launcher start as not for a result.
        driver.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(driver.app, VigameStartActivity.class), -1);
        driver.settle();
        return driver;
    }

    /** As a new process does: FileProvider would keep the dirs of the test that first used it. */
    private static void forgetFileProviderPaths() {
        try {
            // Clears FileProvider's static sCache map by reflection. Any reflection failure
            // becomes an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app and goes as a user through consent and permissions into the game, putting off the update. */
    public static AppDriver startGame() {
        AppDriver driver = launch();
        driver.click("vigame_protocol_agree");
        driver.click("vigame_permission_request");
        driver.grantAll();
        // The android: prefix makes view() look up the platform id.
        driver.click("android:button2");
        return driver;
    }

    /** The requests the stand-in server has seen, one line each: method, host+path?query, body. */
    public static List<String> serverRequests() {
        try (InputStream in = new URL("http://localhost/admin/requests").openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty log gives an empty list rather than one empty line. The list from
            // Arrays.asList is fixed-size, so callers cannot remove from it.
            return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\n"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Settles until the stand-in server has seen a request holding the text (each request ends with "\n"): a background thread may send it late. */
    public boolean requested(String text) {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; settle()) {
            // Appending \n after the joined log lets a text ending in \n match the last request
            // too.
            if ((String.join("\n", serverRequests()) + "\n").contains(text)) return true;
        }
        return false;
    }

    public Activity foreground() {
        // null before launch or after the whole stack has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog, and the first one still showing wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        boolean singleTask;
        // Permission requests are answered by grantAll, so they start nothing here.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return;
        try {
            // A missing component, a class that is not on the classpath, or no manifest entry all
            // throw, and the intent goes to external.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            external.add(intent);
            return;
        }
        Activity caller = foreground();
        // For a singleTask activity already on top and not finishing, the intent reaches it
        // through onNewIntent instead of a second instance being stacked.
        if (singleTask && caller != null && caller.getClass() == type && !caller.isFinishing()) {
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        // The caller is paused before the new activity is set up and stopped after it, following
        // the platform's lifecycle order.
        ActivityController<? extends Activity> below = caller == null ? null : stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) below.stop();
        stack.add(controller);
        started.add(type.getName());
        callers.put(controller.get(), caller);
        requestCodes.put(controller.get(), requestCode);
    }

    public boolean step() {
        // Runs the main-looper tasks that are due before looking at what they started.
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // foreground() is read again on each turn, so starts made by an activity this loop just
        // created are picked up too.
        while (foreground() != null && (next = shadowOf(foreground()).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
            changed = true;
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            try {
                // Each service gets create() and then one onStartCommand with the next startId.
                // The shown code never stops or destroys them.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                        .create().startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException e) {
                external.add(service);
            }
            changed = true;
        }
        changed |= playVideo();
        // Walks from the top down, so removing entry i does not shift entries that are still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            // Only the top activity is resumed, so only it needs a pause first.
            if (top) controller.pause();
            Activity caller = callers.remove(activity);
            int requestCode = requestCodes.remove(activity);
            // Results go only to callers still on the stack and only for codes >= 0. The intent
            // passed along names the finished activity's class.
            if (caller != null && requestCode >= 0 && stack.contains(controllerOf(caller))) {
                ShadowActivity result = shadowOf(activity);
                shadowOf(caller).receiveResult(new Intent(app, activity.getClass()), result.getResultCode(), result.getResultIntent());
            }
            // The new top is restarted and resumed before the finished one is stopped and
            // destroyed, as on a device.
            if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            if (top) controller.stop();
            controller.destroy();
            changed = true;
        }
        return changed;
    }

    /**
     * Plays Android's media player for the VideoView on screen: opens its file, prepares with the duration the file
     * gives, plays in real time while started (the screen is busy meanwhile) and completes; a re-opened (resumed)
     * video that was completed plays again.
     */
    private boolean playVideo() {
        VideoView view = foreground() == null ? null : find(foreground().getWindow().getDecorView(), VideoView.class);
        ShadowVideoView video = view == null ? null : shadowOf(view);
        if (video == null || video.getVideoPath() == null) return false;
        long[] playback = playbacks.get(view); // duration, played, last tick, completed, playing at the last tick
        long now = System.currentTimeMillis();
        // A view seen for the first time, or a completed video whose state is back at RESUME, is
        // opened anew with progress 0.
        if (playback == null || playback[3] == 1 && video.getCurrentVideoState() == ShadowVideoView.RESUME) {
            playback = new long[]{mp4Duration(video.getVideoPath()), 0, now, 0, 0};
            playbacks.put(view, playback);
            // A file with no usable duration counts as completed at once and goes to the error
            // listener instead of onPrepared.
            if (playback[0] <= 0) {
                playback[3] = 1;
                if (video.getOnErrorListener() != null) video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } else {
                video.setDuration((int) playback[0]);
                if (video.getOnPreparedListener() != null) video.getOnPreparedListener().onPrepared(new MediaPlayer());
            }
            // Opening counts as a change, so settle() keeps running.
            return true;
        }
        if (playback[3] == 1) return false;
        boolean playing = video.getCurrentVideoState() == ShadowVideoView.START;
        // Adds only the time between two ticks that both found the video playing. Ticks at 1000
        // and 1010 ms while started add 10 ms, and a tick while paused adds nothing.
        if (playing && playback[4] == 1) playback[1] += now - playback[2];
        playback[2] = now;
        playback[4] = playing ? 1 : 0;
        // Returning whether it is playing keeps settle() busy for the whole run, so a 3000 ms
        // video holds settle for about 3 s of wall time.
        if (playback[1] < playback[0]) return playing;
        playback[3] = 1;
        if (video.getOnCompletionListener() != null) video.getOnCompletionListener().onCompletion(new MediaPlayer());
        return true;
    }

    /** The duration in ms of an MP4 file (its movie header), or -1 when it is not one. */
    private static long mp4Duration(String path) {
        try {
            byte[] data = Files.readAllBytes(Paths.get(path));
            // ISO-8859-1 maps each byte to one char, so the string index is the byte offset of the
            // mvhd type.
            int i = new String(data, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            // i + 36 is the end of the version-1 duration, the farthest field read.
            if (i < 0 || i + 36 > data.length) return -1;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // The byte after the type is the version. Version 1 stores 64-bit times, with the
            // timescale at +24 and the duration at +28. Version 0 stores 32-bit ones at +16 and
            // +20.
            boolean v1 = data[i + 4] == 1;
            long scale = buffer.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
            long duration = v1 ? buffer.getLong(i + 28) : buffer.getInt(i + 20) & 0xffffffffL;
            // Duration in timescale units, converted to ms: scale 600 and duration 3000 give 5000.
            // A zero timescale gives -1.
            return scale == 0 ? -1 : duration * 1000 / scale;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Calls a method of the script interface registered under the name on a WebView on screen, as its page would. */
    public void js(String name, String method) throws Exception {
        List<WebView> webViews = new ArrayList<>();
        // Only the foreground activity's window is searched, not dialogs. The first shown WebView
        // with an interface under the name gets the no-argument method called by reflection.
        collect(foreground().getWindow().getDecorView(), WebView.class, webViews);
        for (WebView webView : webViews) {
            Object target = shadowOf(webView).getJavascriptInterface(name);
            if (target != null && webView.isShown()) {
                target.getClass().getMethod(method).invoke(target);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no script interface " + name + " on screen in " + foreground());
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, found);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) return controller;
        }
        return null;
    }

    /**
     * Name prefixes that backgroundBusy() ignores, matched with startsWith.
     */
    private static final String[] SYSTEM_THREADS = {"HTTP-Dispatcher", "surefire", "Signal Dispatcher", "Reference Handler",
            "Finalizer", "Common-Cleaner", "Attach Listener", "process reaper", "Notification Thread"};

    /** True while a thread other than the JVM's, the test runner's and the stand-in's dispatcher is running or blocked. */
    private static String busyThread;

    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            // Only RUNNABLE or BLOCKED threads other than the caller count. Waiting or sleeping
            // threads are quiet.
            if (thread == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) continue;
            boolean system = false;
            for (String name : SYSTEM_THREADS) system |= thread.getName().startsWith(name);
            if (!system) {
                // Keeps the thread's name and stack so that settle() can print them if it runs out
                // of time.
                busyThread = thread.getName() + " " + java.util.Arrays.toString(thread.getStackTrace());
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper and waits for background work until nothing moves for 150 ms; a delayed task due up to 10 s
     * ahead runs once nothing has moved for 500 ms.
     */
    public void settle() {
        // limit leaves unrun any delayed task more than 10 s of looper time ahead. deadline caps
        // the whole wait at 30 s of wall time.
        long limit = SystemClock.uptimeMillis() + 10_000;
        long deadline = System.currentTimeMillis() + 30_000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            try {
                // Each round sleeps 10 ms, so background threads can move.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            // A change from step(), pending main-looper work or a busy thread restarts the quiet
            // period.
            if (step() || !looper.isIdle() || backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            }
            long quiet = System.currentTimeMillis() - quietSince;
            if (quiet < 150 || !looper.isIdle()) continue;
            long next = looper.getNextScheduledTaskTime().toMillis();
            // With nothing scheduled, or only tasks beyond limit, the app counts as settled.
            if (next <= 0 || next > limit) return;
            // After 500 ms of quiet, the looper clock jumps to the next task. A task due 2 s ahead
            // runs at once, and the quiet period starts again.
            if (quiet >= 500) {
                looper.idleFor(next - SystemClock.uptimeMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
                quietSince = System.currentTimeMillis();
            }
        }
        // Reached only when the 30 s run out. The test goes on in whatever state the app is in.
        System.err.println("settle gave up; busy: " + busyThread);
    }

    public View view(String idName) {
        // The android: prefix looks up a platform id, and anything else is looked up in the app
        // package. The search order is the showing dialog, then the latest popup if it is showing,
        // then the foreground activity.
        boolean platform = idName.startsWith("android:");
        String name = platform ? idName.substring(8) : idName;
        int id = app.getResources().getIdentifier(name, "id", platform ? "android" : app.getPackageName());
        Dialog dialog = dialog();
        View found = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (found == null && popup != null && popup.isShowing()) found = popup.getContentView().findViewById(id);
        if (found == null && foreground() != null) found = foreground().getWindow().getDecorView().findViewById(id);
        // Callers such as shown() in PayChannelsTest rely on this exception type.
        if (found == null) throw new IllegalArgumentException("no view " + idName + " in " + foreground() + " / " + dialog);
        return found;
    }

    /**
     * Depth-first, and it may return the root itself. Returns null when nothing matches.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void toBackground() {
        // Pauses and stops only the top controller. It stays on the stack for toForeground().
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    public void toForeground() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** Taps the item at a position of an AdapterView (a list or grid): its item listener, else the item view itself. */
    public void clickItem(String idName, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(idName);
        View item = list.getChildAt(position);
        // performItemClick returns false when no item listener is set, and then the child's own
        // click runs. getChildAt(position) requires the item to be among the laid-out children
        // counted from the first.
        if (!list.performItemClick(item, position, list.getItemIdAtPosition(position))) item.performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            // Back goes to the showing dialog as a key down and up pair. Without a dialog, the
            // foreground activity's onBackPressed runs.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (foreground() != null) {
            foreground().onBackPressed();
        }
        settle();
    }

    public void shot(String file) throws IOException {
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : foreground().getWindow().getDecorView();
        // At least 1×1, so a view that was never laid out still gives a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void grantAll() {
        Activity top = foreground();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // With no request, or the one already answered, nothing happens, so repeated calls are
        // harmless.
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // granted.
        int[] results = new int[request.requestedPermissions.length];
        // Delivered straight to the activity that asked, with the same request code.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }
}
