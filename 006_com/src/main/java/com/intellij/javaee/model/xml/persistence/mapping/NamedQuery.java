/*
 * A named query element with its name, query text and hints.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A named query of a mapping file. */
public interface NamedQuery extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.NamedQuery {
  @Override
  com.intellij.util.xml.GenericAttributeValue<String> getName();
  @Override
  com.intellij.util.xml.GenericDomValue<String> getQuery();
  QueryHint addHint();
  java.util.List<QueryHint> getHints();

  /**
   * Picks the DOM element's getModule, since Java needs an explicit choice when inherited
   * interfaces both declare it.
   */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.xml.JavaeeDomModelElement.super.getModule();
  }
}
