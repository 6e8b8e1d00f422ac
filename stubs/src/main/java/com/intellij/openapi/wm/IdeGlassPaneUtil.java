// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

/** Puts painters on the glass pane of a component's window; the stand-in host shows no windows. */
public class IdeGlassPaneUtil {
  public static void installPainter(javax.swing.JComponent target, com.intellij.openapi.ui.AbstractPainter painter,
                                    com.intellij.openapi.Disposable parent) {
  }
}
