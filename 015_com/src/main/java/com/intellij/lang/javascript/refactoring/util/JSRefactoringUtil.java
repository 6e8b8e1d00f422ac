package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the JavaScript refactorings and fixes. */
public final class JSRefactoringUtil {
  private JSRefactoringUtil() {
  }

  /** Deletes the element with the white space after it where that holds a line break. */
  public static void removeElementWithLinebreak(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    if (next instanceof com.intellij.psi.PsiWhiteSpace && next.getText().contains("\n")) next.delete();
    element.delete();
  }

  /** Puts copies of the decorators of one attribute list (none for null) at the start of another, in their order. */
  public static void copyDecorators(@Nullable JSAttributeList from, @NotNull JSAttributeList to) {
    if (from == null) return;
    ES6Decorator[] decorators = from.getDecorators();
    PsiElement anchor = to.getFirstChild();
    for (ES6Decorator decorator : decorators) {
      if (anchor != null) to.addBefore(decorator.copy(), anchor);
      else to.add(decorator.copy());
    }
  }
}
