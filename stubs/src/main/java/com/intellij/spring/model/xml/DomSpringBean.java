// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/** A Spring bean declared by an XML element. */
public interface DomSpringBean extends CommonSpringBean, DomElement {
  /** The module of the bean's XML file (the element's). */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }

  default GenericAttributeValue<String> getId() {
    return null;
  }

  default void setName(String newName) {
  }

  default String[] getAliases() {
    return new String[0];
  }
}
