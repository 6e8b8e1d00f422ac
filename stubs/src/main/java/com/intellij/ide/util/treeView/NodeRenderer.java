// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.ui.ColoredTreeCellRenderer;

import javax.swing.JTree;

/** Shows a tree node by its presentation: its icon and text. */
public class NodeRenderer extends ColoredTreeCellRenderer {
  @Override
  public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    ItemPresentation presentation = getPresentation(value);
    if (presentation == null) {
      append(String.valueOf(value));
      return;
    }
    setIcon(presentation.getIcon(expanded));
    String text = presentation.getPresentableText();
    if (text != null) append(text);
  }

  protected ItemPresentation getPresentation(Object node) {
    return node instanceof ItemPresentation presentation ? presentation : null;
  }
}
