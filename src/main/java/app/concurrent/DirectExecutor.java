package app.concurrent;

import java.util.concurrent.Executor;

// Runs each task immediately on the calling thread.
public final class DirectExecutor implements Executor {

    public static final DirectExecutor SAME_THREAD = new DirectExecutor();

    @Override
    public final void execute(Runnable command) {
        // Task exceptions reach the caller directly; null throws NullPointerException.
        command.run();
    }

}
