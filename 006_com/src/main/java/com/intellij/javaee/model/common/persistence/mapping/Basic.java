/*
 * Adds an enum mapping on top of a basic attribute's column mapping.
 */
package com.intellij.javaee.model.common.persistence.mapping;

/** A basic attribute. */
public interface Basic extends AttributeWithColumn {
  com.intellij.util.xml.GenericValue<com.intellij.javaee.model.xml.persistence.mapping.Enumerated> getEnumerated();
}
