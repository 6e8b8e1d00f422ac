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
}
