// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

/** A named parameter of a query. */
public interface PersistenceQueryParam extends com.intellij.jam.model.common.CommonModelElement {
  default com.intellij.psi.xml.XmlTag getXmlTag() {
    return null;
  }

  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  GenericValue<String> getName();

  default GenericValue<PsiType> getType() {
    return null;
  }
}
