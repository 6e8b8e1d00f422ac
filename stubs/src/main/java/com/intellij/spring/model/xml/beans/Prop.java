// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.GenericDomValue;

public interface Prop extends GenericDomValue<String> {
  default com.intellij.util.xml.GenericAttributeValue<String> getKey() {
    return null;
  }
}
