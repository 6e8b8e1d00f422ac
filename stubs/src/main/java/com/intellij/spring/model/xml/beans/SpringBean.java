// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.DomElement;

import java.util.List;

public interface SpringBean extends DomElement, CommonSpringBean {
  /** The module of the bean's XML file (the element's). */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }

  default List<ConstructorArg> getConstructorArgs() {
    return List.of();
  }

  /** The bean's property of that name, or null. */
  default SpringPropertyDefinition getProperty(String name) {
    for (SpringPropertyDefinition property : getAllProperties()) {
      if (name.equals(property.getPropertyName())) return property;
    }
    return null;
  }

  default List<SpringPropertyDefinition> getAllProperties() {
    return List.of();
  }

  /** The class of the bean; null where it is not known. */
  default com.intellij.psi.PsiType getBeanType() {
    return null;
  }
}
