// Stand-in for the host platform: only what the parts call.
package com.selradex.configuration;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.AsyncProcessIcon;

public class GoUIUtil {
  /** The settings on the left, the preview beside them. */
  public static javax.swing.JPanel wrapWithPreviewPanel(javax.swing.JPanel settingsPanel, javax.swing.JPanel previewPanel) {
    javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
    panel.add(settingsPanel, java.awt.BorderLayout.WEST);
    panel.add(previewPanel, java.awt.BorderLayout.CENTER);
    return panel;
  }

  /** A progress icon disposed with its parent; the stand-in has no animation to repaint. */
  public static AsyncProcessIcon createProcessIcon(String name, Disposable parent, Runnable repaint) {
    AsyncProcessIcon icon = new AsyncProcessIcon(name);
    Disposer.register(parent, icon);
    return icon;
  }
}
