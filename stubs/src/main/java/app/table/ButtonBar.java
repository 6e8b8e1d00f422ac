// Stand-in for the host platform: only what the parts call.
package app.table;

/** A bar of buttons with popup menus; a task to run once a menu closes. */
public class ButtonBar {
  private Runnable pendingTask;

  public static void setPendingTask(ButtonBar bar, Runnable task) {
    bar.pendingTask = task;
  }

  public static Runnable getPendingTask(ButtonBar bar) {
    return bar.pendingTask;
  }

  public void close() {
  }
}
