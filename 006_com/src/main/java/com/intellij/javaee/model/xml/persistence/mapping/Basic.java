/*
 * A basic attribute's settings: fetch and optional are XML attributes, while lob and enumerated
 * are nested element values.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A basic attribute of a mapping file. */
public interface Basic extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Basic {
  /**
   * Holds LAZY or EAGER, written in the file as the constant's name.
   */
  com.intellij.util.xml.GenericAttributeValue<FetchType> getFetch();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getOptional();

  com.intellij.util.xml.GenericDomValue<String> getLob();

  com.intellij.util.xml.GenericDomValue<Enumerated> getEnumerated();
}
