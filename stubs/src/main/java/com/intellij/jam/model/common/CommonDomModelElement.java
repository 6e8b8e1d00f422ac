// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

/** A Java EE model element over a descriptor's DOM. */
public interface CommonDomModelElement extends CommonModelElement, com.intellij.util.xml.DomElement {
  @Override
  default boolean isValid() {
    return com.intellij.util.xml.DomElement.super.isValid();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.util.xml.DomElement.super.getModule();
  }
}
