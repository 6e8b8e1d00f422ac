// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.render;

import javax.swing.JComponent;

public class RenderingUtil {
  public static final com.intellij.openapi.util.Key<java.util.function.Supplier<java.awt.Color>> CUSTOM_SELECTION_BACKGROUND =
    com.intellij.openapi.util.Key.create("CUSTOM_SELECTION_BACKGROUND");

  public static boolean isFocused(JComponent component) {
    return component != null && component.hasFocus();
  }

  public static java.awt.Color getBackground(javax.swing.JTree tree, boolean selected) {
    // The selection colour comes straight from UIManager here, whatever the focus; the platform
    // picks it by whether the tree is focused.
    return selected ? javax.swing.UIManager.getColor("Tree.selectionBackground") : tree.getBackground();
  }

  public static java.awt.Color getForeground(javax.swing.JTree tree, boolean selected) {
    return selected ? javax.swing.UIManager.getColor("Tree.selectionForeground") : tree.getForeground();
  }

  public static java.awt.Color getForeground(javax.swing.JList<?> list, boolean selected) {
    return selected ? list.getSelectionForeground() : list.getForeground();
  }

  public static java.awt.Color getBackground(javax.swing.JTree tree) {
    return tree.getBackground();
  }

  public static java.awt.Color getForeground(javax.swing.JTree tree) {
    return tree.getForeground();
  }
}
