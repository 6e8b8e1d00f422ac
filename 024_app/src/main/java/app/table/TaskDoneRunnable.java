/*
 * Runnable that calls done() on the given AsyncTask, so that call can be handed to anything that
 * runs Runnables.
 */
package app.table;

class TaskDoneRunnable
implements Runnable {
    private final AsyncTask task;

    TaskDoneRunnable(AsyncTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        this.task.done();
    }
}
