// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.web.CommonFilter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

/** A filter that web.xml declares. */
public interface Filter extends DomElement, CommonFilter {
  @NameValue
  GenericDomValue<String> getFilterName();

  GenericDomValue<com.intellij.psi.PsiClass> getFilterClass();

  @Override
  default boolean isValid() {
    return DomElement.super.isValid();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }
}
