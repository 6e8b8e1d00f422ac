// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import com.intellij.openapi.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on its own thread. */
public class Invoker {
  private final ExecutorService myExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "Invoker");
    thread.setDaemon(true);
    return thread;
  });

  private final boolean myEventDispatchThread;

  public Invoker() {
    this(false);
  }

  private Invoker(boolean eventDispatchThread) {
    myEventDispatchThread = eventDispatchThread;
  }

  /** Runs its tasks on the event dispatch thread. */
  public static Invoker forEventDispatchThread(Disposable parent) {
    return new Invoker(true);
  }

  public static Invoker forBackgroundThreadWithReadAction(Disposable parent) {
    return new Invoker();
  }

  public static Invoker forBackgroundThreadWithoutReadAction(Disposable parent) {
    return new Invoker();
  }

  public void invokeLater(Runnable task) {
    if (myEventDispatchThread) {
      javax.swing.SwingUtilities.invokeLater(task);
      return;
    }
    myExecutor.execute(task);
  }
}
