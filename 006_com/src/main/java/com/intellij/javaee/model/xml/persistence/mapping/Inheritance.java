/*
 * Holds the strategy a hierarchy's root entity uses to store its subclasses.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity hierarchy's inheritance strategy. */
public interface Inheritance extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<InheritanceType> getStrategy();
}
