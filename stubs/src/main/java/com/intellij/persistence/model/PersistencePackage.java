// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public interface PersistencePackage extends com.intellij.jam.model.common.CommonModelElement, com.intellij.openapi.util.UserDataHolder {
  /** The unit that an XML element outside a unit's descriptor belongs to. */
  com.intellij.openapi.util.Key<PersistencePackage> PERSISTENCE_UNIT_KEY = com.intellij.openapi.util.Key.create("PERSISTENCE_UNIT_KEY");

  default Module getModule() {
    return null;
  }

  default PsiFile getContainingFile() {
    return null;
  }

  default String getPersistenceProviderName() {
    return null;
  }

  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiPackage>> getPackages() {
    return java.util.List.of();
  }

  default com.intellij.util.xml.GenericValue<String> getDataSourceName() {
    return null;
  }

  /**
   * This stub gives a helper that declares nothing, while the host's units give what their
   * descriptors declare.
   */
  default com.intellij.persistence.model.helpers.PersistencePackageModelHelper getModelHelper() {
    return new com.intellij.persistence.model.helpers.PersistencePackageModelHelper() {
    };
  }

  default com.intellij.util.xml.GenericValue<String> getName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
