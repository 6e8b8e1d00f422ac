/*
 * Models a sequence id generator element of a mapping file: its name, start value and allocation
 * size.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A sequence id generator. */
public interface SequenceGenerator extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  /**
   * Maps the sequence-name attribute, though the method is named getTableName.
   */
  @com.intellij.util.xml.Attribute("sequence-name")
  com.intellij.util.xml.GenericAttributeValue<String> getTableName();

  com.intellij.util.xml.GenericAttributeValue<Integer> getInitialValue();

  com.intellij.util.xml.GenericAttributeValue<Integer> getAllocationSize();
}
