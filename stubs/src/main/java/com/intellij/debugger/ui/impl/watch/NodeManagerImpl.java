// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.impl.watch;

import com.intellij.debugger.jdi.LocalVariableProxyImpl;
import com.intellij.debugger.ui.tree.NodeDescriptor;

public class NodeManagerImpl {
  public LocalVariableDescriptorImpl getLocalVariableDescriptor(NodeDescriptor parent, LocalVariableProxyImpl local) {
    return new LocalVariableDescriptorImpl(local);
  }
}
