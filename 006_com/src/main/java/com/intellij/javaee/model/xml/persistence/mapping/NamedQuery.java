package com.intellij.javaee.model.xml.persistence.mapping;

/** A named query of a mapping file. */
public interface NamedQuery extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.NamedQuery {
  java.util.List<QueryHint> getHints();

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.xml.JavaeeDomModelElement.super.getModule();
  }
}
