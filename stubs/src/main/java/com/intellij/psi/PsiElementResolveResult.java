// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final boolean myValidResult;

  public PsiElementResolveResult(PsiElement element) {
    this(element, true);
  }

  public PsiElementResolveResult(PsiElement element, boolean validResult) {
    myElement = element;
    myValidResult = validResult;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myValidResult;
  }

  /** Two results are the same when they name the same element. */
  @Override
  public boolean equals(Object o) {
    return o instanceof PsiElementResolveResult r && java.util.Objects.equals(myElement, r.myElement);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(myElement);
  }

  public static ResolveResult[] createResults(PsiElement... elements) {
    ResolveResult[] results = new ResolveResult[elements.length];
    for (int i = 0; i < elements.length; i++) results[i] = new PsiElementResolveResult(elements[i]);
    return results;
  }

  public static ResolveResult[] createResults(java.util.Collection<? extends PsiElement> elements) {
    return createResults(elements.toArray(new PsiElement[0]));
  }
}
