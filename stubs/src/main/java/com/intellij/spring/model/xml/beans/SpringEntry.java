// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public interface SpringEntry extends DomElement {
  default GenericDomValue<String> getKeyAttr() {
    return null;
  }

  default SpringKey getKey() {
    return null;
  }
}
