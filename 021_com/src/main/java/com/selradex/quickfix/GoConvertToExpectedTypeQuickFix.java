package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;

/** Wraps an expression in a conversion to the type that its place expects. */
public class GoConvertToExpectedTypeQuickFix implements LocalQuickFix {
  private final String myTypeText;
  private final String myExpressionTypeText;

  public GoConvertToExpectedTypeQuickFix(GoType type, GoType expressionType) {
    myTypeText = type.getText();
    myExpressionTypeText = expressionType.getText();
  }

  @Override
  public String getName() {
    return GoBundle.message("go.fix.convert.to.expected.type.text", myExpressionTypeText, myTypeText);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.convert.to.expected.type.name");
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement expression = descriptor.getPsiElement();
    // A type that starts with an operator (a pointer, channel or function type) is put in parentheses, as Go's syntax needs.
    boolean parenthesize = myTypeText.startsWith("*") || myTypeText.startsWith("<-") || myTypeText.startsWith("func");
    String type = parenthesize ? "(" + myTypeText + ")" : myTypeText;
    expression.replace(GoElementFactory.createExpression(project, type + "(" + expression.getText() + ")"));
  }
}
