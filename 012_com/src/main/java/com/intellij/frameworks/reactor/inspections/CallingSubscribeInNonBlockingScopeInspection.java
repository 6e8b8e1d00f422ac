/*
 * Reports subscribe calls on a publisher inside non-blocking code. It extends the
 * blocking-operator inspection but replaces both the message and the rule, so block-named calls
 * and Iterable or Stream conversions are not reported here. The method name alone decides,
 * whatever the arguments.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.frameworks.reactor.ReactorCoreBundle;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;

/**
 * Report method calls that look like {@code subscribe()}.
 *
 * <p><b>Bad</b>:
 * <pre><code>{@link Flux}.just("foo").flatMap(it -> {@link Mono}.just(it).subscribe())</code></pre>
 *
 * <p><b>Good</b>:
 * <pre><code>{@link Flux}.just("foo").flatMap(it -> {@link Mono}.just(it))</code></pre>
 */
public class CallingSubscribeInNonBlockingScopeInspection extends BlockingOperatorInNonBlockingScopeInspection {
  private static final String SUBSCRIBE_METHOD_NAME = "subscribe";

  @Override
  protected void report(@NotNull ProblemsHolder holder, @NotNull PsiElement methodIdentifierPsi, @NotNull LocalQuickFix[] quickFixes) {
    holder.registerProblem(
      methodIdentifierPsi,
      ReactorCoreBundle.message("inspections.subscribe.in.non.blocking.scope.name"),
      ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
      quickFixes
    );
  }

  @Override
  protected boolean shouldReportCall(UExpression receiver, UCallExpression expression) {
    String methodName = expression.getMethodName();
    // The comparison is exact, so subscribeOn or subscribeWith do not match, and a null name gives
    // false.
    if (SUBSCRIBE_METHOD_NAME.equals(methodName)) {
      return true;
    }

    return false;
  }
}
