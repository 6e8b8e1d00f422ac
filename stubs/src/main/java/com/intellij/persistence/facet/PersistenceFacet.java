// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.facet;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.descriptors.ConfigFile;

import java.util.List;

public interface PersistenceFacet {
  default ConfigFile[] getDescriptors() {
    return new ConfigFile[0];
  }

  default List<PersistencePackage> getPersistenceUnits() {
    return List.of();
  }

  /** The unit's mapping over annotated classes, or null. */
  default PersistenceMappings getAnnotationEntityMappings(com.intellij.persistence.model.PersistencePackage unit) {
    return null;
  }

  default PersistenceMappings getAnnotationEntityMappings() {
    return null;
  }

  default ModificationTracker getModificationTracker() {
    return () -> 0;
  }

  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  /** The id of the data source that the facet maps the unit to, or null. */
  default String getDataSourceId(PersistencePackage unit) {
    return null;
  }

  default com.intellij.util.descriptors.ConfigFileContainer getDescriptorsContainer() {
    return null;
  }

  /** The mappings of the unit: its mapping files and annotated classes. */
  default PersistenceMappings getEntityMappings(PersistencePackage unit) {
    return null;
  }

  /** The units that the facet's descriptors declare. */
  default List<PersistencePackage> getExplicitPersistenceUnits() {
    return List.of();
  }

  /** The type of the facet's units, for the name of their column. */
  default Class<? extends PersistencePackage> getPersistenceUnitClass() {
    return PersistencePackage.class;
  }

  /** The id of the data source that the facet maps the unit (kept by pointer) to, or null. */
  default String getDataSourceId(com.intellij.persistence.model.PersistencePackagePointer unit) {
    return null;
  }

  /** Maps the unit to the data source of the id. */
  default void setDataSourceId(PersistencePackage unit, String dataSourceId) {
  }

  /** The query language of the facet's queries. */
  default com.intellij.lang.Language getQlLanguage() {
    return null;
  }

  /** The validator of the unit's model. */
  default com.intellij.persistence.model.validators.ModelValidator getModelValidator(PersistencePackage unit) {
    return null;
  }

  /** The inspections of the facet's model. */
  default Class[] getInspectionToolClasses() {
    return new Class[0];
  }

  /** What the unit's mapping files' defaults set. */
  default PersistencePackageDefaults getPersistenceUnitDefaults(PersistencePackage unit) {
    return null;
  }

  /** The mapping file kinds that the facet reads, with their DOM roots. */
  default java.util.Map<com.intellij.util.descriptors.ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats() {
    return java.util.Map.of();
  }

  /** The mapping files' roots that the unit takes by default. */
  default List<? extends PersistenceMappings> getDefaultEntityMappings(PersistencePackage unit) {
    return List.of();
  }

  /** The naming strategy class the facet sets for the unit, or null. */
  default String getNamingStrategy(com.intellij.persistence.model.PersistencePackage unit) {
    return null;
  }
}
