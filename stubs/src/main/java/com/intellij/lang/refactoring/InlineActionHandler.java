// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.refactoring;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Inlines an element of its languages (point com.intellij.inlineActionHandler). */
public abstract class InlineActionHandler {
  /**
   * False here; the platform's class leaves this, canInlineElement and inlineElement abstract.
   */
  public boolean isEnabledForLanguage(Language language) {
    return false;
  }

  public boolean isEnabledOnElement(PsiElement element) {
    return canInlineElement(element);
  }

  public boolean isEnabledOnElement(PsiElement element, Editor editor) {
    return isEnabledOnElement(element);
  }

  public boolean canInlineElement(PsiElement element) {
    return false;
  }

  public boolean canInlineElementInEditor(PsiElement element, Editor editor) {
    return canInlineElement(element);
  }

  public void inlineElement(Project project, Editor editor, PsiElement element) {
  }

  public String getActionName(PsiElement element) {
    return null;
  }
}
