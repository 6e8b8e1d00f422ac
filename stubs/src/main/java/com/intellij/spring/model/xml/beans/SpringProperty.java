// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.GenericDomValue;

public interface SpringProperty extends SpringPropertyDefinition {
  default GenericDomValue<String> getName() {
    return null;
  }

  default Props getProps() {
    return null;
  }

  default SpringMap getMap() {
    return null;
  }
}
