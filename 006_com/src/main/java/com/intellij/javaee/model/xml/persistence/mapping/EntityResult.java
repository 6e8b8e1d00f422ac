/*
 * An entity that a result set mapping builds from a query's columns.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity of a result set mapping. */
public interface EntityResult extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<com.intellij.psi.PsiClass> getEntityClass();

  /**
   * The result column that holds the discriminator value, from which the entity's subclass is
   * chosen.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getDiscriminatorColumn();

  java.util.List<FieldResult> getFieldResults();
}
