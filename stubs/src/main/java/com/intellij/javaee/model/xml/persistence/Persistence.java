// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of a persistence.xml file. */
public interface Persistence extends JavaeeDomModelElement {
  /** Its persistence-unit elements. */
  java.util.List<PersistenceUnit> getPersistenceUnits();

  /** The descriptor's version attribute. */
  com.intellij.util.xml.GenericAttributeValue<String> getVersion();

  /** Adds a unit to the descriptor. */
  default PersistenceUnit addPersistenceUnit() {
    return null;
  }
}
