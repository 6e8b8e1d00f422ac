/*
 * Shows and edits whether a load group row is the bean's single eager load group. The column keeps
 * the bean it edits and compares groups by name, not by identity. Rows that are not load groups
 * give null and cannot be edited.
 */
package com.intellij.javaee.oss.jboss.editor.loadgroup;

import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.model.JBossCmpBean;
import com.intellij.javaee.oss.jboss.model.JBossLoadGroup;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

/**
 * Column to show whether load group is eager.
 */
class JBossEagerColumn extends ColumnInfo<JavaeeNodeDescriptor<?>, Boolean> {

  private final JBossCmpBean cmp;

  JBossEagerColumn(final JBossCmpBean cmp) {
    super(JBossBundle.getText("JBossLoadGroupsEditor.eager"));
    this.cmp = cmp;
  }

  public Class<?> getColumnClass() {
    return Boolean.class;
  }

  @Nullable
  public Boolean valueOf(JavaeeNodeDescriptor<?> item) {
    if (item.getJamElement() instanceof JBossLoadGroup) {
      // With no eager group, or one without a name, every row reads false; otherwise a row named
      // "a" is checked only when the eager group is also named "a".
      final JBossLoadGroup group = cmp.getEagerLoadGroup().getValue();
      final String name = group == null ? null : group.getLoadGroupName().getValue();
      return name != null && name.equals(((JBossLoadGroup)item.getJamElement()).getLoadGroupName().getValue());
    }
    return null;
  }

  public void setValue(final JavaeeNodeDescriptor<?> item, final Boolean value) {
    if (item.getJamElement() instanceof JBossLoadGroup) {
      WriteCommandAction.writeCommandAction(item.getProject()).run(() -> {
        // Checking points the eager reference at this group and replaces any other, while
        // unchecking undefines the reference.
        if (value) {
          cmp.getEagerLoadGroup().setValue((JBossLoadGroup)item.getJamElement());
        }
        else {
          cmp.getEagerLoadGroup().undefine();
        }
      });
    }
  }

  public boolean isCellEditable(JavaeeNodeDescriptor<?> item) {
    return item.getJamElement() instanceof JBossLoadGroup;
  }
}
