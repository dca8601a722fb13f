/*
 * Listener for the preloaded web dialog: it tells native code when loading finishes, and it passes
 * reward and jump actions on the same way the show task's listener does.
 */
package unnamed;

import android.view.View;

import com.google.extra.WebDialog;
import com.libVigame.CoreManagerNative;

class WebDialogLoadCallback implements WebDialog.LoadListener {
    final WebDialogLoadTask task;

    WebDialogLoadCallback(WebDialogLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFinish(WebDialog dialog) {
        // Always reports true; this method has no path that reports failure.
        CoreManagerNative.nativeWebDialogLoadFinish(true);
    }

    @Override
    public void onClickButton(View view) {
    }

    @Override
    public void onAction(String action, String value) {
        if(action.equals("giveReward")) {
            CoreManagerNative.nativeRewardFunc(value);
        } else if(action.equals("jumpTo")) {
            CoreManagerNative.nativeJumpFunc(value);
        }

    }
}
