/*
 * Defines the expression conditions that JavaScript postfix templates use to decide whether they
 * apply to a selected expression. Each condition resolves the expression's JS type, expands it,
 * and tests the result against a type class. The ID constants name each condition, and
 * getPresentableName supplies its label from the bundle.
 */
package com.intellij.lang.javascript.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface JSTemplateExpressionCondition
  extends PostfixTemplateExpressionCondition<JSExpression> {

  interface Factory {
    JSTemplateExpressionCondition create();
  }

  class NonVoidCondition implements JSTemplateExpressionCondition {

    @NonNls public static final String ID = "nonVoid";

    @Override
    public boolean value(@NotNull JSExpression expression) {
      // Expands the resolved type before testing it, so the check is made on the expanded form
      // rather than on the type as first resolved.
      JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getExpressionJSType(expression));
      // If the type is null the instanceof test fails, so an expression with no known type counts
      // as non-void.
      return !(type instanceof JSVoidType);
    }

    @Override
    @NotNull
    public @Nls String getPresentableName() {
      return JavaScriptBundle.message("postfix.template.condition.non.void.name");
    }

    @Override
    @NotNull
    public String getId() {
      return ID;
    }
  }

  class ArrayCondition implements JSTemplateExpressionCondition {

    @NonNls public static final String ID = "arrayType";

    @Override
    @NotNull
    public @Nls String getPresentableName() {
      return JavaScriptBundle.message("postfix.template.condition.array.name");
    }

    @Override
    @NotNull
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(@NotNull JSExpression expression) {
      JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getExpressionJSType(expression));
      // Passes the type through asArrayIfGenericType so that a generic type can also satisfy the
      // array test below.
      type = JSArrayType.GenericArrayBuilder.asArrayIfGenericType(type);
      // Only a JSArrayType passes; a null type or any other type fails.
      return type instanceof JSArrayType;
    }
  }
}
