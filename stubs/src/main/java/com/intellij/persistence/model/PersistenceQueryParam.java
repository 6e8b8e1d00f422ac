// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

/** A named parameter of a query. */
public interface PersistenceQueryParam {
  GenericValue<String> getName();

  default GenericValue<PsiType> getType() {
    return null;
  }
}
