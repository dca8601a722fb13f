package unnamed;

import com.lanreLio.PayManager;

public final class PayCloseTask implements Runnable {
    final int value;

    public PayCloseTask(int value) {
        this.value = value;
    }

    @Override
    public void run() {
        PayManager.getInstance().closePay(this.value);
    }
}
