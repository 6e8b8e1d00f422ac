/*
 * Rewrites optional chaining and `??` or `||` defaults into an explicit conditional expression.
 * findExpression climbs from the caret to the outermost `?.` chain or an enclosing coalescing
 * expression. getNullPropagationInfo splits that into the value, an optional fallback, and whether
 * the operator is `??`. invoke turns each `?.` qualifier into a condition, strips the `?.` marks
 * in place, and replaces the expression with `conditions ? value : fallback`. isAvailable reuses
 * the lookup and analysis to pick the action's label.
 */
package com.intellij.lang.javascript.intentions.nullPropagation;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.JavaScriptBundle.message;
import static com.intellij.lang.javascript.psi.impl.JSChangeUtil.removeElvis;
import static com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.getElvisQualifier;
import static com.intellij.util.containers.ContainerUtil.reverse;

public class JSExpandNullPropagationIntention extends JavaScriptIntention implements LowPriorityAction {
  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    JSExpression expression = findExpression(element);
    NullPropagationInfo info = getNullPropagationInfo(expression);
    if (info == null) return;
    JSExpression thenExpr = info.thenExpr;
    JSExpression elseExpr = info.elseExpr;

    // join all expressions/sub-expressions in optional chaining chain
    List<String> expressions = new ArrayList<>();
    // process elvis qualifiers
    List<JSExpression> conditionExpressions = getConditionExpressions(thenExpr);
    // Runs innermost first, so each recorded qualifier already has its inner `?.` removed. For
    // `a?.b?.c` it records `a`, leaving `a.b?.c`, then records `a.b`, giving `a && a.b ? a.b.c :
    // undefined`.
    for (JSExpression expr : conditionExpressions) {
      if (expr instanceof JSElvisOwner && ((JSElvisOwner)expr).isElvis()) {
        JSExpression qualifier = getElvisQualifier((JSElvisOwner)expr);
        if (qualifier == null) continue;

        expressions.add(qualifier.getText());
        removeElvis((JSElvisOwner)expr);
      }
    }

    // With a fallback, the outermost chain element becomes the last condition. `a?.b ?? c` becomes
    // `a && a.b != null ? a.b : c`. With `||`, the condition is the truthiness of `a.b`.
    if (info.isNullishCoalescing()) {
      String trailingExprText = ContainerUtil.getLastItem(conditionExpressions).getText();

      if (info.isStrict) {
        expressions.add(String.format("%s != null", trailingExprText));
      } else {
        expressions.add(trailingExprText);
      }
    }


