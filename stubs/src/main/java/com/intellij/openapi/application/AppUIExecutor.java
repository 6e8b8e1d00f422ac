// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class AppUIExecutor {
  private com.intellij.openapi.Disposable myExpiry;

  public static AppUIExecutor onUiThread() {
    return new AppUIExecutor();
  }

  /** Runs tasks on the dispatch thread (the write thread here), whatever the modality. */
  public static AppUIExecutor onWriteThread(ModalityState modality) {
    return new AppUIExecutor();
  }

  /** Tasks submitted later are dropped once the disposable is disposed. */
  public AppUIExecutor expireWith(com.intellij.openapi.Disposable disposable) {
    myExpiry = disposable;
    return this;
  }

  public void submit(Runnable task) {
    com.intellij.openapi.Disposable expiry = myExpiry;
    javax.swing.SwingUtilities.invokeLater(() -> {
      if (expiry == null || !com.intellij.openapi.util.Disposer.isDisposed(expiry)) task.run();
    });
  }
}
