/*
 * Holds a code element and works out its types only when evaluate is called. It runs the type
 * evaluator on the element and returns the collected results as an evaluation task. A flag, given
 * directly or taken from the context the type was made in, makes that evaluation run in
 * contextual-overload mode. Copies with a new source keep the flag, and equivalence checks compare
 * it.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.evaluation.JSExpressionTypeFactory;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluationResultProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.evaluable.JSTypeOfPsiElementBase;
import com.intellij.psi.PsiElement;
import java.util.Collections;
import org.jetbrains.annotations.NotNull;

/** The type of an element of the code (an expression, a declaration), evaluated when it is asked for. */
public class JSPsiBasedTypeOfType extends JSTypeOfPsiElementBase<PsiElement> implements JSEvaluableOnlyType {
  /** Whether the element is evaluated as the argument of a call whose overloads are being chosen. */
  private final boolean myWithContextualOverloads;

  public JSPsiBasedTypeOfType(@NotNull PsiElement element, boolean withContextualOverloads) {
    super(element);
    myWithContextualOverloads = withContextualOverloads;
  }

  /**
   * Takes the flag from the context, so a type made while overloads are being chosen evaluates its
   * element the same way when asked for later.
   */
  public JSPsiBasedTypeOfType(@NotNull PsiElement element, @NotNull JSEvaluateContext context) {
    this(element, context.isContextualOverloadEvaluation());
  }

  /**
   * Reached only from copyWithNewSource, so a copy keeps the element, the flag and the new source
   * together.
   */
  private JSPsiBasedTypeOfType(@NotNull PsiElement element, boolean withContextualOverloads, @NotNull JSTypeSource source) {
    super(element, source);
    myWithContextualOverloads = withContextualOverloads;
  }

  /** The types of a call's arguments as types of their expressions. */
  public static @NotNull JSExpressionTypeFactory getArgumentTypeFactory(boolean withContextualOverloads) {
    // A null argument expression gives a null type rather than a type with no element, since the
    // constructors need a non-null element.
    return expression -> expression == null ? null : new JSPsiBasedTypeOfType(expression, withContextualOverloads);
  }

  public boolean isWithContextualOverloads() {
    return myWithContextualOverloads;
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    // The flag can only switch contextual-overload evaluation on: with the flag false, the
    // caller's context is used as it is, whatever mode it already has.
    JSEvaluateContext context = myWithContextualOverloads ? evaluateContext.withContextualOverloadEvaluation() : evaluateContext;
    JSTypeEvaluationResultProcessor resultProcessor = new JSTypeEvaluationResultProcessor();
    // The evaluator gets the element as its context's source and puts its types into
    // resultProcessor, which is read on the next line.
    JSTypeEvaluator.createEvaluator(resultProcessor, myElement, context.withSource(myElement)).doEvaluateExpressionOrElementTypes(myElement);
    // The results list is wrapped unmodifiable, so the task cannot change it through the returned
    // value.
    return JSEvaluationTasks.fromList(Collections.unmodifiableList(resultProcessor.getNotNullResult().getResults()));
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSPsiBasedTypeOfType(myElement, myWithContextualOverloads, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @org.jetbrains.annotations.Nullable com.intellij.util.ProcessingContext context,
                                                boolean allowResolve) {
    // Two types of the same element are still not equivalent when only one evaluates with
    // contextual overloads; the cast relies on type being of this same class.
    return super.isEquivalentToWithSameClass(type, context, allowResolve) &&
           myWithContextualOverloads == ((JSPsiBasedTypeOfType)type).myWithContextualOverloads;
  }
}
