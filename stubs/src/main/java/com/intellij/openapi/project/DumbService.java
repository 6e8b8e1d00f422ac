// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

public class DumbService {
  private static final DumbService instance = new DumbService();

  public static DumbService getInstance(Project project) {
    return instance;
  }

  /** Whether the object may run while indexes are built: it is marked {@link DumbAware}. */
  public static boolean isDumbAware(Object o) {
    return o instanceof DumbAware;
  }

  public static boolean isDumb(Project project) {
    return false;
  }

  /** Runs the computation with resolve working while indexes are not ready. */
  public <T, E extends Throwable> T computeWithAlternativeResolveEnabled(com.intellij.openapi.util.ThrowableComputable<T, E> computable) throws E {
    return computable.compute();
  }

  public boolean isDumb() {
    return false;
  }

  public com.intellij.openapi.util.ModificationTracker getModificationTracker() {
    return com.intellij.openapi.util.ModificationTracker.NEVER_CHANGED;
  }

  public void runReadActionInSmartMode(Runnable runnable) {
    runnable.run();
  }

  public <T> T runReadActionInSmartMode(com.intellij.openapi.util.Computable<T> computable) {
    return computable.compute();
  }

  public void smartInvokeLater(Runnable runnable, com.intellij.openapi.application.ModalityState modalityState) {
    smartInvokeLater(runnable);
  }

  public void smartInvokeLater(Runnable runnable) {
    runnable.run();
  }

  /** The stand-in host runs the task at once. */
  public void queueTask(DumbModeTask task) {
    try {
      task.performInDumbMode(new com.intellij.openapi.progress.EmptyProgressIndicator());
    }
    finally {
      com.intellij.openapi.util.Disposer.dispose(task);
    }
  }

  public void runWhenSmart(Runnable runnable) {
    runnable.run();
  }

  /** Waits until the indexes are ready; the stand-in's always are. */
  public void waitForSmartMode() {
  }

  /** Tells that a feature waits for the indexes; the stand-in prints the message. */
  public void showDumbModeNotificationForFunctionality(String message, DumbModeBlockedFunctionality functionality) {
    System.out.println(message);
  }

  public void setAlternativeResolveEnabled(boolean enabled) {
  }

  public static final com.intellij.util.messages.Topic<DumbModeListener> DUMB_MODE = new com.intellij.util.messages.Topic<>(DumbModeListener.class);

  /** Told when indexing starts and ends. */
  public interface DumbModeListener {
    default void enteredDumbMode() {
    }

    default void exitDumbMode() {
    }
  }

  /** Tells the user that the feature waits for the indexes; the stand-in's indexes are always ready, so it prints it. */
  public void showDumbModeNotification(String message) {
    System.err.println(message);
  }
}
