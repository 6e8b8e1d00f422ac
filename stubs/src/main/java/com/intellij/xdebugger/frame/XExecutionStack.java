// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import javax.swing.Icon;
import java.util.List;

/** A thread's or goroutine's stack of frames. */
public abstract class XExecutionStack {
  private final String myDisplayName;
  private final Icon myIcon;

  protected XExecutionStack(String displayName) {
    this(displayName, null);
  }

  protected XExecutionStack(String displayName, Icon icon) {
    myDisplayName = displayName;
    myIcon = icon;
  }

  public final String getDisplayName() {
    return myDisplayName;
  }

  public final Icon getIcon() {
    return myIcon;
  }

  /**
   * Abstract in the platform, where it must give the stack's top frame; this stub always gives
   * null.
   */
  public XStackFrame getTopFrame() {
    return null;
  }

  /**
   * Abstract in the platform; this stub adds no frames and never calls the container.
   */
  public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
  }

  public interface XStackFrameContainer {
    default void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last) {
    }

    default boolean isObsolete() {
      return false;
    }

    default void errorOccurred(String errorMessage) {
    }
  }
}
