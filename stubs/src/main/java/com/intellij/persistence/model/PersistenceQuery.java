// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** A named query of a persistence model. */
public interface PersistenceQuery extends com.intellij.jam.model.common.CommonModelElement {
  default com.intellij.util.xml.GenericValue<String> getName() {
    return null;
  }

  /** The query's text. */
  default com.intellij.util.xml.GenericValue<String> getQuery() {
    return null;
  }

  default java.util.List<? extends PersistenceQueryParam> getQueryParams() {
    return java.util.List.of();
  }

  default com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  default com.intellij.openapi.module.Module getModule() {
    return null;
  }
}
