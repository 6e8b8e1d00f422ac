// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.ui;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** Shows a path in a field shortened against a base folder; the stand-in keeps the whole path, so the text is the path. */
public final class PathShortener {
  private PathShortener() {
  }

  public static void enablePathShortening(JTextComponent textComponent, JTextField basePathField) {
  }

  /** The whole path the field shows. */
  public static String getAbsolutePath(JTextComponent textComponent) {
    return textComponent.getText().trim();
  }
}
