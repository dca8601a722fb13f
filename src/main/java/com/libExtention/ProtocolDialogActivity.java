package com.libExtention;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.daltetia.rollball.R;
import com.google.extra.GameHelper;

import unnamed.PrivacyPolicyClickListener;

public class ProtocolDialogActivity extends Activity {
    private static final String PREFS = "vigame_protocol";
    private static final String KEY_AGREED = "agreed";

    public static ProtocolCallBack callBack;

    public static boolean isAgreed(Context context) {
        // False until the agree button has been tapped once.
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vigame_protocol);
        setFinishOnTouchOutside(false);
        // Registered so later GameHelper web dialogs attach to this activity.
        GameHelper.getInstance().setActivity(this);
        findViewById(R.id.vigame_protocol_privacy).setOnClickListener(new PrivacyPolicyClickListener(this));
        findViewById(R.id.vigame_protocol_agree).setOnClickListener(v -> {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so isAgreed sees true right away.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
            // finish only schedules the close, so the callback runs while the activity is still
            // alive.
            finish();
            callBack.onUserAgree();
        });
        findViewById(R.id.vigame_protocol_decline).setOnClickListener(v -> {
            finish();
            callBack.onUserDecline();
        });
    }

    /**
     * Left empty so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
