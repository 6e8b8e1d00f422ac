// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** An intention that works on the element at the caret. */
public abstract class PsiElementBaseIntentionAction implements IntentionAction {
  private String myText;

  /** The text the intention shows, where it sets one. */
  protected void setText(String text) {
    myText = text;
  }

  @Override
  public String getText() {
    return myText != null ? myText : getFamilyName();
  }

  public abstract boolean isAvailable(Project project, Editor editor, PsiElement element);

  public abstract void invoke(Project project, Editor editor, PsiElement element);

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    PsiElement element = file == null || editor == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
    return element != null && isAvailable(project, editor, element);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    PsiElement element = file == null || editor == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
    if (element != null) invoke(project, editor, element);
  }
}
