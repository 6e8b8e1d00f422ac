// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.jdi;

public class ThreadReferenceProxyImpl {
  private final com.sun.jdi.ThreadReference myThreadReference;

  public ThreadReferenceProxyImpl() {
    this(null);
  }

  public ThreadReferenceProxyImpl(com.sun.jdi.ThreadReference threadReference) {
    myThreadReference = threadReference;
  }

  public com.sun.jdi.ThreadReference getThreadReference() {
    return myThreadReference;
  }

  public String name() {
    return myThreadReference != null ? myThreadReference.name() : "";
  }

  public com.sun.jdi.ReferenceType referenceType() {
    return myThreadReference != null ? myThreadReference.referenceType() : null;
  }

  public com.sun.jdi.ObjectReference getObjectReference() {
    return myThreadReference;
  }

  public int getSuspendCount() {
    return myThreadReference != null ? myThreadReference.suspendCount() : 0;
  }

  public void resume() {
    if (myThreadReference != null) myThreadReference.resume();
  }

  /** Whether resuming leaves the debugger's own suspend count alone; the stand-in keeps no count. */
  public void setIgnoreModelSuspendCount(boolean ignore) {
  }
}
