package com.intellij.lang.javascript;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the element a navigation goes to. */
public final class JSTargetElementEvaluator {
  private JSTargetElementEvaluator() {
  }

  /** The declaration whose name the element is (or lies in), else the element itself. */
  public static @NotNull PsiElement adjustTargetElement(@NotNull PsiElement element, @Nullable Editor editor) {
    for (PsiElement e = element; e != null && e.getTextRange() != null && e.getTextRange().equals(element.getTextRange()); e = e.getParent()) {
      PsiElement parent = e.getParent();
      if (parent instanceof PsiNameIdentifierOwner && ((PsiNameIdentifierOwner)parent).getNameIdentifier() == e) return parent;
    }
    return element;
  }
}
