// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class EditorModificationUtil {
  /** Whether the editor's document may be changed. */
  public static boolean requestWriting(Editor editor) {
    return editor.getDocument() == null || editor.getDocument().isWritable();
  }
}
