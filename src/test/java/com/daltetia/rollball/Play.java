package com.daltetia.rollball;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltetia.rollball.wb.WBServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The run command's player (not a test): starts the app as Android starts it, then plays the lines of the file named by
 * -Dplay: a WBServiceProvider method with its arguments, or click/type/back/shot.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private String lastToast;
    private int seenRequests;

    @Test
    public void play() throws Exception {
        AppDriver driver = AppDriver.launch();
        report(driver);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "click":
                    if (words.length > 2) driver.clickItem(words[1], Integer.parseInt(words[2]));
                    else driver.click(words[1]);
                    break;
                case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "back": driver.back(); break;
                case "shot": driver.shot(words[1]); break;
                default: call(line);
            }
            driver.settle();
            driver.grantAll();
            report(driver);
        }
    }

    private void call(String line) throws Exception {
        String name = line.split(" ", 2)[0];
        for (Method method : WBServiceProvider.class.getMethods()) {
            int count = method.getParameterCount();
            String[] words = line.split(" ", count + 1);
            if (!method.getName().equals(name) || words.length != count + 1) continue;
            Object[] args = new Object[count];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < count; i++) {
                String word = words[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == long.class ? Long.valueOf(word)
                        : types[i] == double.class ? Double.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            Object result = method.invoke(WBServiceProvider.GetInstance(), args);
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new IllegalArgumentException("no WBServiceProvider method for: " + line);
    }

    private void report(AppDriver driver) {
        Dialog dialog = driver.dialog();
        System.out.println("foreground: " + (driver.foreground() == null ? "none" : driver.foreground().getClass().getName()
                + " " + texts(driver.foreground().getWindow().getDecorView(), new ArrayList<>())) + ", dialog: " + (dialog == null ? "none" : texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        while (!driver.external.isEmpty()) System.out.println("started outside the app: " + driver.external.remove(0));
        List<String> requests = AppDriver.serverRequests();
        for (String request : requests.subList(Math.min(seenRequests, requests.size()), requests.size())) {
            if (!request.isEmpty()) System.out.println("server got: " + request);
        }
        seenRequests = requests.size();
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
