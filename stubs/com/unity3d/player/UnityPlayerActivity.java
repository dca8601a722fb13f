// Stand-in for the Unity engine's activity: an empty Activity that makes itself the current one.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Unity's own activity, this one creates no player view and sets no content view.
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
