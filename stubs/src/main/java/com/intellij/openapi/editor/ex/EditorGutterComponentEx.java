// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.EditorGutter;

import javax.swing.JComponent;

public class EditorGutterComponentEx extends JComponent implements EditorGutter {
  public void setPaintBackground(boolean value) {
  }
}
