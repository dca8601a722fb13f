/*
 * Holds the outcome of a social-platform call: a platform code, one of the three result codes and
 * a reason. It can copy these into a string map.
 */
package com.libSocial;

import java.util.HashMap;

public class SocialResult {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    private final int platform;
    private final int result;
    private final String reason;

    public SocialResult(int platform, int result, String reason) {
        this.platform = platform;
        this.result = result;
        this.reason = reason;
    }

    /**
     * Writes the keys platform, result and reason. The two ints go in as decimal strings and the
     * reason as given.
     */
    public void getHashMap(HashMap map) {
        map.put("platform", String.valueOf(platform));
        map.put("result", String.valueOf(result));
        map.put("reason", reason);
    }
}
