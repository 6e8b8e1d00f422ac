package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSSimpleTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.BiConsumer;
import com.intellij.util.Function;

/** The base of the types only known by evaluating their code: they hold no nested types unless they say so. */
public abstract class JSEvaluableOnlyTypeBase extends JSTypeBaseImpl implements JSEvaluableOnlyType {
  protected JSEvaluableOnlyTypeBase(@NotNull JSTypeSource source) {
    super(source);
  }

  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> transformation) {
    return this;
  }

  /** The task for an element whose type is not known: its result carries the element and no type. */
  public static @NotNull JSEvaluationTask getTaskForUnknownElement(@Nullable PsiElement element, @NotNull JSEvaluateContext context) {
    return new JSEvaluationResultElement(null, false, element, context);
  }

  /**
   * The type a type evaluator gives when the action runs it (the evaluator is made for the type's source element and hands
   * what it finds to the processor); the given type where it finds none.
   */
  public static @NotNull JSType substituteWithEvaluator(@NotNull JSType type, @NotNull BiConsumer<Object, JSTypeProcessor> action) {
    PsiElement element = type.getSourceElement();
    JSSimpleTypeProcessor processor = new JSSimpleTypeProcessor(element);
    JSEvaluateContext context = new JSEvaluateContext(element != null ? element.getContainingFile() : null);
    action.accept(JSTypeEvaluator.createEvaluator(processor, element, context), processor);
    JSType result = processor.getType();
    return result != null ? result : type;
  }
}
