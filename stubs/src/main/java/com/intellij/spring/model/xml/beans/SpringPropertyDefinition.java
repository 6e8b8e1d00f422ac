// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;

public interface SpringPropertyDefinition extends DomElement {

  default String getPropertyName() {
    return null;
  }

  /** The property's value as written. */
  default String getValueAsString() {
    return null;
  }
}
