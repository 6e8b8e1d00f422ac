package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCommaExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How a variable is used within a piece of code: written to, or handed on to another name. */
public final class VariableAccessUtil {
  private VariableAccessUtil() {
  }

  /** Whether the code assigns the variable ({@code a = x}, {@code a += x}, a for-in target, a destructuring target). */
  public static boolean variableIsAssigned(@NotNull JSVariable variable, @NotNull PsiElement context) {
    return !SyntaxTraverser.psiTraverser(context).filter(JSDefinitionExpression.class)
      .filter(definition -> isReferenceTo(definition.getExpression(), variable)).isEmpty();
  }

  /** Whether the code hands the variable's value to another name: a declaration's initializer or an assignment's value. */
  public static boolean variableIsAssignedFrom(@NotNull JSVariable variable, @NotNull PsiElement context) {
    return !SyntaxTraverser.psiTraverser(context).filter(e -> e instanceof JSAssignmentExpression || e instanceof JSInitializerOwner && e != variable)
      .filter(e -> mayEvaluateToVariable(e instanceof JSAssignmentExpression ? ((JSAssignmentExpression)e).getROperand()
                                                                             : ((JSInitializerOwner)e).getInitializer(), variable)).isEmpty();
  }

  /** Whether the expression's value may be the variable's: the variable itself, in parentheses, a branch, a logical operand or the last of a comma list. */
  public static boolean mayEvaluateToVariable(@Nullable JSExpression expression, @NotNull JSVariable variable) {
    if (expression instanceof JSParenthesizedExpression) return mayEvaluateToVariable(((JSParenthesizedExpression)expression).getInnerExpression(), variable);
    if (expression instanceof JSConditionalExpression) {
      return mayEvaluateToVariable(((JSConditionalExpression)expression).getThen(), variable) ||
             mayEvaluateToVariable(((JSConditionalExpression)expression).getElse(), variable);
    }
    if (expression instanceof JSAssignmentExpression) return mayEvaluateToVariable(((JSAssignmentExpression)expression).getROperand(), variable);
    if (expression instanceof JSCommaExpression) return mayEvaluateToVariable(((JSCommaExpression)expression).getROperand(), variable);
    if (expression instanceof JSBinaryExpression binary && (binary.getOperationSign() == JSTokenTypes.OROR ||
        binary.getOperationSign() == JSTokenTypes.ANDAND || binary.getOperationSign() == JSTokenTypes.QUEST_QUEST)) {
      return mayEvaluateToVariable(binary.getLOperand(), variable) || mayEvaluateToVariable(binary.getROperand(), variable);
    }
    return isReferenceTo(expression, variable);
  }

  private static boolean isReferenceTo(@Nullable JSExpression expression, @NotNull JSVariable variable) {
    return expression instanceof JSReferenceExpression reference && reference.getQualifier() == null && variable.equals(reference.resolve());
  }
}
