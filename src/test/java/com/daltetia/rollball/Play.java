/*
 * Dispatches each script line either to an AppDriver action or, by reflection, to a method picked
 * by name and argument count. After every line the driver settles queued work and grants pending
 * permissions, and report prints the new state. report keeps cursors into the toast,
 * server-request and log streams, so each pass prints only what appeared since the previous one.
 * Reflection targets come from a no-argument getInstance-style method or, failing that, a
 * no-argument constructor.
 */
package com.daltetia.rollball;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltetia.rollball.wb.WBServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The run command's player (not a test): starts the app as Android starts it, then plays the lines of the file named by
 * -Dplay: a WBServiceProvider method with its arguments (or package.Class.method for another class the game calls),
 * or click/type/back/shot, or js (a script interface method of a WebView on screen, as its page calls it).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Latest toast text already printed; the same text shown again right after is not reprinted.
     */
    private String lastToast;
    /**
     * Counts of server requests and log items already printed; report prints from these indexes
     * on.
     */
    private int seenRequests;
    private int seenLogs;

    @Test
    public void play() throws Exception {
        AppDriver driver = AppDriver.launch();
        report(driver);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Limit 3 keeps the rest of the line as the third word, so "type name hello world"
            // types the text "hello world".
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "click":
                    // "click list 2" picks item 2 of the named view, while "click ok" clicks the
                    // view itself.
                    if (words.length > 2) driver.clickItem(words[1], Integer.parseInt(words[2]));
                    else driver.click(words[1]);
                    break;
                case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "back": driver.back(); break;
                case "js": driver.js(words[1], words[2]); break;
                case "shot": driver.shot(words[1]); break;
                default: call(line);
            }
            // Settling first runs the work the step queued, so any permission requests it raised
            // exist before grantAll answers them.
            driver.settle();
            driver.grantAll();
            report(driver);
        }
    }

    /** Calls WBServiceProvider's method, or another class's as "package.Class.method" (on its instance). */
    private void call(String line) throws Exception {
        String name = line.split(" ", 2)[0];
        Class<?> type = WBServiceProvider.class;
        Object target = WBServiceProvider.GetInstance();
        // A dotted name splits at its last dot: "com.x.Y.m" calls m on com.x.Y.
        if (name.contains(".")) {
            type = Class.forName(name.substring(0, name.lastIndexOf('.')));
            name = name.substring(name.lastIndexOf('.') + 1);
            target = null;
            // Matching ignores case, so GetInstance counts too; if several methods match, the last
            // one's result is used.
            for (Method method : type.getMethods()) {
                if (method.getName().equalsIgnoreCase("getInstance") && method.getParameterCount() == 0) target = method.invoke(null);
            }
            if (target == null) target = type.getDeclaredConstructor().newInstance();
        }
        for (Method method : type.getMethods()) {
            int count = method.getParameterCount();
            // Splitting into count + 1 parts gives the last parameter the rest of the line, and a
            // line with too few words skips this overload. A method with no parameters gets
            // split(" ", 1), a single part, so it matches whatever follows its name.
            String[] words = line.split(" ", count + 1);
            if (!method.getName().equals(name) || words.length != count + 1) continue;
            Object[] args = new Object[count];
            Class<?>[] types = method.getParameterTypes();
            Object result;
            try {
                for (int i = 0; i < count; i++) args[i] = argument(types[i], words[i + 1]);
                result = method.invoke(target, args);
            } catch (IllegalArgumentException mismatch) {
                continue;
            }
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new IllegalArgumentException("no method for: " + line);
    }

    private static Object argument(Class<?> type, String word) throws Exception {
        // Primitive parameters are parsed from the word; Boolean.valueOf yields false for any word
        // other than "true", in any letter case.
        if (type == int.class) return Integer.valueOf(word);
        if (type == long.class) return Long.valueOf(word);
        if (type == double.class) return Double.valueOf(word);
        if (type == boolean.class) return Boolean.valueOf(word);
        // "100,400" becomes {100, 400}.
        if (type == long[].class) {
            String[] parts = word.split(",");
            long[] values = new long[parts.length];
            for (int i = 0; i < parts.length; i++) values[i] = Long.parseLong(parts[i]);
            return values;
        }
        // A JSON object word such as {"platform":"1"} becomes a string map; a JSON word containing
        // spaces stays whole only as the last parameter.
        if (type == HashMap.class) {
            JSONObject json = new JSONObject(word);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        // Any other type gets the raw string, which invoke rejects for parameters that are not
        // strings, moving call on to the next overload.
        return word;
    }

    private void report(AppDriver driver) {
        Dialog dialog = driver.dialog();
        System.out.println("foreground: " + (driver.foreground() == null ? "none" : driver.foreground().getClass().getName()
                + " " + texts(driver.foreground().getWindow().getDecorView(), new ArrayList<>())) + ", dialog: " + (dialog == null ? "none" : texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        while (!driver.started.isEmpty()) System.out.println("started: " + driver.started.remove(0));
        while (!driver.external.isEmpty()) System.out.println("started outside the app: " + driver.external.remove(0));
        List<String> requests = AppDriver.serverRequests();
        // Math.min keeps subList valid if the list has become shorter than the cursor.
        for (String request : requests.subList(Math.min(seenRequests, requests.size()), requests.size())) {
            System.out.println("server got: " + request);
        }
        seenRequests = requests.size();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(Math.min(seenLogs, logs.size()), logs.size())) {
            if (item.tag.endsWith("Native")) System.out.println("log: " + item.tag + ": " + item.msg);
        }
        seenLogs = logs.size();
    }

    private static List<String> texts(View view, List<String> out) {
        // Walks the tree depth-first, collecting only shown, non-empty TextView text; other leaf
        // views and hidden TextViews add nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
