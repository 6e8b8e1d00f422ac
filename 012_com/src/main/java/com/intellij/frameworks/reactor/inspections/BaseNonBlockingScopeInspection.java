/*
 * Base for inspections that flag certain calls on a Reactor publisher made from code judged
 * non-blocking. For each element, the visitor gets a UAST call and checks that the receiver's
 * class is one of the publisher types. It also checks that the resolved method comes from a
 * publisher type, then asks the subclass through shouldReportCall whether this call matters. Only
 * then is the enclosing scope classified. Any result other than Unknown is cast to NonBlocking,
 * and its quick fixes are passed to the subclass's report.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.AnalysisUastUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;

public abstract class BaseNonBlockingScopeInspection extends ReactorUastInspectionBase {
  /**
   * Matching is by exact qualified name, so only these three types count, not other
   * implementations of Publisher.
   */
  private static final Set<String> PUBLISHER_TYPES = ContainerUtil.immutableSet("org.reactivestreams.Publisher",
                                                                                "reactor.core.publisher.Mono",
                                                                                "reactor.core.publisher.Flux");

  @Override
  protected @NotNull PsiElementVisitor doBuildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        UCallExpression callExpression = AnalysisUastUtil.getUCallExpression(element);
        if (callExpression == null) return;

        if (!isSuspiciousCallOnPublisher(callExpression)) return;

        ReactorBlockingScopeCheckResult checkResult = isCalledInNonBlockingContext(callExpression);

        // Any result other than Unknown is taken to be NonBlocking by the cast below.
        if (checkResult instanceof ReactorBlockingScopeCheckResult.Unknown) return;

        PsiElement methodIdentifierPsi = AnalysisUastUtil.getMethodIdentifierSourcePsi(callExpression);
        // Nothing is reported when the call has no source identifier to highlight.
        if (methodIdentifierPsi == null) return;

        report(holder, methodIdentifierPsi, ((ReactorBlockingScopeCheckResult.NonBlocking)checkResult).getQuickFixes());
      }
    };
  }

  protected abstract void report(@NotNull ProblemsHolder holder,
                                 @NotNull PsiElement methodIdentifierPsi,
                                 @NotNull LocalQuickFix[] quickFixes);

  /**
   * Checks run in order: a receiver exists, its type resolves to a class, that class is a
   * publisher type, and the called method comes from a publisher type. The subclass's own rule is
   * asked last.
   */
  protected boolean isSuspiciousCallOnPublisher(UCallExpression callExpression) {
    UExpression receiver = callExpression.getReceiver();
    if (receiver == null) return false;

    PsiClass receiverPsiClass = AnalysisUastUtil.getTypePsiClass(receiver.getExpressionType());
    if (receiverPsiClass == null) return false;

    if (!isPublisherTypeFqnName(receiverPsiClass.getQualifiedName())) return false;

    if (!isMethodFromPublisher(callExpression)) return false;

    return shouldReportCall(receiver, callExpression);
  }


  protected abstract boolean shouldReportCall(UExpression receiver, UCallExpression expression);

  private static boolean isMethodFromPublisher(UCallExpression expression) {
    PsiMethod calledMethod = expression.resolve();
    if (calledMethod == null) return false;
    return isMethodFromPublisher(calledMethod);
  }

  /**
   * With no super methods, the method's own class must be a publisher type. Otherwise every
   * deepest super method must come from one, so an override of Object.toString is rejected because
   * its deepest super method lives in Object.
   */
  public static boolean isMethodFromPublisher(@NotNull PsiMethod calledMethod) {
    PsiMethod[] superMethods = calledMethod.findDeepestSuperMethods();
    if (superMethods.length == 0) {
      PsiClass methodClass = calledMethod.getContainingClass();
      if (methodClass == null) return false;
      return isPublisherTypeFqnName(methodClass.getQualifiedName());
    }
    else {
      return Arrays.stream(superMethods).allMatch(superMethod -> {
        PsiClass methodClass = superMethod.getContainingClass();
        if (methodClass == null) return false;
        return isPublisherTypeFqnName(methodClass.getQualifiedName());
      });
    }
  }

  /**
   * If the enclosing method or lambda returns a publisher type, the scope is non-blocking with no
   * quick fixes; otherwise the scheduler checker decides.
   */
  public static ReactorBlockingScopeCheckResult isCalledInNonBlockingContext(@NotNull UCallExpression expression) {
    PsiType contextMethodReturnType = AnalysisUastUtil.getContainingMethodOrLambdaReturnType(expression);
    PsiClass contextMethodReturnTypeClass = AnalysisUastUtil.getTypePsiClass(contextMethodReturnType);
    if (contextMethodReturnTypeClass != null &&
        isPublisherTypeFqnName(contextMethodReturnTypeClass.getQualifiedName())) {
      return new ReactorBlockingScopeCheckResult.NonBlocking(LocalQuickFix.EMPTY_ARRAY);
    }

    return ReactorNonBlockingSchedulerChecker.INSTANCE.isCalledInNonBlockingScope(expression);
  }

  public static boolean isPublisherTypeFqnName(String fqnName) {
    return PUBLISHER_TYPES.contains(fqnName);
  }
}
