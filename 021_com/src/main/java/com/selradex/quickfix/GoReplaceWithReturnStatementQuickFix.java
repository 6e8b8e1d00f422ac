package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoElementFactory;

/** Replaces a statement that has no place where it stands (a break or continue outside a loop) with a return. */
public class GoReplaceWithReturnStatementQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoReplaceWithReturnStatementQuickFix(PsiElement statement) {
    super(statement);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.replace.with.return.name");
  }

  @Override
  public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
    startElement.replace(GoElementFactory.createStatement(project, "return"));
  }
}
