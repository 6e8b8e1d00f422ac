/*
 * Flags calls on reactive publishers made where blocking is not allowed. The visitor maps each
 * element to a UAST call and filters it through isSuspiciousCallOnPublisher: there must be a
 * receiver, the method must come from a known publisher, and the subclass's shouldReportCall must
 * agree. It then asks isCalledInNonBlockingContext and reports at the method identifier unless the
 * answer is Unknown. Subclasses decide availability per project, which receivers count and how the
 * problem is reported.
 */
package com.intellij.reactivestreams.inspections;

import com.intellij.codeInspection.AnalysisUastUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.reactivestreams.util.ReactiveStreamsUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;

public abstract class ReactiveStreamsBaseNonBlockingScopeInspection extends ReactiveStreamsUastInspectionBase {
  protected abstract boolean isAvailable(@NotNull Project project);

  @NotNull
  @Override
  protected PsiElementVisitor doBuildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    // When the inspection is off for the project, the empty visitor is returned, so no element in
    // the file is checked at all.
    if (!isAvailable(holder.getProject())) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    return new PsiElementVisitor() {
      @SuppressWarnings("DialogTitleCapitalization")
      public void visitElement(@NotNull PsiElement element) {
        // Elements that do not map to a call expression are skipped.
        final UCallExpression callExpression = AnalysisUastUtil.getUCallExpression(element);
        if (callExpression == null) return;

        if (!isSuspiciousCallOnPublisher(callExpression)) return;

        final ReactiveStreamsBlockingScopeCheckResult checkResult = isCalledInNonBlockingContext(callExpression);
        // An Unknown result means the context could not be classified, so the call is left
        // unreported.
        if (checkResult instanceof ReactiveStreamsBlockingScopeCheckResult.Unknown) {
          return;
        }

        // The problem is anchored on the called method's name, so a call with no identifier source
        // is skipped.
        final PsiElement methodIdentifierPsi = AnalysisUastUtil.getMethodIdentifierSourcePsi(callExpression);
        if (methodIdentifierPsi == null) return;

        // Past the Unknown check, the result is cast to NonBlocking. Its quick fixes are empty
        // when the enclosing method or lambda returns a Publisher.
        report(holder, methodIdentifierPsi, ((ReactiveStreamsBlockingScopeCheckResult.NonBlocking)checkResult).getQuickFixes());
      }
    };
  }

  protected abstract void report(@NotNull ProblemsHolder holder,
                                 @NotNull PsiElement sourcePsi,
                                 LocalQuickFix @NotNull [] quickFixes);

  protected boolean isSuspiciousCallOnPublisher(final UCallExpression callExpression) {
    final UExpression receiver = callExpression.getReceiver();
    // Calls without an explicit receiver are never suspicious, so shouldReportCall always gets a
    // non-null receiver.
    if (receiver == null) return false;

    final PsiMethod calledMethod = callExpression.resolve();

    if (!ReactiveStreamsUtils.isMethodDefinedInKnownPublisher(calledMethod)) return false;

    if (!isMethodFromPublisher(callExpression)) return false;
    return shouldReportCall(receiver, callExpression);
  }

  protected abstract boolean shouldReportCall(final UExpression receiver, final UCallExpression callExpression);

  private static boolean isMethodFromPublisher(final UCallExpression expression) {
    final PsiMethod calledMethod = expression.resolve();
    if (calledMethod == null) return false;

    return isMethodFromPublisher(calledMethod);
  }

  /**
   * With no deepest super methods, the method's own class must be a publisher implementation.
   * Otherwise every deepest super method must be declared in one.
   */
  public static boolean isMethodFromPublisher(final @NotNull PsiMethod calledMethod) {
    final PsiMethod[] superMethods = calledMethod.findDeepestSuperMethods();
    if (superMethods.length == 0) {
      // `calledMethod` in one of the Publisher implementations like `Flux`, `Mono`, `ParallelFlux`
      final PsiClass methodClass = calledMethod.getContainingClass();
      return ReactiveStreamsUtils.isPublisherFromImplementation(methodClass);
    }

    // For example, one deepest super method in a publisher class and another in an unrelated
    // interface gives false.
    for (PsiMethod superMethod : superMethods) {
      final PsiClass methodClass = superMethod.getContainingClass();
      if (!ReactiveStreamsUtils.isPublisherFromImplementation(methodClass)) {
        return false;
      }
    }

    return true;
  }

  public static ReactiveStreamsBlockingScopeCheckResult isCalledInNonBlockingContext(final @NotNull UCallExpression expression) {
    // This is the return type of the nearest enclosing method or lambda.
    final PsiType contextMethodReturnType = AnalysisUastUtil.getContainingMethodOrLambdaReturnType(expression);
    if (ReactiveStreamsUtils.isPublisher(contextMethodReturnType)) {
      // if we're in a method or lambda returning a Publisher
      return new ReactiveStreamsBlockingScopeCheckResult.NonBlocking(LocalQuickFix.EMPTY_ARRAY);
    }

    // Outside publisher-returning code, the scheduler checker decides, and it may return Unknown.
    return ReactiveStreamsNonBlockingSchedulerChecker.INSTANCE.isCalledInNonBlockingScope(expression);
  }
}
