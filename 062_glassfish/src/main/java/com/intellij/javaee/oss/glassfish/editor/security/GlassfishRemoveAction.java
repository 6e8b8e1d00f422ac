/*
 * Deletes the selected principal name from its Glassfish role mapping. Only principal nodes enable
 * the action, and the common Delete shortcut triggers it on the tree-table. Inside a write command
 * the principal is undefined, and if its parent mapping then has no principal names left, the
 * mapping is undefined too.
 */
package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.common.attributes.JavaeeTreeTableView;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRole;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.IconUtil;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NotNull;

class GlassfishRemoveAction extends AnAction {
  private final JavaeeTreeTableView view;

  GlassfishRemoveAction(final JavaeeTreeTableView view) {
    super(JavaeeBundle.getText("GenericAction.remove"), null, IconUtil.getRemoveIcon());
    this.view = view;
    registerCustomShortcutSet(CommonShortcuts.getDelete(), view.getTreeTableView());
  }

  public void actionPerformed(@NotNull AnActionEvent event) {
    final NodeDescriptor descriptor = view.getSelectedDescriptor();
    if (descriptor instanceof GlassfishPrincipalNode) {
      // The element is taken as a string DOM value, so it can be undefined and its parent reached.
      final GenericDomValue<String> principal = (GenericDomValue<String>)((GlassfishPrincipalNode)descriptor).getElement();
      WriteCommandAction.writeCommandAction(view.getProject()).run(() -> {
        // The mapping is read from the principal's parent before undefine, so it can still be
        // checked afterwards.
        final GlassfishSecurityRole role = (GlassfishSecurityRole)principal.getParent();
        principal.undefine();
        // Emptiness is checked after the removal: removing a mapping's only principal leaves zero
        // names, so the mapping is dropped as well.
        if (role != null && role.getPrincipalNames().isEmpty()) {
          role.undefine();
        }
      });
    }
  }

  public void update(@NotNull AnActionEvent event) {
    event.getPresentation().setEnabled(view.getSelectedDescriptor() instanceof GlassfishPrincipalNode);
  }
}
