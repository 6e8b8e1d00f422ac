/*
 * Adds a principal name to a Glassfish role mapping from the security tree-table. When a role
 * node, or a principal under one, is selected, the action looks up the Glassfish mapping for the
 * standard SecurityRole. If none exists it creates one named after that role, then appends a new
 * principal name, all inside one write command. update enables the action only for those two node
 * kinds.
 */
package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.module.view.common.attributes.JavaeeTreeTableView;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRole;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRoleHolder;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.IconUtil;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class GlassfishAddAction extends AnAction {
  private final GlassfishSecurityRoleHolder holder;
  private final JavaeeTreeTableView view;

  GlassfishAddAction(final GlassfishSecurityRoleHolder holder, final JavaeeTreeTableView view) {
    super(JavaeeBundle.getText("GenericAction.add"), null, IconUtil.getAddIcon());
    this.holder = holder;
    this.view = view;
    // Insert with no modifiers is registered as the shortcut on the tree-table component.
    final CustomShortcutSet shortcutSet = new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
    registerCustomShortcutSet(shortcutSet, view.getTreeTableView());
  }

  public void actionPerformed(@NotNull AnActionEvent event) {
    NodeDescriptor descriptor = view.getSelectedDescriptor();
    // A selected principal stands in for its parent role node, so adding works from either level
    // of the tree.
    if (descriptor instanceof GlassfishPrincipalNode) {
      descriptor = descriptor.getParentDescriptor();
    }
    if (descriptor instanceof GlassfishSecurityRoleNode) {
      final SecurityRole source = (SecurityRole)((GlassfishSecurityRoleNode)descriptor).getElement();
      WriteCommandAction.writeCommandAction(view.getProject()).run(() -> {
        // Lookup and creation both run inside the write command, because creating a mapping
        // changes the DOM.
        GlassfishSecurityRole role = GlassfishSecurityRoleUtil.findSecurityRole(holder, source);
        // With no mapping yet for this role, a new one is created and its role name set to the
        // source role, so later lookups, including getChildren, find it.
        if (role == null) {
          role = holder.addSecurityRoleMapping();
          role.getRoleName().setValue(source);
        }
        // Runs for found and new mappings alike, so each call adds one more principal-name entry.
        role.addPrincipalName();
      });
    }
  }

  public void update(@NotNull AnActionEvent event) {
    final NodeDescriptor descriptor = view.getSelectedDescriptor();
    event.getPresentation().setEnabled(descriptor instanceof GlassfishSecurityRoleNode || descriptor instanceof GlassfishPrincipalNode);
  }
}
