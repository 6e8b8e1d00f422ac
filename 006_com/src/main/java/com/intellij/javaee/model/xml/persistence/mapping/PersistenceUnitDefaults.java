/*
 * Defaults for every class in the persistence unit: schema, catalog, access type and entity
 * listeners.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** The persistence unit defaults of a mapping file. */
public interface PersistenceUnitDefaults extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<String> getSchema();

  com.intellij.util.xml.GenericDomValue<String> getCatalog();

  com.intellij.util.xml.GenericDomValue<AccessType> getAccess();

  /**
   * The default entity listeners, which an entity can exclude through its own setting.
   */
  EntityListeners getEntityListeners();
}
