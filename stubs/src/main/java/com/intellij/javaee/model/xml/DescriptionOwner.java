// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.DomElement;

import java.util.List;

/** An element of a Java EE descriptor that holds descriptions. */
public interface DescriptionOwner extends DomElement {
  default List<Description> getDescriptions() {
    return new java.util.ArrayList<>();
  }

  default Description addDescription() {
    return null;
  }
}
