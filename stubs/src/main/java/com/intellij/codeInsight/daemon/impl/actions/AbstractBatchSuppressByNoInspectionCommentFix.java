// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.actions;

import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

/** Suppresses an inspection by a "noinspection" comment before the container of the element. */
public abstract class AbstractBatchSuppressByNoInspectionCommentFix implements SuppressQuickFix {
  protected final String myID;
  private final boolean myReplaceOtherSuppressionIds;

  public AbstractBatchSuppressByNoInspectionCommentFix(String id, boolean replaceOtherSuppressionIds) {
    myID = id;
    myReplaceOtherSuppressionIds = replaceOtherSuppressionIds;
  }

  /** Where the comment goes for the element, or null. */
  public PsiElement getContainer(PsiElement context) {
    return null;
  }

  protected Language getCommentLanguage(PsiElement element) {
    return element.getLanguage();
  }

  protected List<? extends PsiElement> getCommentsFor(PsiElement container) {
    return Collections.emptyList();
  }

  protected void createSuppression(Project project, PsiElement element, PsiElement container) {
  }

  public String getText() {
    return "Suppress for statement";
  }
}
