// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

import java.util.List;

/** The properties of a persistence unit. */
public interface Properties extends JavaeeDomModelElement {
  List<Property> getProperties();

  /** Adds a property to the unit's properties. */
  default Property addProperty() {
    return null;
  }
}
