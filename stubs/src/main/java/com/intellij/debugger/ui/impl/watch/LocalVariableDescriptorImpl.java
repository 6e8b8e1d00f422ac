// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.impl.watch;

import com.intellij.debugger.jdi.LocalVariableProxyImpl;

/** The tree node of a frame's local variable. */
public class LocalVariableDescriptorImpl extends ValueDescriptorImpl {
  private final LocalVariableProxyImpl myLocalVariable;

  public LocalVariableDescriptorImpl(LocalVariableProxyImpl localVariable) {
    myLocalVariable = localVariable;
  }
}
