// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.evaluation;

import com.intellij.debugger.engine.SuspendContextImpl;
import com.intellij.debugger.jdi.StackFrameProxyImpl;

public class EvaluationContextImpl implements EvaluationContext {
  private final SuspendContextImpl mySuspendContext;
  private final StackFrameProxyImpl myFrameProxy;

  public EvaluationContextImpl(SuspendContextImpl suspendContext, StackFrameProxyImpl frameProxy) {
    mySuspendContext = suspendContext;
    myFrameProxy = frameProxy;
  }

  /**
   * Drops the this object, which the platform's context keeps for evaluating against.
   */
  public EvaluationContextImpl(SuspendContextImpl suspendContext, StackFrameProxyImpl frameProxy, com.sun.jdi.Value thisObject) {
    this(suspendContext, frameProxy);
  }

  @Override
  public com.intellij.debugger.engine.DebugProcessImpl getDebugProcess() {
    return mySuspendContext == null ? null : mySuspendContext.getDebugProcess();
  }

  @Override
  public SuspendContextImpl getSuspendContext() {
    return mySuspendContext;
  }

  public StackFrameProxyImpl getFrameProxy() {
    return myFrameProxy;
  }
}
