// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A container-managed field of an entity bean. */
public interface CmpField extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<String> getFieldName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default EntityBean getEntityBean() {
    return null;
  }

  /** The field or getter of the bean class that the field stands for. */
  default com.intellij.psi.PsiMember getPsiMember() {
    return null;
  }
}
