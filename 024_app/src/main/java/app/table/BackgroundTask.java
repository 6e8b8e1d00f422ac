/*
 * Contract for work that runs on its own thread and can be cancelled, polled for completion, and
 * asked for its error or its Result.
 */
package app.table;

import app.util.Result;

public interface BackgroundTask {
    public Thread getThread();

    public void cancel();

    public boolean isDone();

    public Throwable getError();

    public Result getResult();
}
