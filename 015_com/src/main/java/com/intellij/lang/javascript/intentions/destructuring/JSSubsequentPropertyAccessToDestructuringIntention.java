/*
 * Merges consecutive declarations that read properties of one object into a single object
 * destructuring declaration. The shared base class drives the rewrite, and this class supplies how
 * an initializer is recognized and how the braces text is built. checkValidExpressionInValue
 * accepts a qualified property read, or a ternary that substitutes a default when that read is
 * undefined, and returns the object being read. appendDestructuringObjectInitializer then renders
 * the collected names and defaults as `prop: var = default` entries.
 */
package com.intellij.lang.javascript.intentions.destructuring;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import gnu.trove.TDoubleArrayList;

import java.util.List;
import java.util.Objects;

import kotlin.Triple;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code var a = foo.a}<br>
 * {@code var b = foo.b} <-- this whole block will be replaced with <br>
 * {@code var {a, b} = foo}
 */
public class JSSubsequentPropertyAccessToDestructuringIntention extends JSStatementDestructuringIntentionBase {
  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Uses the same reference lookup as isAvailable, so the action runs on the statement that made
    // it available.
    JSReferenceExpression referenceExpression = findExpression(element, JSSubsequentPropertyAccessToDestructuringIntention::findReference);
    doInvoke(referenceExpression, project, editor);
  }

  /**
   * The indices list is not read, because object patterns match properties by name rather than by
   * position.
   */
  protected void appendDestructuringInitializer(TDoubleArrayList indices,
                                                List<String> leftHandSides,
                                                List<Triple<String, String, String>> rightHandSides,
                                                StringBuilder destructuringString) {
    appendDestructuringObjectInitializer(leftHandSides, rightHandSides, destructuringString);
  }

  private static void appendDestructuringObjectInitializer(List<String> leftHandSides,
                                                           List<Triple<String, String, String>> rightHandSides,
                                                           StringBuilder builder) {
    // Entries are paired by index, so rightHandSides needs at least as many entries as
    // leftHandSides. Each triple holds the property name first and the default text, or null,
    // second.
    final int max = leftHandSides.size();
    builder.append("{");
    for (int i = 0; i < max; i++) {
      String pname = rightHandSides.get(i).component1();
      String varstring = leftHandSides.get(i);
      // Shorthand is used when the variable has the property's name. For entries `a`/`a` and
      // `b`/`x` with default `1`, the loop yields `{a,b: x = 1}`.
      String propAndVarName = Objects.equals(pname, varstring) ? pname : pname + ": " + varstring;
      builder.append(propAndVarName);
      String defaultValue = rightHandSides.get(i).component2();
      if (defaultValue != null) {
        builder.append(" = ").append(defaultValue);
      }
      builder.append(i == max - 1 ? "" : ",");
    }
    builder.append("}");
  }

  /**
   * Recognizes the `void <number>` spelling of undefined, ignoring parentheses around the operand.
   */
  private static boolean isNumericConst(@Nullable JSExpression expression) {
    JSLiteralExpression literalExpression = ObjectUtils.tryCast(JSUtils.unparenthesize(expression), JSLiteralExpression.class);
    return literalExpression != null && literalExpression.getExpressionKind(false).isNumeric();
  }

  @Override
  protected @Nullable JSExpression checkValidExpressionInValue(@Nullable JSExpression initializer) {
    if (initializer == null) return null;

    // Accepts a plain qualified reference `foo.a`, or a default-value ternary such as
    // `typeof foo.a === 'undefined' ? bar() : foo.a` or `foo.a === undefined ? bar() : foo.a` (also `void 0`)
    JSConditionalExpression ternaryExpression =
      ObjectUtils.tryCast(initializer, JSConditionalExpression.class);
    if (ternaryExpression == null) {
      JSReferenceExpression referenceExpression = ObjectUtils.tryCast(initializer, JSReferenceExpression.class);
      // A plain read `foo.a` yields its qualifier `foo`, the object to destructure. An unqualified
      // name yields null.
      return referenceExpression != null && referenceExpression.getReferenceName() != null ? referenceExpression.getQualifier() : null;
    }
    JSExpression condition = ternaryExpression.getCondition();
    JSBinaryExpression binary = ObjectUtils.tryCast(JSUtils.unparenthesize(condition), JSBinaryExpression.class);
    if (binary == null) return null;
    IElementType conditionSignTokenType = binary.getOperationSign();
    if (conditionSignTokenType != JSTokenTypes.EQEQEQ &&
        conditionSignTokenType != JSTokenTypes.NEQEQ &&
        conditionSignTokenType != JSTokenTypes.NE &&
        conditionSignTokenType != JSTokenTypes.EQEQ
    ) {
      return null;
    }

    // With `!==` or `!=`, the true branch holds the read value and the false branch holds the
    // default, the reverse of the equality case.
    final boolean isNegativeCondition =
      conditionSignTokenType == JSTokenTypes.NEQEQ ||
      conditionSignTokenType == JSTokenTypes.NE;
    JSExpression rOperand = binary.getROperand();
    JSLiteralExpression rightAsLiteral = ObjectUtils.tryCast(rOperand, JSLiteralExpression.class);
    JSReferenceExpression rightAsReference = ObjectUtils.tryCast(rOperand, JSReferenceExpression.class);
    JSPrefixExpression rightAsPrefix = ObjectUtils.tryCast(rOperand, JSPrefixExpression.class);
    // The right operand must be a literal, an unqualified reference or a `void` prefix. It is not
    // unparenthesized, so `(undefined)` is rejected.
    if (rightAsLiteral == null &&
        (rightAsReference == null || rightAsReference.getQualifier() != null) &&
        (rightAsPrefix == null || (rightAsPrefix.getOperationSign() != JSTokenTypes.VOID_KEYWORD))
    ) {
      // neither undefined nor void 0
      return null;
    }
    // The literal must be the string 'undefined' (a typeof result), the reference must read
    // exactly `undefined`, and void must apply to a numeric literal.
    if (rightAsLiteral != null && !"undefined".equals(rightAsLiteral.getStringValue())) return null;
    if (rightAsReference != null && !"undefined".equals(rightAsReference.getText())) return null;
    if (rightAsPrefix != null && !isNumericConst(rightAsPrefix.getExpression())) return null;
    var leftAsTypeOf = ObjectUtils.tryCast(binary.getLOperand(), JSPrefixExpression.class);
    var leftAsReference = ObjectUtils.tryCast(binary.getLOperand(), JSReferenceExpression.class);
    if (
      (leftAsTypeOf == null || leftAsTypeOf.getOperationSign() != JSTokenTypes.TYPEOF_KEYWORD) && leftAsReference == null
    ) {
      return null;
    }
    JSReferenceExpression expression = null;
    // Operands are accepted only in matching pairs: typeof with the string literal, or a reference
    // with `undefined` or `void`. Any other mix leaves expression null.
    if (leftAsTypeOf != null && rightAsLiteral != null) {
      expression =
        ObjectUtils.tryCast(JSUtils.unparenthesize(leftAsTypeOf.getExpression()), JSReferenceExpression.class);
    }
    if (leftAsReference != null && (rightAsReference != null || rightAsPrefix != null)) {
      expression = leftAsReference;
    }
    // this can happen if input is `foo.a === 'undefined'` or `typeof foo.a === undefined`
    if (expression == null) {
      return null;
    }
    // Example: `foo.a !== undefined ? foo.a : 5` is negative, so 5 is the default and `foo.a` is
    // the read value, giving `foo`.
    JSExpression defaultValueBranch = isNegativeCondition ? ternaryExpression.getElse() : ternaryExpression.getThen();
    JSReferenceExpression assignedValueBranch =
      ObjectUtils.tryCast(isNegativeCondition ? ternaryExpression.getThen() : ternaryExpression.getElse(),
                          JSReferenceExpression.class);
    if (defaultValueBranch == null || assignedValueBranch == null) {
      return null;
    }
    if (expression.getQualifier() == null || assignedValueBranch.getQualifier() == null) {
      return null;
    }

    // The tested reference and the read branch must be the same chain, otherwise the default would
    // guard a different property.
    if (!areNodesEquivalent(expression, assignedValueBranch)) return null;
    return assignedValueBranch.getQualifier();
  }

  /**
   * Compares two chains level by level. The text must match at each level, and both qualifier
   * chains must end together. For `foo.bar.a` against itself, the loop compares the whole text,
   * then `foo.bar`, then `foo`, and returns true once both qualifiers are null.
   */
  private static boolean areNodesEquivalent(@NotNull JSReferenceExpression expression, @NotNull JSReferenceExpression branch) {
    JSExpression expr1 = expression;
    JSExpression expr2 = branch;
    do {
      String name1 = expr1.getText();
      String name2 = expr2.getText();
      if (!Objects.equals(name1, name2)) return false;
      expr1 = expr1 instanceof JSReferenceExpression ? ((JSReferenceExpression)expr1).getQualifier() : null;
      expr2 = expr2 instanceof JSReferenceExpression ? ((JSReferenceExpression)expr2).getQualifier() : null;
      if (expr1 == null && expr2 == null) break;
      if (expr1 == null || expr2 == null) return false;
    }
    while (true);
    return true;
  }

  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return JavaScriptBundle.message("refactoring.destructuring.vars.intention.replace.object");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return super.isAvailable(project, editor, element) &&
           checkAvailable(findExpression(element, JSSubsequentPropertyAccessToDestructuringIntention::findReference), project);
  }
}
