/*
 * Shows and edits whether a load group row is listed among the bean's lazy load groups. Reading
 * searches that list by group name, and writing appends or undefines one list entry inside a write
 * command. Rows that are not load groups give null and cannot be edited.
 */
package com.intellij.javaee.oss.jboss.editor.loadgroup;

import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.model.JBossCmpBean;
import com.intellij.javaee.oss.jboss.model.JBossLoadGroup;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.Nullable;

/**
 * Column to show whether load group is lazy.
 */
class JBossLazyColumn extends ColumnInfo<JavaeeNodeDescriptor<?>, Boolean> {

  private final JBossCmpBean cmp;

  JBossLazyColumn(JBossCmpBean cmp) {
    super(JBossBundle.getText("JBossLoadGroupsEditor.lazy"));
    this.cmp = cmp;
  }

  public Class<?> getColumnClass() {
    return Boolean.class;
  }

  @Nullable
  public Boolean valueOf(JavaeeNodeDescriptor<?> item) {
    if (item.getJamElement() instanceof JBossLoadGroup) {
      return findGroup(((JBossLoadGroup)item.getJamElement()).getLoadGroupName().getValue()) != null;
    }
    return null;
  }

  public void setValue(final JavaeeNodeDescriptor<?> item, final Boolean value) {
    if (item.getJamElement() instanceof JBossLoadGroup) {
      final GenericDomValue<JBossLoadGroup> group = findGroup(((JBossLoadGroup)item.getJamElement()).getLoadGroupName().getValue());
      // Changes the list only when the checkbox disagrees with it: checking an already listed
      // group adds no duplicate, and unchecking an unlisted group does nothing.
      if (group == null && value) {
        WriteCommandAction.writeCommandAction(item.getProject()).run(() -> {
          final GenericDomValue<JBossLoadGroup> v = cmp.getLazyLoadGroups().addLoadGroupName();
          v.setValue((JBossLoadGroup)item.getJamElement());
        });
      } else if (group != null && !value) {
        WriteCommandAction.writeCommandAction(item.getProject()).run(() -> group.undefine());
      }
    }
  }

  public boolean isCellEditable(JavaeeNodeDescriptor<?> item) {
    return item.getJamElement() instanceof JBossLoadGroup;
  }

  @Nullable
  private GenericDomValue<JBossLoadGroup> findGroup(String name) {
    if (name != null) {
      for (GenericDomValue<JBossLoadGroup> value : cmp.getLazyLoadGroups().getLoadGroupNames()) {
        JBossLoadGroup group = value.getValue();
        if (group != null && name.equals(group.getLoadGroupName().getValue())) {
          return value;
        }
      }
    }
    return null;
  }

}
