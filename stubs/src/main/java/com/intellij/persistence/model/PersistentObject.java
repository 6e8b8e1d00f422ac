// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface PersistentObject extends com.intellij.jam.model.common.CommonModelElement {
  /** The module of the object's class. */
  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  default GenericValue<PsiClass> getClazz() {
    return null;
  }

  default PersistentObjectModelHelper getObjectModelHelper() {
    return null;
  }

}
