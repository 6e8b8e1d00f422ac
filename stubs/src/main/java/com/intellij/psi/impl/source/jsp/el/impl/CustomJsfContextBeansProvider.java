// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;

import java.util.List;

/** Adds the beans that a JSF page's EL sees (point com.intellij.jsf.customJsfContextBeansProvider). */
public interface CustomJsfContextBeansProvider {
  ExtensionPointName<CustomJsfContextBeansProvider> EP_NAME = ExtensionPointName.create("com.intellij.jsf.customJsfContextBeansProvider");

  void addVars(List<PsiVariable> resultVars, PsiFile file);
}
