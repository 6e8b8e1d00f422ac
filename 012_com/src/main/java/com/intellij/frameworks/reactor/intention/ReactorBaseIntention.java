/*
 * Gates intention availability behind shared checks, so subclasses supply only their own
 * condition.
 */
package com.intellij.frameworks.reactor.intention;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.frameworks.reactor.util.ReactorLibraryUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.generate.UastCodeGenerationPlugin;

/**
 * Base class for a convenient way to create the fixes for Reactor-related methods.
 */
public abstract class ReactorBaseIntention extends PsiElementBaseIntentionAction {

  /**
   * This method is final so no subclass can bypass the checks. isAvailableInternal runs only after
   * the project is found to have the Reactor library and the file's language has a UAST code
   * generation plugin, so subclasses may rely on both.
   */
  @Override
  public final boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return
      ReactorLibraryUtil.hasReactorLibrary(project)
      && UastCodeGenerationPlugin.byLanguage(element.getContainingFile().getLanguage()) != null
      && isAvailableInternal(project, editor, element);
  }

  protected abstract boolean isAvailableInternal(@NotNull Project project, Editor editor, @NotNull PsiElement element);
}
