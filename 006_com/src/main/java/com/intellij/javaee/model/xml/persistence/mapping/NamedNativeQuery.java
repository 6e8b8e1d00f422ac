/*
 * A named native SQL query whose rows map to a result class or a named result set mapping.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A named native query of a mapping file. */
public interface NamedNativeQuery extends NamedQuery, com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery {
  /**
   * Takes NamedQuery's getModule, which in turn takes the DOM element's, settling the clash among
   * inherited defaults.
   */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return NamedQuery.super.getModule();
  }
  com.intellij.util.xml.GenericAttributeValue<com.intellij.psi.PsiClass> getResultClass();

  com.intellij.util.xml.GenericAttributeValue<String> getResultSetMapping();
}
