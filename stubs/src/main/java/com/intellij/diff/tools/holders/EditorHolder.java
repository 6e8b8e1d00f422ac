// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.holders;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

/** One side's editor of a diff viewer. */
public abstract class EditorHolder implements Disposable {
  public abstract JComponent getComponent();

  @Override
  public void dispose() {
  }
}
