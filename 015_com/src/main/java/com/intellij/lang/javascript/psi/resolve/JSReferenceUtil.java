package com.intellij.lang.javascript.psi.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks shared by the references of JavaScript names. */
public final class JSReferenceUtil {
  private JSReferenceUtil() {
  }

  /**
   * Whether the reference, written as the name, refers to the element: the element has that name (a cheap check
   * first) and is among what the reference resolves to.
   */
  public static boolean isReferenceTo(@NotNull PsiPolyVariantReference reference, @Nullable String name, @NotNull PsiElement element) {
    if (name == null || !(element instanceof PsiNamedElement) || !name.equals(((PsiNamedElement)element).getName())) return false;
    PsiElement original = element.getOriginalElement();
    for (ResolveResult result : reference.multiResolve(false)) {
      PsiElement resolved = result.getElement();
      if (resolved != null && (resolved.equals(element) || resolved.equals(original) || resolved.isEquivalentTo(element))) return true;
    }
    return false;
  }

  /** The element's range without the quotes around it, where it has them. */
  public static @NotNull TextRange getRangeWithoutQuotes(@NotNull PsiElement element) {
    String text = element.getText();
    int length = text.length();
    if (length >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'' || text.charAt(0) == '`') && text.charAt(length - 1) == text.charAt(0)) {
      return new TextRange(1, length - 1);
    }
    return new TextRange(0, length);
  }
}
