package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of JavaScript's intentions: each is offered on an element of JavaScript code (of any dialect), where its own
 * conditions hold.
 */
public abstract class JavaScriptIntention extends PsiElementBaseIntentionAction {
  /** The nearest element of the class that holds the element (or is it), not looking out of a block the element is in. */
  protected static <T extends PsiElement> @Nullable T findParentNamedElement(@NotNull PsiElement element, @NotNull Class<T> aClass) {
    return PsiTreeUtil.getParentOfType(element, aClass, false, JSBlockStatement.class);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return element.isValid() && element.getContainingFile() instanceof JSFile;
  }

  /** The variable of the type that holds the element (or is it), within its statement block. */
  protected static <T extends PsiElement> @Nullable T findParentVariable(@NotNull PsiElement element,
                                                                                                        @NotNull Class<T> aClass) {
    return PsiTreeUtil.getParentOfType(element, aClass, false, JSBlockStatement.class);
  }
}
