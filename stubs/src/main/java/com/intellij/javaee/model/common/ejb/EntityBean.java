// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** An entity bean. */
public interface EntityBean extends EjbWithHome {
  /**
   * As in EnterpriseBean, each value here is empty, whatever the entity's descriptor says, while
   * the platform reads it from the entity's ejb-jar.xml entry.
   */
  default com.intellij.util.xml.GenericValue<String> getAbstractSchemaName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.PersistenceType> getPersistenceType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.CmpVersion> getCmpVersion() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getPrimKeyClass() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<CmpField> getPrimkeyField() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default java.util.List<? extends CmpField> getCmpFields() {
    return java.util.List.of();
  }

  default java.util.List<? extends CmrField> getCmrFields() {
    return java.util.List.of();
  }
  default java.util.List<? extends SecurityRoleRef> getSecurityRoleRefs() {
    return java.util.List.of();
  }
  default com.intellij.util.xml.GenericValue<Boolean> getReentrant() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends Query> getQueries() {
    return java.util.List.of();
  }
}
