// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.util.ActionCallback;

/** Builds a tree view from a tree structure. */
public class AbstractTreeBuilder {
  public boolean isDisposed() {
    return false;
  }

  public AbstractTreeStructure getTreeStructure() {
    return new AbstractTreeStructure();
  }

  public void select(Object element) {
  }

  public void expand(Object element, Runnable onDone) {
    if (onDone != null) onDone.run();
  }

  /** The update is done at once (no tree is shown here). */
  public ActionCallback queueUpdate() {
    ActionCallback callback = new ActionCallback();
    callback.setDone();
    return callback;
  }
}
