package unnamed;

import com.mobgi.common.utils.ThreadPoolExecutorManager;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolDiscardHandlerSecond implements RejectedExecutionHandler {
    final ThreadPoolExecutorManager manager;

    public ThreadPoolDiscardHandlerSecond(ThreadPoolExecutorManager manager) {
        this.manager = manager;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // rejected tasks are silently discarded
    }
}
