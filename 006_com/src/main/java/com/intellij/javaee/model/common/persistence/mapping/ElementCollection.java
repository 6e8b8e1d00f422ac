/*
 * Gives an element collection attribute an enum mapping, as basic attributes have.
 */
package com.intellij.javaee.model.common.persistence.mapping;

/** An element collection attribute. */
public interface ElementCollection extends AttributeBase {
  com.intellij.util.xml.GenericValue<com.intellij.javaee.model.xml.persistence.mapping.Enumerated> getEnumerated();
}
