// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;

/** Builds a structure view whose tree is the model's. */
public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
  public StructureViewModel createStructureViewModel(Editor editor) {
    return null;
  }

  /** Whether the view shows the model's root node, or its children as the tree's roots. */
  public boolean isRootNodeShown() {
    return true;
  }
}
