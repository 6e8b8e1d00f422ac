/*
 * A quick fix that replaces a statement made of a CommonJS export assignment with an ES6 export
 * statement built from text. The constructor stores the assignment as the fix's element, together
 * with the exported name. invoke receives that assignment back as the start element. A null name
 * yields a default export.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns {@code exports.a = v;} into {@code export const a = v;} and {@code module.exports = v;} into
 * {@code export default v;}; an assignment that is not a statement of its own is left as it is.
 */
public class ES6ConvertModuleExportToExportQuickFix extends LocalQuickFixOnPsiElement {
  /**
   * The name written after export const; null makes the assigned value the default export.
   */
  private final @Nullable String myExportedName;

  public ES6ConvertModuleExportToExportQuickFix(@NotNull JSAssignmentExpression assignment, @Nullable String exportedName) {
    super(assignment);
    myExportedName = exportedName;
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("js.convert.module.exports.into.es6.export.fix");
  }

  @Override
  public void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement) {
    JSAssignmentExpression assignment = (JSAssignmentExpression)startElement;
    JSExpression value = assignment.getROperand();
    // Without a right operand there is nothing to export. An assignment nested in a larger
    // expression, such as a = exports.b = v, has no statement of its own to replace. In both cases
    // the fix does nothing.
    if (value == null || !(assignment.getParent() instanceof JSExpressionStatement)) return;
    JSStatement statement = (JSStatement)assignment.getParent();
    // For the name a and the value f(), this gives export const a = f(); with no name it gives
    // export default f(); the value is copied as source text.
    String text = (myExportedName == null ? "export default " : "export const " + myExportedName + " = ") + value.getText() + ";";
    PsiElement created = JSChangeUtil.createStatementFromTextWithContext(text, statement).getPsi();
    // The new statement is parsed with the old one as context, and it is swapped in only if the
    // text parsed to a statement.
    if (created instanceof JSStatement) JSChangeUtil.replaceStatement(statement, (JSStatement)created);
  }
}
