// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.reflect;

import java.util.List;

/** The children that a kind of DOM element describes. */
public interface DomGenericInfo {
  default List<? extends DomCollectionChildDescription> getCollectionChildrenDescriptions() {
    return List.of();
  }

  /** The description of the element's children of the tag name, or null. */
  default DomCollectionChildDescription getCollectionChildDescription(String tagName) {
    return null;
  }

  /** The description of the element's one child of the tag name, or null. */
  default DomFixedChildDescription getFixedChildDescription(String tagName) {
    return null;
  }
}