    // A missing fallback becomes `undefined`, which is what a short-circuited optional chain
    // evaluates to.
    String text = String.format("%s ? %s : %s", StringUtil.join(expressions, " && "), thenExpr.getText(), elseExpr != null ? elseExpr.getText() : "undefined");
    expression.replace(JSPsiElementFactory.createJSExpression(text, expression));
  }

  // expr1?.prop inner qualifier can be expr2. Reverse order is required.
  @NotNull
  private static List<JSExpression> getConditionExpressions(@NotNull JSExpression expression) {
    // Walks from the outermost element inward until a qualifier is not part of the chain, then
    // reverses the list.
    ArrayList<JSExpression> expressions = new ArrayList<>();
    while (true) {
      if (!(expression instanceof JSElvisOwner)) break;
      expressions.add(expression);
      expression = (JSExpression)ObjectUtils.tryCast(getElvisQualifier((JSElvisOwner)expression), JSElvisOwner.class);
    }

    if (expression instanceof JSThisExpression) {
      expressions.add(expression);
    }

    return reverse(expressions);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }

    JSExpression expression = findExpression(element);
    NullPropagationInfo nullPropagationInfo = getNullPropagationInfo(expression);
    if (nullPropagationInfo == null) return false;

    boolean isOptionalChaining = nullPropagationInfo.isOptionalChaining;
    boolean isNullishCoalescing = nullPropagationInfo.isNullishCoalescing();

    // A `?.` chain with a fallback names both parts, choosing `??` or `||` wording by isStrict. A
    // chain alone names only the chain, and a fallback alone names only the operator.
    @NlsContexts.IntentionName String text =
      nullPropagationInfo.isStrict
      ? message("javascript.intention.expand.opt.chain.and.nullish.coalescing")
      : message("javascript.intention.expand.opt.chain.and.or.coalescing");
    if (isOptionalChaining) {
      if (!isNullishCoalescing) {
        text = message("javascript.intention.expand.opt.chain");
      }
    } else {
      text = nullPropagationInfo.isStrict
             ? message("javascript.intention.expand.nullish.coalescing")
             : message("javascript.intention.expand.or.coalescing");
    }
    setText(text);
    return true;
  }

  @Nullable
  private static JSExpression findExpression(@NotNull PsiElement element) {
    // A caret inside a literal, argument list or `this` is moved up one level so it still reaches
    // the surrounding chain.
    PsiElement parent = element.getParent();
    JSExpression expression = null;
    if (parent instanceof JSLiteralExpression || parent instanceof JSArgumentList || parent instanceof JSThisExpression) {
      parent = parent.getParent();
    }
    if (parent instanceof JSElvisOwner) {
      // Climbs to the first ancestor whose parent is not itself a chain element, which is the
      // outermost chain element.
      expression = (JSExpression)ObjectUtils.tryCast(PsiTreeUtil.findFirstParent(parent,
                                                                                                           ancestor -> !(ancestor.getParent() instanceof JSElvisOwner)),
                                       JSElvisOwner.class);
      if (expression == null) return null;
      parent = expression.getParent();
    }
    if (parent instanceof JSBinaryExpression) {
      IElementType sign = ((JSBinaryExpression)parent).getOperationSign();
      // On either side of an assignment, only the chain is expanded, and this returns null when
      // the caret was not in a chain.
      if (JSTokenTypes.ASSIGNMENT_OPERATIONS.contains(sign)) {
        return expression;
      }
      if (sign != JSTokenTypes.QUEST_QUEST && sign != JSTokenTypes.OROR) {
        return null;
      }
      // Only a single `??` or `||` is taken, so `a || b || c` and a coalescing inside another
      // non-assignment binary are refused.
      if (((JSBinaryExpression)parent).getLOperand() instanceof JSBinaryExpression ||
          ((JSBinaryExpression)parent).getROperand() instanceof JSBinaryExpression) {
        return null;
      }
      PsiElement grandParent = parent.getParent();
      if (grandParent instanceof JSBinaryExpression) {
        if (!JSTokenTypes.ASSIGNMENT_OPERATIONS.contains(((JSBinaryExpression)grandParent).getOperationSign())) {
          return null;
        }
      }
      expression = (JSBinaryExpression)parent;
    }
    return expression;
  }

  @Nullable
  private static NullPropagationInfo getNullPropagationInfo(@Nullable JSExpression expression) {
    if (expression == null) return null;
    // A bare chain has no fallback and counts as strict. A binary is split into value and
    // fallback, and only `??` is strict.
    JSExpression thenExpr = expression;
    JSExpression elseExpr = null;
    boolean isStrict = true;
    if (expression instanceof JSBinaryExpression) {
      thenExpr = ((JSBinaryExpression)expression).getLOperand();
      elseExpr = ((JSBinaryExpression)expression).getROperand();
      isStrict = ((JSBinaryExpression)expression).getOperationSign() == JSTokenTypes.QUEST_QUEST;
    }
    if (thenExpr == null) return null;
    boolean hasElvisOperators = false;
    JSExpression qualifier = thenExpr;
    while (qualifier instanceof JSElvisOwner) {
      // Walking from outside in, a call is refused once an outer `?.` has been seen, as in
      // `a.f()?.b`, or whenever there is a fallback.
      if (qualifier instanceof JSCallExpression && (hasElvisOperators || elseExpr != null)) return null;
      if (((JSElvisOwner)qualifier).isElvis()) {
        hasElvisOperators = true;
      }
      qualifier = getElvisQualifier((JSElvisOwner)qualifier);
    }
    if (qualifier == null || qualifier instanceof JSThisExpression) {
      // the chain has to end without a qualifier or with `this`
      if (hasElvisOperators || elseExpr != null) {
        return new NullPropagationInfo(thenExpr, elseExpr, hasElvisOperators, isStrict);
      }
    }
    return null;
  }

  @NotNull
  @IntentionFamilyName
  @Override
  public String getFamilyName() {
    return message("javascript.intention.expand.opt.chain.family");
  }

  /**
   * Holds the value side, the fallback or null, whether any `?.` occurs, and whether the operator
   * is `??`, which is also true for a bare chain.
   */
  private static final class NullPropagationInfo {
    @NotNull private final JSExpression thenExpr;
    @Nullable private final JSExpression elseExpr;
    private final boolean isOptionalChaining;
    private final boolean isStrict;

    private NullPropagationInfo(@NotNull JSExpression thenExpr, @Nullable JSExpression elseExpr, boolean isOptionalChaining, boolean isStrict) {
      this.thenExpr = thenExpr;
      this.elseExpr = elseExpr;
      this.isOptionalChaining = isOptionalChaining;
      this.isStrict = isStrict;
    }

    /**
     * True for both `??` and `||`, since either one supplies a fallback.
     */
    private boolean isNullishCoalescing() {
      return elseExpr != null;
    }
  }
}
