// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;

/** A diff tool that shows a request in a panel of the diff window (registered as `com.intellij.diff.DiffTool`). */
public interface FrameDiffTool {
  default String getName() {
    return "";
  }

  default boolean canShow(DiffContext context, DiffRequest request) {
    return false;
  }

  default DiffViewer createComponent(DiffContext context, DiffRequest request) {
    return null;
  }

  /** What the tool shows: its component. */
  interface DiffViewer {
    default javax.swing.JComponent getComponent() {
      return null;
    }

    /** Called by the host once the viewer is made: it shows its content. */
    default void init() {
    }
  }
}
