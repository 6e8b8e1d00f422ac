// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;

public class HintManager {
  private static final HintManager instance = new HintManagerImpl();

  /** The registered hint manager, else the plain one. */
  public static HintManager getInstance() {
    HintManager registered = host.Registry.registeredService(HintManager.class);
    return registered != null ? registered : instance;
  }

  public void showHint(JComponent component, RelativePoint point, int flags, int timeout) {
  }

  public static final short ABOVE = 1;
  public static final int HIDE_BY_ANY_KEY = 0x01;
  public static final int HIDE_BY_TEXT_CHANGE = 0x02;
  public static final int HIDE_BY_SCROLLING = 0x80;

  /** Shows an error in a hint at the editor's caret: printed here. */
  public void showErrorHint(com.intellij.openapi.editor.Editor editor, String text) {
    System.out.println("Error hint: " + text);
  }

  /** The same, above or below the caret as the position says. */
  public void showErrorHint(com.intellij.openapi.editor.Editor editor, String text, short position) {
    showErrorHint(editor, text);
  }

  /** Shows the text in a hint at the editor's caret: printed here. */
  public void showInformationHint(com.intellij.openapi.editor.Editor editor, String text) {
    System.out.println("Hint: " + text);
  }
}
