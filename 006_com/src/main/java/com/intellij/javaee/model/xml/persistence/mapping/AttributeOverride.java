package com.intellij.javaee.model.xml.persistence.mapping;

/** An attribute override of a mapping file. */
public interface AttributeOverride extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeOverride {
  Column getColumn();
}
