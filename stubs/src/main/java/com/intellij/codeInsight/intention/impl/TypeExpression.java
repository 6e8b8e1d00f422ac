// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiType;

/** A live template value that offers the types, the first by default. */
public class TypeExpression extends Expression {
  private final PsiType[] myTypes;

  public TypeExpression(Project project, PsiType[] types) {
    myTypes = types;
  }

  @Override
  public Result calculateResult(ExpressionContext context) {
    return myTypes.length == 0 ? null : new TextResult(myTypes[0].getCanonicalText());
  }
}
