/*
 * A discriminator column's settings as XML attributes, telling which entity of a hierarchy a row
 * belongs to.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity hierarchy's discriminator column in a mapping file. */
public interface DiscriminatorColumn extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.DiscriminatorColumn {
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  /**
   * Holds STRING, CHAR or INTEGER, written as the constant's name.
   */
  com.intellij.util.xml.GenericAttributeValue<DiscriminatorType> getDiscriminatorType();

  com.intellij.util.xml.GenericAttributeValue<String> getColumnDefinition();

  com.intellij.util.xml.GenericAttributeValue<Integer> getLength();
}
