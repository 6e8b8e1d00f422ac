/*
 * Shows and edits, for each CMP field row under a load group, whether that group lists the field.
 * Reading looks the field up by name in the group's field-name entries, and writing adds or
 * undefines one entry inside a write command. Rows that are not CMP fields give null and cannot be
 * edited.
 */
package com.intellij.javaee.oss.jboss.editor.loadgroup;

import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.model.JBossLoadGroup;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.Nullable;

/**
 * Column to show whether load group contains cmp field or not.
 */

class JBossContainsColumn extends ColumnInfo<JavaeeNodeDescriptor<?>, Boolean> {

  JBossContainsColumn() {
    super(JBossBundle.getText("JBossLoadGroupsEditor.contains"));
  }

  public Class<?> getColumnClass() {
    return Boolean.class;
  }

  @Nullable
  public Boolean valueOf(JavaeeNodeDescriptor<?> item) {
    // Assumes the row's parent descriptor wraps the JBossLoadGroup that the field sits under.
    if (item.getJamElement() instanceof CmpField) {
      return findField((JBossLoadGroup)item.getParentDescriptor().getElement(), ((CmpField)item.getJamElement()).getFieldName().getValue()) != null;
    }
    return null;
  }

  public void setValue(final JavaeeNodeDescriptor<?> item, final Boolean value) {
    if (item.getJamElement() instanceof CmpField) {
      final GenericDomValue<CmpField> field = findField((JBossLoadGroup)item.getParentDescriptor().getElement(), ((CmpField)item.getJamElement()).getFieldName().getValue());
      // Adds only when no entry matches and removes only when one does, so rechecking a listed
      // field creates no duplicate and unchecking an absent one does nothing.
      if (field == null && value) {
        WriteCommandAction.writeCommandAction(item.getProject()).run(() -> {
          final GenericDomValue<CmpField> v = ((JBossLoadGroup)item.getParentDescriptor().getElement()).addFieldName();
          v.setValue((CmpField)item.getJamElement());
        });
      } else if (field != null && !value) {
        WriteCommandAction.writeCommandAction(item.getProject()).run(() -> field.undefine());
      }
    }
  }

  public boolean isCellEditable(JavaeeNodeDescriptor<?> item) {
    return item.getJamElement() instanceof CmpField;
  }

  @Nullable
  private GenericDomValue<CmpField> findField(final JBossLoadGroup group, final String name) {
    // Returns the first entry whose referenced field has the given name; a null name or an
    // unresolved entry never matches.
    if (name != null) {
      for (GenericDomValue<CmpField> value : group.getFieldNames()) {
        CmpField field = value.getValue();
        if (field != null && name.equals(field.getFieldName().getValue())) {
          return value;
        }
      }
    }
    return null;
  }

}
