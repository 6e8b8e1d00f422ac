// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) {
    this.identity = identity;
  }

  public Update(Object identity, boolean executeInWriteAction) {
    this(identity);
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
