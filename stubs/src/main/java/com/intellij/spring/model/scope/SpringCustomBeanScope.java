// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.scope;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.spring.contexts.model.SpringModel;

import java.util.List;
import java.util.Set;

public class SpringCustomBeanScope {
  public String getScopeClassName() {
    return null;
  }

  public boolean process(List<SpringBeanScope> scopes, Set<SpringModel> models, PsiClass scopeClass, PsiElement place) {
    return true;
  }
}
