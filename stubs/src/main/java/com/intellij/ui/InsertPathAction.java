// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.text.JTextComponent;

/** Lets the user insert a chosen path into a text field (by a shortcut); the stand-in host binds nothing. */
public final class InsertPathAction {
  private InsertPathAction() {
  }

  public static void addTo(JTextComponent textField) {
  }

  public static void addTo(JTextComponent textField, com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor, boolean insertSystemDependentPaths) {
  }
}
