package com.intellij.ws.http.request;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public final class HttpRequestPsiUtils {
  private HttpRequestPsiUtils() {
  }

  /**
   * The first sibling of the given type from the element on (the element itself included unless strict).
   */
  @Nullable
  public static PsiElement getNextSiblingByType(@Nullable PsiElement element, IElementType type, boolean strict) {
    PsiElement current = element == null ? null : strict ? element.getNextSibling() : element;
    for (; current != null; current = current.getNextSibling()) {
      if (current.getNode() != null && current.getNode().getElementType() == type) return current;
    }
    return null;
  }
}
