/*
 * Runnable that asks VigameStartActivity to request permissions or start the splash, using the
 * activity held by the given protocol agreement callback.
 */
package unnamed;

import com.libVigame.VigameStartActivity;

class VigameStartRunnable implements Runnable {
    final ProtocolAgreementCallback callback;

    VigameStartRunnable(ProtocolAgreementCallback protocolAgreementCallback) {
        this.callback = protocolAgreementCallback;
    }

    @Override
    public void run() {
        VigameStartActivity.requestPermissionsOrStartSplash(callback.activity);
    }
}
