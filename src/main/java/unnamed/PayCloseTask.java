/*
 * Runnable that asks the PayManager singleton to close the payment of the stored pay type.
 */
package unnamed;

import com.lanreLio.PayManager;

public final class PayCloseTask implements Runnable {
    final int payType;

    public PayCloseTask(int payType) {
        this.payType = payType;
    }

    @Override
    public void run() {
        PayManager.getInstance().closePay(this.payType);
    }
}
