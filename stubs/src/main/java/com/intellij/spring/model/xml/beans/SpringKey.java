// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;

public interface SpringKey extends DomElement {
  default String getValueAsString() {
    return null;
  }
}
