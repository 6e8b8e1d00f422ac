// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view.hierarchy;

import com.intellij.openapi.graph.view.GenericNodeRealizer;

/** A configurable realizer of a group node. */
public class GenericGroupNodeRealizer extends GenericNodeRealizer implements GroupFeature {
  private boolean groupClosed;

  @Override
  public boolean isGroupClosed() {
    return groupClosed;
  }

  @Override
  public void setGroupClosed(boolean closed) {
    groupClosed = closed;
  }
}
