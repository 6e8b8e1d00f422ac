package com.intellij.javaee.model.xml.persistence.mapping;

/** The root of a mapping file (orm.xml). */
public interface EntityMappings extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityMappings {
  com.intellij.util.xml.GenericAttributeValue<String> getVersion();
  com.intellij.util.xml.GenericDomValue<String> getSchema();
  com.intellij.util.xml.GenericDomValue<String> getCatalog();
  Entity addEntity();
  Embeddable addEmbeddable();
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.xml.JavaeeDomModelElement.super.getModule();
  }

  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiPackage> getPackage();

  com.intellij.util.xml.GenericDomValue<AccessType> getAccess();

  java.util.List<Entity> getEntities();

  java.util.List<Embeddable> getEmbeddables();

  java.util.List<MappedSuperclass> getMappedSuperclasses();

  PersistenceUnitMetadata getPersistenceUnitMetadata();
}
