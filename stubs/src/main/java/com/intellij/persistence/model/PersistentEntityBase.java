// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/** An entity or mapped superclass: a persistent object that may declare an id class and named queries. */
public interface PersistentEntityBase extends PersistentObject {
  @Override
  default PersistentEntityBaseModelHelper getObjectModelHelper() {
    return null;
  }

  default GenericValue<PsiClass> getIdClassValue() {
    return null;
  }
}
