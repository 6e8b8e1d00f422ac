// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.DomElement;

/** An element of a Java EE descriptor's DOM model. */
public interface JavaeeDomModelElement extends CommonModelElement, com.intellij.jam.model.common.CommonDomModelElement, com.intellij.javaee.model.common.JavaeeModelElement {
  @Override
  default boolean isValid() {
    return com.intellij.jam.model.common.CommonDomModelElement.super.isValid();
  }

  /** The module of the descriptor's file. */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.jam.model.common.CommonDomModelElement.super.getModule();
  }
}
