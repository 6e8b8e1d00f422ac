/*
 * Reports blocking calls on a publisher inside non-blocking code, with a generic error-or-warning
 * highlight and the quick fixes from the base check. A call counts when its name starts with
 * "block". It also counts when it returns no publisher type but turns a single-parameter receiver
 * such as Flux<D> into an Iterable or Stream whose type argument is the same D.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.AnalysisUastUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.frameworks.reactor.ReactorCoreBundle;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;

/**
 * Report method calls that look like {@code block()} or
 * {@code blockFirst()} in the non-blocking scope.
 *
 * <p>Also reports calls of methods that look like {@code F->Iterable<D>}
 * or {@code F->Stream<D>} if {@code F} is generic {@code F<D>}.
 *
 * <p><b>Bad</b>:
 * <pre><code>{@link Flux}.just("foo").flatMap(it -> {@link Mono}.just(it).block())</code></pre>
 *
 * <p><b>Good</b>:
 * <pre><code>{@link Flux}.just("foo").flatMap(it -> {@link Mono}.just(it))</code></pre>
 */
public class BlockingOperatorInNonBlockingScopeInspection extends BaseNonBlockingScopeInspection {
  private static final String BLOCKING_NAME_PREFIX = "block";

  @Override
  protected void report(@NotNull ProblemsHolder holder, @NotNull PsiElement methodIdentifierPsi, @NotNull LocalQuickFix[] quickFixes) {
    holder.registerProblem(
      methodIdentifierPsi,
      ReactorCoreBundle.message("inspections.blocking.operator.in.non.blocking.scope.description"),
      ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
      quickFixes
    );
  }

  @Override
  protected boolean shouldReportCall(UExpression receiver, UCallExpression expression) {
    // Any name with this prefix qualifies, for example block or blockFirst, before any type is
    // examined.
    String methodName = expression.getMethodName();
    if (methodName != null && methodName.startsWith(BLOCKING_NAME_PREFIX)) {
      return true;
    }

    final String expressionReturnTypeQualifiedName = AnalysisUastUtil.getExpressionReturnTypePsiClassFqn(expression);
    // A call that returns another publisher type is never reported by the type rule below.
    if (isPublisherTypeFqnName(expressionReturnTypeQualifiedName)) {
      return false;
    }

    PsiType returnType = expression.getReturnType();
    // Flux<String> to List<String> gives String on both sides, and List inherits Iterable, so it
    // is reported. Two null results, as with raw or multi-argument types, also compare equal,
    // leaving the inheritance checks to decide.
    if (Objects.equals(getContainingType(receiver.getExpressionType()), getContainingType(returnType))) {
      if (InheritanceUtil.isInheritor(returnType, CommonClassNames.JAVA_LANG_ITERABLE)) {
        return true;
      }
      if (InheritanceUtil.isInheritor(returnType, CommonClassNames.JAVA_UTIL_STREAM_STREAM)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  private static PsiType getContainingType(@Nullable PsiType type) {
    // Returns the single type argument without wildcards, e.g. String for Flux<? extends String>.
    // Returns null for non-class types and for any count of type arguments other than one.
    if (!(type instanceof PsiClassType)) {
      return null;
    }
    var parameters = ((PsiClassType)type).getParameters();
    if (parameters.length != 1) {
      return null;
    }
    return GenericsUtil.eliminateWildcards(parameters[0]);
  }
}
