/*
 * Intention that silences a TypeScript diagnostic by inserting a "@ts-ignore" comment through
 * JSSuppressByCommentFix. It is offered in any JSFile. When invoked, it takes the element at the
 * caret, climbs to the nearest ancestor of the holder class given at construction, and writes the
 * comment for that ancestor. It returns the same label for its text and family name.
 */
package com.intellij.lang.typescript.compiler.languageService.codeFixes;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSSuppressByCommentFix;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class TypeScriptSuppressByCommentFix extends BaseIntentionAction implements LowPriorityAction, TypeScriptServiceRelatedAction {
  /**
   * PSI type whose nearest enclosing instance receives the comment; callers choose it per use.
   */
  private final Class<? extends JSSuppressionHolder> myHolderClass;

  public TypeScriptSuppressByCommentFix(Class<? extends JSSuppressionHolder> aClass) {
    myHolderClass = aClass;
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("intention.family.name.suppress.with.ts.ignore");
  }

  @Override
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Only the file type is checked here, not the caret position, so invoke can still end without
    // inserting anything.
    return file instanceof JSFile;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    int offset = editor.getCaretModel().getOffset();
    PsiElement elementAt = PsiUtilCore.getElementAtOffset(file, offset);
    // Getting the file itself back means no element lies under the caret, so there is nothing to
    // attach a comment to.
    if (elementAt instanceof PsiFile) return;

    PsiElement statement = PsiTreeUtil.getParentOfType(elementAt, myHolderClass);
    // With no enclosing holder of the configured type, the file is left unchanged.
    if (statement == null) return;

    JSSuppressByCommentFix.suppressByComment(project, elementAt, statement, "@ts-ignore");
  }

  @Override
  public int getIndex() {
    // Returns the largest int value, the same for every instance whatever its holder class.
    return Integer.MAX_VALUE;
  }
}
