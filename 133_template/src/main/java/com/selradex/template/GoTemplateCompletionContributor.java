package com.selradex.template;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/** Completion in Go templates. */
public class GoTemplateCompletionContributor extends CompletionContributor {
  /** Names are offered in a template's code, not in its comments. */
  static boolean isCompletionAllowed(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, PsiComment.class, false) == null;
  }
}
