/*
 * Represents the JavaScript `this` type, which is worked out only when it is evaluated. When the
 * reference being processed is the callee of a call that is not a `new` call, `this` takes the
 * qualifier's type, or a static namespace type if there is no qualifier. In every other case it
 * resolves the context of its source element under the evaluator's guard. The type holds no state
 * of its own beyond its source, and its text is always "this".
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSThisType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType {

  public JSThisType(@NotNull JSTypeSource source) {
    super(source);
  }

  /**
   * Reads nothing from inputStream, because the type has no fields beyond its source.
   */
  public JSThisType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSThisType(source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean ignoreErrorType) {
    // Two `this` types are equal when they share a source element (two nulls count as equal),
    // which agrees with hashCodeImpl using the source's hash code.
    return Objects.equals(getSourceElement(), type.getSourceElement());
  }

  @Override
  protected int hashCodeImpl() {
    return getSourceHashCode();
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("this");
  }

  @NotNull
  @Override
  public JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    // if part of call expression -> this is 'static' type of qualifier
    JSReferenceExpression processedReference = evaluateContext.getProcessedExpression();
    // For `obj.method()` this gives the type of `obj`, and for a bare `method()` a static
    // namespace with no name; `new` expressions are excluded and fall through to context
    // resolution.
    if (processedReference != null &&
        processedReference.getParent() instanceof JSCallExpression &&
        !(processedReference.getParent() instanceof JSNewExpression)) {
      JSExpression qualifier = processedReference.getQualifier();
      JSType type = qualifier == null
                    ? JSNamedTypeFactory.createNamespace(null, getSource(), JSTypeContext.STATIC, false)
                    : JSCodeBasedTypeFactory.getPsiBasedType(qualifier, evaluateContext);
      return JSEvaluationResultElement.fromType(type, evaluateContext);
    }

    PsiElement sourceElement = getSourceElement();
    // Without a source element there is no context to resolve, so the result is empty.
    if (sourceElement == null) return JSEvaluationTasks.EMPTY;
    // TODO make it separate task?
    final JSType type = JSTypeEvaluator.processWithEvaluationGuard(
      sourceElement,
      evaluateContext,
      () -> JSContextResolver.resolveContext(sourceElement, evaluateContext.isAstAccessAllowed(sourceElement))
    );
    // A null context type, from the guard or from failed resolution, becomes an empty result
    // instead of a result element.
    return type == null ? JSEvaluationTasks.EMPTY : new JSEvaluationResultElement(type, false, sourceElement, evaluateContext);
  }
}
