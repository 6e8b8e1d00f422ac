/*
 * Resolves a CMP field entry to the entity bean that owns it and to the Java member backing it.
 * For CMP 1.x beans the member is a field of the bean class; otherwise it is the property's getter
 * method.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

public abstract class CmpFieldImpl extends BaseImpl implements CmpField {
  @Override
  public EntityBean getEntityBean() {
    final EntityBean parent = (EntityBean)getParent();
    if (parent != null) {
      // Scans the roles of the parent's bean class for an EJB-class role whose entity bean is
      // backed by this very parent, so a merged view of the bean is returned in place of the raw
      // XML parent.
      for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(parent.getEjbClass().getValue())) {
        if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS &&
            role.getEnterpriseBean() instanceof EntityBean &&
            ModelMergerUtil.getImplementation(role.getEnterpriseBean(), DomElement.class) == parent) {
          return (EntityBean)role.getEnterpriseBean();
        }
      }
    }
    // With no matching role, or no parent at all, the raw parent (possibly null) is returned.
    return parent;
  }

  @Override
  public PsiMember getPsiMember() {
    // Any missing link (field name, bean or bean class) ends the lookup with null.
    final String fieldName = getFieldName().getValue();
    if (fieldName == null) {
      return null;
    }
    final EntityBean ejb = getEntityBean();
    if (ejb == null) {
      return null;
    }
    final PsiClass psiClass = ejb.getEjbClass().getValue();
    if (psiClass == null) {
      return null;
    }
    // CMP 1.x persists bean fields directly, so a field named after the property is looked up;
    // later versions use the property's getter.
    if (EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) {
      return PropertyUtilBase.findPropertyField(psiClass, fieldName, false);
    }
    else {
      return PropertyUtilBase.findPropertyGetter(psiClass, fieldName, false, true);
    }
  }
}
