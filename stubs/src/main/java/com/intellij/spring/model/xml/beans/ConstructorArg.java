// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.DomElement;

public interface ConstructorArg extends DomElement {
  default boolean isAssignable(PsiType type) {
    return false;
  }
}
