/*
 * Completes a return statement that has too few values. It finds the return statement at the
 * problem and the nearest signature owner enclosing it, reads that owner's result types, and keeps
 * the values already written as the first results. It appends the zero value of each remaining
 * result type and replaces the old statement with one built from the joined text.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoZeroValue;

import java.util.ArrayList;
import java.util.List;

/** Completes a return statement that gives too few values with the zero values of the missing results. */
public class GoAddMissingReturnValuesQuickFix implements LocalQuickFix {
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.add.missing.return.values.name");
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // Non-strict, so the problem element may itself be the return statement.
    GoReturnStatement statement = PsiTreeUtil.getNonStrictParentOfType(element, GoReturnStatement.class);
    GoSignatureOwner owner = PsiTreeUtil.getParentOfType(statement, GoSignatureOwner.class);
    // Either lookup can fail, for example with no return statement at the problem; the fix then
    // changes nothing.
    if (statement == null || owner == null) return;
    List<GoType> results = GoTypeUtil.getListOfTypesFromTypeList(owner.getResultType());
    List<GoExpression> expressions = statement.getExpressionList();
    List<String> values = new ArrayList<>();
    // The existing values are copied as text, in order, so they keep their exact spelling in the
    // rebuilt statement.
    for (GoExpression expression : expressions) values.add(expression.getText());
    // The given values are taken as the first results; each missing one gets its type's zero value.
    for (int i = expressions.size(); i < results.size(); i++) values.add(GoZeroValue.getText(results.get(i), "nil"));
    // Example: results (int, string, error) and "return 1" give values "1" plus two zero values,
    // so the line becomes "return 1, <zero string>, <zero error>". With as many values as results
    // or more, the loop adds nothing and the same values are written back.
    statement.replace(GoElementFactory.createStatement(project, "return " + String.join(", ", values)));
  }
}
