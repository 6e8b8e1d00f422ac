// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

/** The tree builder's view side: the element a shown tree node stands for. */
public class AbstractTreeUi {
  public Object getElementFor(Object node) {
    Object object = node instanceof javax.swing.tree.DefaultMutableTreeNode ? ((javax.swing.tree.DefaultMutableTreeNode)node).getUserObject() : node;
    return object instanceof NodeDescriptor ? ((NodeDescriptor<?>)object).getElement() : object;
  }
}
