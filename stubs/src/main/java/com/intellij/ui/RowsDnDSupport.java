// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.util.ui.EditableModel;

import javax.swing.JComponent;

/** Rows of a list or table moved by drag and drop, through the model's exchange of rows. */
public final class RowsDnDSupport {
  private RowsDnDSupport() {
  }

  public static void install(JComponent component, EditableModel model) {
  }
}
