// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiVariable;

import java.util.List;

/** Adds the variables that a configured JSF variable resolver gives (point com.intellij.jsf.customJsfVariableResolverProvider). */
public interface CustomJsfVariableResolverProvider {
  ExtensionPointName<CustomJsfVariableResolverProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.jsf.customJsfVariableResolverProvider");

  boolean acceptVariableResolver(String className, Module module);

  void addVars(List<PsiVariable> resultVars, Module module);
}
