// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A fix on one element, usable as a quick fix and as an intention. */
public abstract class LocalQuickFixAndIntentionActionOnPsiElement implements LocalQuickFix, IntentionAction {
  private final PsiElement myStart;
  /** The start element, as the host keeps it for subclasses. */
  protected final com.intellij.psi.SmartPsiElementPointer<PsiElement> myStartElement;
  private final PsiElement myEndElement;

  protected LocalQuickFixAndIntentionActionOnPsiElement(PsiElement element) {
    this(element, element);
  }

  /** A fix on the elements from the start one to the end one. */
  protected LocalQuickFixAndIntentionActionOnPsiElement(PsiElement startElement, PsiElement endElement) {
    myStart = startElement;
    myStartElement = com.intellij.psi.SmartPointerManager.createPointer(startElement);
    myEndElement = endElement;
  }

  public PsiElement getStartElement() {
    return myStart;
  }

  @Override
  public String getName() {
    return getText();
  }

  @Override
  public String getText() {
    return getFamilyName();
  }

  @Override
  public String getFamilyName() {
    return "";
  }

  public PsiElement getElementToMakeWritable(PsiFile currentFile) {
    return currentFile;
  }

  public boolean isAvailable(Project project, PsiFile file, PsiElement startElement, PsiElement endElement) {
    return true;
  }

  public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return myStart != null && isAvailable(project, file, myStart, myEndElement);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    invoke(project, file, editor, myStart, myEndElement);
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    invoke(project, myStart.getContainingFile(), null, myStart, myEndElement);
  }

  /** Whether the fix applies to its element, in the element's file. */
  public boolean isAvailable() {
    PsiElement element = myStart;
    return element != null && isAvailable(element.getProject(), element.getContainingFile(), element, myEndElement);
  }
}
