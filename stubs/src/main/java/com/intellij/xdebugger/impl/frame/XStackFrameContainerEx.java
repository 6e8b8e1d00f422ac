// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.frame;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import java.util.List;

/** A frame container that is also told which frame to select. */
public interface XStackFrameContainerEx extends XExecutionStack.XStackFrameContainer {
  default void addStackFrames(List<? extends XStackFrame> stackFrames, XStackFrame toSelect, boolean last) {}
}
