package unnamed;

import com.mobgi.common.utils.ThreadPoolExecutorManager;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolDiscardHandlerFourth implements RejectedExecutionHandler {
    final ThreadPoolExecutorManager manager;

    public ThreadPoolDiscardHandlerFourth(ThreadPoolExecutorManager manager) {
        this.manager = manager;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // rejected tasks are silently discarded
    }
}
