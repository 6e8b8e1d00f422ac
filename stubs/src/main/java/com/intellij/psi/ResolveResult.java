// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface ResolveResult extends com.intellij.model.SymbolResolveResult {

  default com.intellij.psi.PsiElement getElement() {
    return null;
  }

  default boolean isValidResult() {
    return true;
  }

  /** The element as a symbol: itself where it is one. */
  @Override
  default com.intellij.model.Symbol getTarget() {
    PsiElement element = getElement();
    return element instanceof com.intellij.model.Symbol ? (com.intellij.model.Symbol)element : new com.intellij.model.Symbol() {
      @Override
      public String toString() {
        return String.valueOf(element);
      }
    };
  }

  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];
}
