// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.CommonListener;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/** A listener that web.xml declares. */
public interface Listener extends DomElement, CommonListener {
  GenericDomValue<com.intellij.psi.PsiClass> getListenerClass();

  @Override
  default boolean isValid() {
    return DomElement.super.isValid();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }
}
