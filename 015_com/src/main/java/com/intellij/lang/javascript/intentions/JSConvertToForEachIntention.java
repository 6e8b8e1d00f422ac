package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The for-in loop conversions' helper: what a loop's iteration variable is. */
public final class JSConvertToForEachIntention {
  private JSConvertToForEachIntention() {
  }

  /** The variable a for-in loop assigns each key to: its one declared variable, or what its bare name resolves to. */
  public static @Nullable PsiElement resolveForInLoopIterationVariable(@NotNull JSForInStatement statement) {
    JSVarStatement declaration = statement.getVarDeclaration();
    if (declaration != null) {
      JSVariable[] variables = declaration.getVariables();
      return variables.length == 1 ? variables[0] : null;
    }
    JSExpression expression = statement.getVariableExpression();
    return expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).resolve() : null;
  }
}
