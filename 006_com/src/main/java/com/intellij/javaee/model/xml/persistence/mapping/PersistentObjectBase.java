/*
 * Models a persistent class element of a mapping file, joining the DOM view of the XML with the
 * common persistence model.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A persistent class of a mapping file. */
public interface PersistentObjectBase extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.PersistentObject {
  /** The class attribute: the persistent class. */
  @Override
  @com.intellij.util.xml.Attribute("class")
  com.intellij.util.xml.GenericAttributeValue<com.intellij.psi.PsiClass> getClazz();

  com.intellij.util.xml.GenericAttributeValue<AccessType> getAccess();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getMetadataComplete();

  /**
   * Both super-interfaces provide getModule, so Java needs this override; it takes the DOM
   * element's module.
   */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.xml.JavaeeDomModelElement.super.getModule();
  }
}
