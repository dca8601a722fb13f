/*
 * Sends game analytics events as GET requests. Each public method turns its arguments into
 * name/value pairs, and report adds them as query parameters after the event name. A new thread
 * then runs a UrlConnectionRetryTask on the built URL, so calls return at once with no result.
 */
package com.vigame.tj;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import unnamed.UrlConnectionRetryTask;

public class TJNative {
    private static final String URL_EVENT = "http://vigame.example/tj/event";

    /**
     * pairs holds names and values alternately, and the loop stops when fewer than two are left,
     * so a trailing odd name is dropped. For example, ("level", "3", "cause") sends only level=3.
     * Uri.Builder percent-encodes each name and value.
     */
    private static void report(String event, String... pairs) {
        Uri.Builder builder = Uri.parse(URL_EVENT).buildUpon().appendQueryParameter("event", event);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1]);
        }
        new Thread(new UrlConnectionRetryTask(builder.build().toString())).start();
    }

    public static void startLevel(String level) {
        report("startLevel", "level", level);
    }

    public static void failLevel(String level, String cause) {
        report("failLevel", "level", level, "cause", cause);
    }

    public static void finishLevel(String level, String score) {
        report("finishLevel", "level", level, "score", score);
    }

    public static void setPlayerLevel(int grade) {
        report("setPlayerLevel", "grade", String.valueOf(grade));
    }

    /**
     * Numbers are sent as Java's text for them, for example price 2 as 2.0 and number 3 as 3.
     */
    public static void use(String item, int number, double price) {
        report("use", "item", item, "number", String.valueOf(number), "price", String.valueOf(price));
    }

    public static void bonus(double coins, int source) {
        report("bonus", "coins", String.valueOf(coins), "source", String.valueOf(source));
    }

    public static void bonus(String item, int number, double price, int source) {
        report("bonus", "item", item, "number", String.valueOf(number), "price", String.valueOf(price),
                "source", String.valueOf(source));
    }

    public static void buy(String item, int number, double price) {
        report("buy", "item", item, "number", String.valueOf(number), "price", String.valueOf(price));
    }

    /**
     * The event id becomes the event parameter, and no other pairs are sent.
     */
    public static void event(String eventId) {
        report(eventId);
    }

    public static void event(String eventId, String label) {
        report(eventId, "label", label);
    }

    public static void event(String eventId, HashMap<String, String> attributes) {
        // Flattens the map into alternating key and value slots in the map's iteration order. A
        // null map sends only the event name.
        String[] pairs = new String[attributes == null ? 0 : attributes.size() * 2];
        int i = 0;
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                pairs[i++] = entry.getKey();
                pairs[i++] = entry.getValue();
            }
        }
        report(eventId, pairs);
    }
}
