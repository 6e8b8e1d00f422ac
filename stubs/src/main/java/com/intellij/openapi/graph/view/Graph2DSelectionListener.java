// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.util.EventObject;

/** Told when the selection of a graph changes. */
public interface Graph2DSelectionListener {
  void onGraph2DSelectionEvent(EventObject event);
}
