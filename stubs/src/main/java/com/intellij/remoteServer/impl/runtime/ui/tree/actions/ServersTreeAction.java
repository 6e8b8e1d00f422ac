// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNode;

import javax.swing.Icon;

public class ServersTreeAction<T extends ServersTreeNode> extends AnAction {
  protected ServersTreeAction(String text, String description, Icon icon) {
  }

  protected Class<T> getTargetNodeClass() {
    return null;
  }

  /** The selected tree nodes, where each is of the action's node class; else none. */
  private java.util.List<T> getTargetNodes(AnActionEvent e) {
    Object[] items = e.getData(com.intellij.openapi.actionSystem.PlatformDataKeys.SELECTED_ITEMS);
    Class<T> nodeClass = getTargetNodeClass();
    java.util.List<T> nodes = new java.util.ArrayList<>();
    for (Object item : items == null || nodeClass == null ? new Object[0] : items) {
      if (!nodeClass.isInstance(item)) return java.util.List.of();
      nodes.add(nodeClass.cast(item));
    }
    return nodes;
  }

  /** Shown where the selection is of the action's nodes and each is visible to it; enabled where each is enabled. */
  @Override
  public void update(AnActionEvent e) {
    java.util.List<T> nodes = getTargetNodes(e);
    boolean visible = !nodes.isEmpty() && nodes.stream().allMatch(this::isVisible4);
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(visible && nodes.stream().allMatch(this::isEnabled4));
  }

  /** Performs on each selected node, in the servers view that the event's component is in. */
  @Override
  public void actionPerformed(AnActionEvent e) {
    java.awt.Component component = e.getData(com.intellij.openapi.actionSystem.PlatformDataKeys.CONTEXT_COMPONENT);
    ServersToolWindowContent content = (ServersToolWindowContent)javax.swing.SwingUtilities.getAncestorOfClass(ServersToolWindowContent.class, component);
    for (T node : getTargetNodes(e)) doActionPerformed(content, e, node);
  }

  protected boolean isVisible4(T node) {
    return true;
  }

  protected boolean isEnabled4(T node) {
    return true;
  }

  protected void doActionPerformed(ServersToolWindowContent content, AnActionEvent e, T node) {
    doActionPerformed(node);
  }

  protected void doActionPerformed(T node) {
  }
}
