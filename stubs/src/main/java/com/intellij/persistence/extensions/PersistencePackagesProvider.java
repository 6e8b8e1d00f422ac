// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.extensions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import java.util.List;

public interface PersistencePackagesProvider {
  ExtensionPointName<PersistencePackagesProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.persistence.extensions.PersistencePackagesProvider");

  List<PersistencePackage> getPersistencePackages(PersistenceFacet facet);
}
