/*
 * A quick fix that holds the aspect it was made for and, when invoked, sets the abstract modifier
 * on it. Its text names the aspect, while its family name is fixed.
 */
package com.intellij.lang.aspectj.quickFix;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;

/** Adds the abstract modifier to an aspect. */
public class MakeAspectAbstractFix implements IntentionAction {
  /**
   * The aspect is kept from creation on, and may stop being valid after later edits; isAvailable
   * checks this.
   */
  private final PsiAspect myAspect;

  public MakeAspectAbstractFix(PsiAspect aspect) {
    myAspect = aspect;
  }

  @Override
  public String getText() {
    return AspectJBundle.message("highlighting.make.aspect.abstract", myAspect.getName());
  }

  @Override
  public String getFamilyName() {
    return AspectJBundle.message("highlighting.make.aspect.abstract.family");
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    // The fix is offered only while the aspect is still valid and has a modifier list to change.
    return myAspect.isValid() && myAspect.getModifierList() != null;
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    PsiModifierList modifiers = myAspect.getModifierList();
    // The list is fetched again here, so it is checked once more; when it is absent the fix does
    // nothing.
    if (modifiers != null) modifiers.setModifierProperty(PsiModifier.ABSTRACT, true);
  }
}
