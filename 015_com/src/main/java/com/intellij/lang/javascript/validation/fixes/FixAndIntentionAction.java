package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A fix that is offered both as a quick fix of a problem and as an intention: it acts on the element it was registered
 * for (registerElementRefForFix), else on the problem's element.
 */
public abstract class FixAndIntentionAction implements LocalQuickFix, IntentionAction {
  private @Nullable PsiElement myElement;

  /** Keeps the element the fix acts on (every caller here gives null for the second, which is not kept). */
  public void registerElementRefForFix(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    myElement = element;
  }

  /** Acts on the element the other fix acts on. */
  public void sharePointer(@NotNull FixAndIntentionAction other) {
    myElement = other.myElement;
  }

  protected abstract void applyFix(Project project, PsiElement element, @NotNull PsiFile file, @Nullable Editor editor);

  protected boolean isAvailable(Project project, PsiElement element, Editor editor, PsiFile file) {
    return true;
  }

  @Override
  public abstract String getName();

  @Override
  public @NotNull String getText() {
    return getName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return getName();
  }

  /** The element whose file the fix changes: the file it runs in. */
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = myElement != null ? myElement : descriptor.getPsiElement();
    if (element == null || !element.isValid()) return;
    PsiFile file = element.getContainingFile();
    if (file != null) applyFix(project, element, file, null);
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return myElement != null && myElement.isValid() && isAvailable(project, myElement, editor, file);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    if (myElement == null || !myElement.isValid()) return;
    applyFix(project, myElement, file, editor);
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
