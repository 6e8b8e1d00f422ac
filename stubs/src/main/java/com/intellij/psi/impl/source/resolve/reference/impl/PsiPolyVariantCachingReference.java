// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

public class PsiPolyVariantCachingReference implements com.intellij.psi.PsiPolyVariantReference {

  /** The single result of multiResolve, else null. */
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }


  public PsiElement getElement() {
    return null;
  }

  protected ResolveResult[] resolveInner(boolean incompleteCode, PsiFile containingFile) {
    return new ResolveResult[0];
  }

  public String getCanonicalText() {
    return "";
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    return null;
  }

  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    return null;
  }

  public boolean isReferenceTo(PsiElement element) {
    return false;
  }

  public boolean isSoft() {
    return false;
  }

  /**
   * multiResolve always gives an empty array in this stub and never calls resolveInner, unlike the
   * platform, which resolves through resolveInner and caches the results.
   */
  public com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode) {
    return new com.intellij.psi.ResolveResult[0];
  }
}
