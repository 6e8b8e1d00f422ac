// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

public interface PersistenceListener extends com.intellij.jam.model.common.CommonModelElement {

  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getClazz() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
