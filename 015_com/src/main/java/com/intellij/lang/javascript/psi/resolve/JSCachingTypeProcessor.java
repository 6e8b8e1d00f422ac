package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Takes the types an evaluation finds for an element and hands them on to another processor: a type known only by
 * evaluating code is evaluated first (under the recursion guard), and each result is handed on once.
 */
public class JSCachingTypeProcessor implements JSTypeProcessor {
  protected final @NotNull JSTypeProcessor myBaseProcessor;
  protected final @Nullable PsiElement myElement;
  protected final @NotNull JSEvaluateContext myContext;
  private final Set<JSEvaluationResultElement> myHandedOn = new HashSet<>();

  public JSCachingTypeProcessor(@NotNull JSTypeProcessor baseProcessor, @Nullable PsiElement element, @NotNull JSEvaluateContext context) {
    myBaseProcessor = baseProcessor;
    myElement = element;
    myContext = context;
  }

  /** Hands the types evaluated (and cached) for the element to the processor. */
  public static void evaluateTypes(@NotNull JSCachingTypeProcessor processor, @NotNull PsiElement element) {
    JSTypeEvaluationResult result = JSTypeEvaluator.getElementType(element, processor.myContext);
    if (result == null) return;
    for (JSEvaluationResultElement resultElement : result.getResults()) {
      processor.addTypeEvaluationResultElement(resultElement);
    }
  }

  @Override
  public void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    doAddType(type, evaluateContext, source);
  }

  @Override
  public void processAdditionalType(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    addTypeEvaluationResultElement(new JSEvaluationResultElement(type, true, source, evaluateContext));
  }

  @Override
  public void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluateContext evaluateContext) {
    myBaseProcessor.processResolvedElement(element, evaluateContext);
  }

  /** Evaluates a type known only by evaluating code; hands any other on. */
  protected void doAddType(@NotNull JSType type, @NotNull JSEvaluateContext context, @Nullable PsiElement source) {
    if (type instanceof JSEvaluableOnlyType) {
      JSTypeEvaluator.evaluateWithRecursionGuard((JSEvaluableOnlyType)type, context, this);
    }
    else {
      addTypeEvaluationResultElement(new JSEvaluationResultElement(type, false, source, context));
    }
  }

  /** Hands a result on to the processor, once; a type known only by evaluating code is evaluated first. */
  protected void addTypeEvaluationResultElement(final JSEvaluationResultElement element) {
    JSType type = element.getType();
    if (type instanceof JSEvaluableOnlyType) {
      doAddType(type, element.getEvaluateContext(), element.getSource());
      return;
    }
    if (!myHandedOn.add(element)) return;
    if (myBaseProcessor instanceof JSTypeEvaluationProcessor) {
      ((JSTypeEvaluationProcessor)myBaseProcessor).addTypeEvaluationResultElement(element);
    }
    else {
      element.applyWithContext(myBaseProcessor, element.getEvaluateContext());
    }
  }
}
