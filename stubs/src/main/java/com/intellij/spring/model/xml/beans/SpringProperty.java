// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.GenericDomValue;

public interface SpringProperty extends SpringPropertyDefinition {
  /** The {@code ref} attribute (the bean it names). */
  default com.intellij.util.xml.GenericAttributeValue<com.intellij.spring.model.SpringBeanPointer> getRefAttr() {
    return new com.intellij.util.xml.GenericAttributeValue<>() {
    };
  }

  /** The bean the property refers to (by its ref attribute or element), or null. */
  default com.intellij.spring.model.SpringBeanPointer getRefValue() {
    return null;
  }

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
