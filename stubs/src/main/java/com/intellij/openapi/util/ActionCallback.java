// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** A callback that is done or rejected once; what waits on it runs then, or at once if it already is. */
public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback();
  static {
    DONE.setDone();
  }

  private boolean done;
  private boolean rejected;
  private final java.util.List<Runnable> onDone = new java.util.ArrayList<>();
  private final java.util.List<Runnable> onProcessed = new java.util.ArrayList<>();

  public synchronized ActionCallback setDone() {
    if (done || rejected) return this;
    done = true;
    onDone.forEach(Runnable::run);
    onDone.clear();
    onProcessed.forEach(Runnable::run);
    onProcessed.clear();
    return this;
  }

  /** Rejected, with the reason why (the stand-in keeps none). */
  public ActionCallback reject(String error) {
    return setRejected();
  }

  public synchronized ActionCallback setRejected() {
    if (done || rejected) return this;
    rejected = true;
    onProcessed.forEach(Runnable::run);
    onProcessed.clear();
    return this;
  }

  /** Runs once the callback is done or rejected. */
  public synchronized ActionCallback doWhenProcessed(Runnable runnable) {
    if (done || rejected) runnable.run(); else onProcessed.add(runnable);
    return this;
  }

  public synchronized boolean isDone() {
    return done;
  }

  public synchronized boolean isRejected() {
    return rejected;
  }

  public synchronized ActionCallback doWhenDone(Runnable runnable) {
    if (done) runnable.run(); else onDone.add(runnable);
    return this;
  }
}
