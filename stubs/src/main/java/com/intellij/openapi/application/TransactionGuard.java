// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class TransactionGuard {
  private static final TransactionGuard instance = new TransactionGuard();

  public static TransactionGuard getInstance() {
    return instance;
  }

  /** The stand-in host runs the transaction at once on the calling thread. */
  public void submitTransactionAndWait(Runnable runnable) {
    runnable.run();
  }

  /** The stand-in host runs the transaction at once. */
  public static void submitTransaction(com.intellij.openapi.Disposable parentDisposable, Runnable transaction) {
    transaction.run();
  }
}
