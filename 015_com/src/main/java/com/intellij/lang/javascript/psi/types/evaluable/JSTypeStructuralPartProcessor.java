/*
 * Turns a JS type into an evaluation task whose results are parts of that type after a
 * subclass-defined transformation. Subclasses first get a chance to add their own tasks and to
 * stop further work. After that, a resolve-results wrapper has copyOwnerType applied to each of
 * its types. An evaluable-only type is evaluated under a guard, and each of its results is
 * processed again. Any other type goes straight to applyToType.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies a transformation to parts of a type, evaluating nested evaluable types on the way.
 * <p>
 * JSTypeStructuralPartProcessor handles deep resolve for
 * internal types (supports JSApplyResolveResultsType and JSEvaluableOnlyType)
 * and simply replaces part of the type otherwise.
 */

abstract class JSTypeStructuralPartProcessor {

  @NotNull
  public JSEvaluationTask process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, PsiElement source) {
    // Unwrapping happens first so that the instanceof checks below see the underlying type.
    type = JSTypeUtils.unwrapType(type);
    List<JSEvaluationTask> tasks = new ArrayList<>();
    // When the hook returns false, only the tasks it added itself are returned, and no deep
    // processing happens.
    if (processSpecialTypes(type, evaluateContext, source, tasks)) {

      // apply owner type
      final JSType typeWithPropagatedCall = mapResolveResults(type, this::copyOwnerType);
      // A null here means the type is not a resolve-results wrapper, so control falls through to
      // the evaluable and plain cases.
      if (typeWithPropagatedCall != null) {
        tasks.add(JSEvaluationResultElement.fromType(typeWithPropagatedCall, evaluateContext));
        return JSEvaluationTasks.fromList(tasks);
      }

      // evaluate the type and process each of its results
      if (type instanceof JSEvaluableOnlyType) {
        final JSEvaluableOnlyType finalType = (JSEvaluableOnlyType)type;

        final JSEvaluationTask evaluationTask =
          JSTypeEvaluator.evaluateWithGuard(
            type, evaluateContext, () -> finalType.evaluate(evaluateContext));

        // A null task from the guarded evaluation makes the else branch add the unknown-element
        // task for the type's source element instead.
        if (evaluationTask != null){
          tasks.add(evaluationTask.transform(element -> {
            final JSType elementType = element.getTypeOrAdditionalType();
            if (elementType != null) {
              // Nested work runs in the outer context combined with the context of the element
              // that produced this result.
              final JSEvaluateContext combinedContext = evaluateContext.combineWith(element.getEvaluateContext());
              // Additional types are not evaluated any deeper; the transformation is applied
              // directly, and its results stay additional.
              if (element.isAdditionalType()) {
                List<JSEvaluationTask> applied = ContainerUtil.map(
                  applyToType(elementType),
                  t -> JSEvaluationResultElement.fromAdditionalType(t, combinedContext));
                return JSEvaluationTasks.fromList(applied);
              }
              // Ordinary result types re-enter process recursively under the guard, so nested
              // evaluable or wrapped types are resolved as well.
              final JSEvaluationTask result =
                JSTypeEvaluator.evaluateWithGuard(
                  elementType, combinedContext, () -> process(elementType, combinedContext, element.getSource()));
              return result != null
                     ? result
                     : JSEvaluationTasks.EMPTY;
            } else {
              // A result with neither a type nor an additional type contributes no results.
              return JSEvaluationTasks.EMPTY;
            }
          }));
        } else {
          tasks.add(JSEvaluableOnlyTypeBase.getTaskForUnknownElement(finalType.getSourceElement(), evaluateContext));
        }

        return JSEvaluationTasks.fromList(tasks);
      }

      // replace part of type - simply apply action to type
      List<JSType> types = applyToType(type);
      tasks.addAll(ContainerUtil.map(types, t -> JSEvaluationResultElement.fromType(t, evaluateContext)));
      return JSEvaluationTasks.fromList(tasks);
    }
    return JSEvaluationTasks.fromList(tasks);
  }

  @NotNull
  protected abstract List<JSType> applyToType(@NotNull JSType type);

  /**
   * Handles types that need special processing before the default one, adding its tasks to {@code tasks}.
   *
   * @return false, if further deep processing should be disabled
   */
  protected abstract boolean processSpecialTypes(@NotNull JSType type,
                                                 @NotNull JSEvaluateContext evaluateContext,
                                                 PsiElement source,
                                                 @NotNull List<JSEvaluationTask> tasks);

  /**
   * Used to rewrite each type held by a resolve-results wrapper, replacing the whole
   * transformation for that case.
   */
  @NotNull
  protected abstract JSType copyOwnerType(@NotNull JSType type);

  @Nullable
  private static JSType mapResolveResults(@NotNull JSType type, @NotNull NotNullFunction<? super JSType, ? extends JSType> converter) {
    if (type instanceof JSReferenceExpressionType.JSApplyResolveResultsType) {
      return ((JSReferenceExpressionType.JSApplyResolveResultsType)type).transformTypes(converter);
    }
    return null;
  }

}
