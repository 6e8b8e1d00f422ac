// Stand-in for the host platform: only what the parts call.
package com.intellij.uml.editors;

/** The in-place editor of a node's rows (the stand-in edits none). */
public class DiagramNodeEditorManager {
  private static final DiagramNodeEditorManager INSTANCE = new DiagramNodeEditorManager();

  public static DiagramNodeEditorManager getInstance() {
    return INSTANCE;
  }

  /** The row being edited, or null. */
  public Object getCurrentValue() {
    return null;
  }
}
