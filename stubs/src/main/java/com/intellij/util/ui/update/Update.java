// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) {
    this.identity = identity;
  }

  /** The stand-in runs updates as they come, so the priority changes nothing. */
  public Update(Object identity, int priority) {
    this(identity);
  }

  public Update(Object identity, boolean executeInWriteAction) {
    this(identity);
  }

  /** An update that runs the runnable. */
  public static Update create(Object identity, Runnable runnable) {
    return new Update(identity) {
      @Override
      public void run() {
        runnable.run();
      }
    };
  }

  public Object getIdentity() {
    return identity;
  }

  public boolean isDisposed() {
    return false;
  }

  public void setRejected() {
  }
}
