/*
 * Listens to a web dialog and passes its page actions to native code, ignoring load completion and
 * button clicks.
 */
package unnamed;

import android.view.View;

import com.google.extra.WebDialog;
import com.libVigame.CoreManagerNative;

class WebDialogActionCallback implements WebDialog.LoadListener {
    final ShowWebDialogTask task;

    WebDialogActionCallback(ShowWebDialogTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFinish(WebDialog dialog) {
    }

    @Override
    public void onClickButton(View view) {
    }

    @Override
    public void onAction(String action, String value) {
        // Only the exact strings "giveReward" and "jumpTo" are handled, and matching is
        // case-sensitive; any other action is ignored.
        if(action.equals("giveReward")) {
            CoreManagerNative.nativeRewardFunc(value);
        } else if(action.equals("jumpTo")) {
            CoreManagerNative.nativeJumpFunc(value);
        }

    }
}
