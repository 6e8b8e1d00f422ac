// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.jdi.StackFrameProxyImpl;

public class SuspendContextImpl implements SuspendContext {
  private final DebugProcessImpl myDebugProcess;
  private final com.intellij.debugger.jdi.ThreadReferenceProxyImpl myThread;

  public SuspendContextImpl() {
    this(null, null);
  }

  public SuspendContextImpl(DebugProcessImpl debugProcess, com.intellij.debugger.jdi.ThreadReferenceProxyImpl thread) {
    myDebugProcess = debugProcess;
    myThread = thread;
    // the process stopped here: its debugger context is now this one
    if (debugProcess != null) debugProcess.getDebuggerContext().setSuspendContext(this);
  }

  public DebugProcessImpl getDebugProcess() {
    return myDebugProcess;
  }

  public com.intellij.debugger.jdi.ThreadReferenceProxyImpl getThread() {
    return myThread;
  }

  public StackFrameProxyImpl getFrameProxy() {
    return null;
  }

  /** The debugged machine; none on the stand-in host. */
  public com.intellij.debugger.jdi.VirtualMachineProxyImpl getVirtualMachineProxy() {
    return null;
  }
}
