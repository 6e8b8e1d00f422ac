// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiPolyVariantReferenceBase<T extends PsiElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {


  public PsiPolyVariantReferenceBase(T element) {
    super(element);
  }


  public PsiPolyVariantReferenceBase(T element, boolean soft) {
    super(element, soft);
  }


  public PsiPolyVariantReferenceBase(T element, com.intellij.openapi.util.TextRange range) {
    super(element, range);
  }


  public PsiPolyVariantReferenceBase(T element, com.intellij.openapi.util.TextRange range, boolean soft) {
    super(element, range, soft);
  }


  @Override

  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }


  /**
   * Abstract in the platform; this stub resolves to nothing, so resolve gives null.
   */
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return ResolveResult.EMPTY_ARRAY;
  }

  /** Whether one of the elements it resolves to is the element. */
  @Override
  public boolean isReferenceTo(PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (result.getElement() != null && result.getElement().equals(element)) return true;
    }
    return false;
  }
}
