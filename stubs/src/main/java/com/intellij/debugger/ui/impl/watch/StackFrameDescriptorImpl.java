// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.impl.watch;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.jdi.StackFrameProxyImpl;
import com.intellij.debugger.ui.tree.NodeDescriptor;
import com.intellij.xdebugger.impl.ui.tree.ValueMarkup;
import com.sun.jdi.Location;

import javax.swing.Icon;

/** The tree node of a stack frame. */
public class StackFrameDescriptorImpl implements NodeDescriptor {
  private final StackFrameProxyImpl myFrame;

  public StackFrameDescriptorImpl(StackFrameProxyImpl frame, MethodsTracker tracker) {
    myFrame = frame;
  }

  public StackFrameProxyImpl getFrameProxy() {
    return myFrame;
  }

  public ValueMarkup getValueMarkup() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  public String getLabel() {
    return "";
  }

  public boolean isInLibraryContent() {
    return false;
  }

  public SourcePosition getSourcePosition() {
    return null;
  }

  /**
   * Null in this stub, unlike the platform, whose descriptor reports its frame's location.
   */
  public Location getLocation() {
    return null;
  }
}
