/*
 * Supplies the leaf node for a CMP field shown under a load group, labelled with the field's name.
 */
package com.intellij.javaee.oss.jboss.editor.loadgroup;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;

import icons.JavaUltimateIcons;

import javax.swing.Icon;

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
   * Chooses the primary-key icon only when the field's name equals the name of the entity bean's
   * primary-key field; a missing name, bean or key field leaves pk false and gives the ordinary
   * CMP field icon.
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

}
