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
}
