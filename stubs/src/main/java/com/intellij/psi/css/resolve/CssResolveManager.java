// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiFile;

public class CssResolveManager {

  public static CssResolveManager getInstance() {
    CssResolveManager manager = com.intellij.openapi.application.ApplicationManager.getApplication().getService(CssResolveManager.class);
    return manager != null ? manager : new CssResolveManager();
  }

  public CssResolver getNewResolver() {
    // Gives null in this stub, while the platform's manager returns a new resolver.
    return null;
  }

  public com.intellij.psi.PsiElement[] resolveFiles(com.intellij.psi.PsiElement p0) {
    return new com.intellij.psi.PsiElement[0];
  }

  public PsiFile[] resolveFiles(com.intellij.psi.xml.XmlAttributeValue p0) {
    return new PsiFile[0];
  }
}
