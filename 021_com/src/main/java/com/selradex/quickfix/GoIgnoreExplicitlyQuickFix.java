/*
 * Rewrites the statement around a call so that each result of the call goes to the blank
 * identifier. It counts the call's results, builds an assignment with that many blanks before the
 * call's own text, and replaces the whole enclosing statement with it.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

/** Assigns each result of a call statement to the blank identifier: "_ = f()", "_, _ = g()". */
public class GoIgnoreExplicitlyQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoIgnoreExplicitlyQuickFix(GoCallExpr call) {
    super(call);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.ignore.explicitly.name");
  }

  @Override
  public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
    GoCallExpr call = (GoCallExpr)startElement;
    // Strict lookup: the nearest statement around the call is replaced as a whole, and without
    // such a statement nothing changes.
    GoStatement statement = PsiTreeUtil.getParentOfType(call, GoStatement.class);
    if (statement == null) return;
    // At least one blank is always written: a count of 0 still gives "_ = f()".
    int results = Math.max(1, GoInspectionUtil.getExpressionResultCount(call));
    // Example: for three results, repeat(2) gives "_, _, ", so the text is "_, _, _ = f()".
    statement.replace(GoElementFactory.createStatement(project, "_, ".repeat(results - 1) + "_ = " + call.getText()));
  }
}
