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
}
