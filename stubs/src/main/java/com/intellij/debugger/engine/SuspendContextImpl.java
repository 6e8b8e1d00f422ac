// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.jdi.StackFrameProxyImpl;

public class SuspendContextImpl {
  public StackFrameProxyImpl getFrameProxy() {
    return null;
  }
}
