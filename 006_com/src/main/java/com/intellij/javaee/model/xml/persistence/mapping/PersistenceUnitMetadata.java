package com.intellij.javaee.model.xml.persistence.mapping;

/** The persistence unit metadata of a mapping file. */
public interface PersistenceUnitMetadata extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  /** Whether the mapping files alone map the unit (the annotations are left out). */
  com.intellij.util.xml.GenericDomValue<Boolean> getXmlMappingMetadataComplete();

  PersistenceUnitDefaults getPersistenceUnitDefaults();
}
