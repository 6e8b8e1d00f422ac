/*
 * The root of a mapping file gives its file-wide settings and its entities, embeddables and mapped
 * superclasses. getModelHelper exposes those three lists to the common persistence model, while
 * the add methods append new children to the file.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** The root of a mapping file (orm.xml). */
public interface EntityMappings extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityMappings {
  /**
   * The file's schema version, read from the root's attribute.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getVersion();
  com.intellij.util.xml.GenericDomValue<String> getSchema();
  com.intellij.util.xml.GenericDomValue<String> getCatalog();
  Entity addEntity();
  Embeddable addEmbeddable();
  /**
   * Picks the DOM element's getModule over the other inherited one; Java needs an explicit choice
   * when inherited interfaces both declare it.
   */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.xml.JavaeeDomModelElement.super.getModule();
  }

  /**
   * The package that class names without one are taken to be in.
   */
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiPackage> getPackage();

  /**
   * The file-wide access type, FIELD or PROPERTY.
   */
  com.intellij.util.xml.GenericDomValue<AccessType> getAccess();

  java.util.List<Entity> getEntities();

  java.util.List<Embeddable> getEmbeddables();

  java.util.List<MappedSuperclass> getMappedSuperclasses();

  PersistenceUnitMetadata getPersistenceUnitMetadata();

  /** The file's persistent classes: its entities, embeddables and mapped superclasses. */
  @Override
  default com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper getModelHelper() {
    // Inside the anonymous helper, this would mean the helper itself, so the mappings are kept in
    // a local variable.
    EntityMappings mappings = this;
    // A new helper is made on each call, and each of its methods calls the mappings getter anew,
    // so it follows the file as it changes.
    return new com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper() {
      @Override
      public java.util.List<? extends com.intellij.persistence.model.PersistentEntity> getPersistentEntities() {
        return mappings.getEntities();
      }

      @Override
      public java.util.List<? extends com.intellij.persistence.model.PersistentEmbeddable> getPersistentEmbeddables() {
        return mappings.getEmbeddables();
      }

      @Override
      public java.util.List<? extends com.intellij.persistence.model.PersistentSuperclass> getPersistentSuperclasses() {
        return mappings.getMappedSuperclasses();
      }
    };
  }
}
