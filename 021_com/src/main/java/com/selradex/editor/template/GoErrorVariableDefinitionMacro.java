/*
 * Builds the left-hand side of a definition for an expression with an error result: the expression
 * text is parsed near the template start, its result types are listed, and the first error result
 * becomes err with _ for the rest. For results (int, error) it yields "_, err"; without any error
 * result it yields null.
 */
package com.selradex.editor.template;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.macro.MacroBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the left-hand side of a definition for the given expression:
 * {@code err} at the position of the error result and {@code _} for every other result.
 */
public class GoErrorVariableDefinitionMacro extends MacroBase {
  public GoErrorVariableDefinitionMacro() {
    super("errorVariableDefinition", "errorVariableDefinition(expressionWithErrorResult)");
  }

  @Nullable
  @Override
  protected Result calculateResult(Expression @NotNull [] params, ExpressionContext context, boolean quick) {
    // Only the first parameter is used; with no parameters the macro yields null.
    Expression expressionWithErrorResult = ArrayUtil.getFirstElement(params);
    Result calculatedParamResult = expressionWithErrorResult != null ? expressionWithErrorResult.calculateResult(context) : null;
    String expressionText = calculatedParamResult != null ? calculatedParamResult.toString() : null;
    if (expressionText == null) return null;
    PsiElement contextElement = context.getPsiElementAtStartOffset();
    if (contextElement == null) return null;
    // The text is wrapped in a minimal var declaration so it parses as an expression;
    // contextElement is passed as the context for the created element.
    GoExpression expression = GoElementFactory.createElement(contextElement.getProject(), "package fake; var _ = " + expressionText, GoExpression.class, contextElement);
    if (expression == null) return null;
    List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(expression.getGoType(null));
    // Only the first error position is found, so results (error, error) give "err, _".
    int errorTypeIndex = ContainerUtil.indexOf(types, type -> GoTypeUtil.isError(type, expression));
    if (errorTypeIndex < 0) return null;
    // One placeholder per result type keeps the count equal to the number of results.
    List<String> defs = ContainerUtil.map(types, type -> "_");
    defs.set(errorTypeIndex, "err");
    return new TextResult(StringUtil.join(defs, ", "));
  }
}
