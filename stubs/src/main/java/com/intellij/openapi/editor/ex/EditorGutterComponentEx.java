// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.EditorGutter;

import javax.swing.JComponent;

public class EditorGutterComponentEx extends JComponent implements EditorGutter {
  public void setPaintBackground(boolean value) {
  }

  public void revalidateMarkup() {
  }

  /** Reserves room left of the line markers until the disposable goes; the widest request is kept. */
  public void reserveLeftFreePaintersAreaWidth(com.intellij.openapi.Disposable disposable, int widthInPixels) {
    myLeftFreePaintersAreaWidths.put(disposable, widthInPixels);
    com.intellij.openapi.util.Disposer.register(disposable, () -> myLeftFreePaintersAreaWidths.remove(disposable));
  }

  private final java.util.Map<com.intellij.openapi.Disposable, Integer> myLeftFreePaintersAreaWidths = new java.util.concurrent.ConcurrentHashMap<>();

  public int getLeftFreePaintersAreaWidth() {
    return myLeftFreePaintersAreaWidths.values().stream().mapToInt(Integer::intValue).max().orElse(0);
  }
}
