// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

/** A property of a persistence unit: its name and value attributes. */
public interface Property extends JavaeeDomModelElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getValue();
}
