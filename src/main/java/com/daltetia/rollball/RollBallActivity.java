/*
 * Game activity that passes Android lifecycle callbacks to VigameLoader, with itself as the
 * argument, and then lets the base player activity do its own handling. onCreate uses a different
 * order: the base class sets up first, then the loader, then the shared WBServiceProvider instance
 * is started with this activity. onStop and onNewIntent only run the base behaviour.
 */
package com.daltetia.rollball;

import android.content.Intent;
import android.os.Bundle;

import com.daltetia.minigame.common.Debug;
import com.daltetia.rollball.wb.WBServiceProvider;
import com.libVigame.VigameLoader;
import com.unity3d.player.UnityPlayerActivity;

public class RollBallActivity extends UnityPlayerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.Log("RollBallActivity onCreate");

        // The base activity finishes creating before the loader and the service provider receive
        // this activity.
        super.onCreate(savedInstanceState);
        VigameLoader.activityOnCreate(this);

        WBServiceProvider.GetInstance().OnActivityStart(this);
    }

    @Override
    public void onDestroy() {
        VigameLoader.activityOnDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        VigameLoader.activityOnPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        VigameLoader.activityOnResume(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        // The loader gets no stop notification, only the base class does.
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VigameLoader.activityOnActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onRestart() {
        VigameLoader.activityOnRestart(this);
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        VigameLoader.activityOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
