package com.lanreLio;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;

public class FeeInfo {
    public static class FeeItem {
        public int id;
        public int price;
        public String desc;
        public int buttonType;
    }

    private String appKey;
    private final HashMap<Integer, FeeItem> items = new HashMap<>();
    private final HashMap<Integer, Integer> giftCtrl = new HashMap<>();

    public static FeeInfo parse(String xml) throws Exception {
        FeeInfo info = new FeeInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Tag names match case-sensitively and nesting is not checked, so an item anywhere in
            // the document counts.
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("feedata")) {
                // A second feedata tag overwrites the key from the first.
                info.appKey = parser.getAttributeValue(null, "appkey");
            } else if (parser.getName().equals("item")) {
                FeeItem item = new FeeItem();
                // A missing or non-numeric id, price, ctrl or use attribute makes parseInt throw,
                // failing the whole parse.
                item.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                item.price = Integer.parseInt(parser.getAttributeValue(null, "price"));
                item.desc = parser.getAttributeValue(null, "desc");
                String buttonType = parser.getAttributeValue(null, "buttontype");
                // buttontype is optional and defaults to 0.
                item.buttonType = buttonType == null ? 0 : Integer.parseInt(buttonType);
                // Duplicate ids keep the last item seen.
                info.items.put(item.id, item);
            } else if (parser.getName().equals("gift")) {
                info.giftCtrl.put(Integer.parseInt(parser.getAttributeValue(null, "ctrl")),
                        Integer.parseInt(parser.getAttributeValue(null, "use")));
            }
        }
        return info;
    }

    public String getAppKey() {
        return appKey;
    }

    public FeeItem getFeeItem(int payId) {
        return items.get(payId);
    }

    public FeeItem getFeeItem(int payId, int price) {
        FeeItem item = items.get(payId);
        // Matches only when the stored price equals the given one: item 3 stored at price 600 and
        // asked for with 500 returns null.
        return item != null && item.price == price ? item : null;
    }

    public int getGiftCtrlFlagUse(int ctrl) {
        Integer use = giftCtrl.get(ctrl);
        // Unknown ctrl values map to themselves: with gift ctrl 2 use 5, input 2 gives 5 and input
        // 7 gives 7.
        return use == null ? ctrl : use;
    }
}
