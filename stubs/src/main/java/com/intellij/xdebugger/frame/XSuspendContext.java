// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import java.util.List;

/** Where the debugged process stopped: its stacks. */
public abstract class XSuspendContext {
  public XExecutionStack getActiveExecutionStack() {
    return null;
  }

  public XExecutionStack[] getExecutionStacks() {
    return new XExecutionStack[0];
  }

  public void computeExecutionStacks(XExecutionStackContainer container) {
    container.addExecutionStack(List.of(getExecutionStacks()), true);
  }

  public interface XExecutionStackContainer {
    default void addExecutionStack(List<? extends XExecutionStack> executionStacks, boolean last) {
    }

    default boolean isObsolete() {
      return false;
    }

    default void errorOccurred(String errorMessage) {
    }
  }
}
