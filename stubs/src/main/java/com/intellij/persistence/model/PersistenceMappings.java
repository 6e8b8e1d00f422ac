// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.openapi.module.Module;

public interface PersistenceMappings extends com.intellij.jam.model.common.CommonModelElement {
  /** The package that the mapping's class names are relative to. */
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiPackage> getPackage() {
    return null;
  }

  default Module getModule() {
    return null;
  }

  default com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  default com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper getModelHelper() {
    return new com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper() {
    };
  }
}
