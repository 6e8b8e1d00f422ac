// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.DomElement;

import java.util.List;

public interface SpringBean extends DomElement, CommonSpringBean {
  default List<ConstructorArg> getConstructorArgs() {
    return List.of();
  }

  default List<SpringPropertyDefinition> getAllProperties() {
    return List.of();
  }

  /** The class of the bean; null where it is not known. */
  default com.intellij.psi.PsiType getBeanType() {
    return null;
  }
}
