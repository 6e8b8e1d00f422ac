/*
 * Supplies the tree node for a single CMP field. Its label is the field's name, and its icon shows
 * whether that name matches the owning entity bean's primary-key field. It reports no children.
 */
package com.intellij.javaee.oss.jboss.editor.cmpfield;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Descriptor for jboss cmp field.
 */

class JBossCmpFieldNode extends JavaeeObjectDescriptor<CmpField> {

  JBossCmpFieldNode(JavaeeNodeDescriptor<?> parent, CmpField field) {
    super(field, parent, null);
  }

  protected String getNewNodeText() {
    return getJamElement().getFieldName().getValue();
  }

  /**
   * Falls back to the plain CMP field icon whenever the field name, the entity bean or its
   * primary-key field is missing; otherwise it compares names, so a field "id" against a primary
   * key "id" gets the key icon.
   */
  protected Icon getNewIcon() {
    boolean pk = false;
    String name = getJamElement().getFieldName().getValue();
    if (name != null) {
      EntityBean bean = getJamElement().getEntityBean();
      if (bean != null) {
        com.intellij.javaee.model.common.ejb.CmpField field = bean.getPrimkeyField().getValue();
        if (field != null) {
          pk = name.equals(field.getFieldName().getValue());
        }
      }
    }
    return pk ? AllIcons.Nodes.FieldPK : JavaUltimateIcons.Javaee.EjbCmpField;
  }

  @NotNull
  public JavaeeNodeDescriptor<?>[] getChildren() {
    List<JavaeeNodeDescriptor<?>> list = new ArrayList<>();
    return list.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

}
