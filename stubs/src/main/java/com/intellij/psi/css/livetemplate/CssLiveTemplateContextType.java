// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.livetemplate;

import com.intellij.psi.PsiElement;

public class CssLiveTemplateContextType {

  protected boolean isInContext(PsiElement element, PsiElement leaf) {
    return false;
  }

  public CssLiveTemplateContextType() {
  }

  public CssLiveTemplateContextType(java.lang.String p0, java.lang.String p1, java.lang.Class<com.intellij.psi.css.livetemplate.CssLiveTemplateGenericContextType> p2) {
  }
}
