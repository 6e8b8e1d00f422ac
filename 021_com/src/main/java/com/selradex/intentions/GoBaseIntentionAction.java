/*
 * Base for Go intentions at the caret, offered anywhere except in a Go code fragment when the
 * subclass turns fragments off.
 */
package com.selradex.intentions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoCodeFragment;

/** A Go intention on the element at the caret. */
public abstract class GoBaseIntentionAction extends com.intellij.codeInsight.intention.PsiElementBaseIntentionAction {
  /**
   * Return false to hide the intention inside code fragments.
   */
  protected boolean isAvailableInCodeFragment() {
    return true;
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiElement element) {
    return isAvailableInCodeFragment() || !(element.getContainingFile() instanceof GoCodeFragment);
  }
}
