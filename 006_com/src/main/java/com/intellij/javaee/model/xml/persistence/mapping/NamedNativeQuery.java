package com.intellij.javaee.model.xml.persistence.mapping;

/** A named native query of a mapping file. */
public interface NamedNativeQuery extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery {
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.xml.JavaeeDomModelElement.super.getModule();
  }
}
