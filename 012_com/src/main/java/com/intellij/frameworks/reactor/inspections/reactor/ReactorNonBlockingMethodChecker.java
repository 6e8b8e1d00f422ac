/*
 * Tells the blocking-call detection framework whether a call sits in a Reactor non-blocking scope,
 * and is active only when the project has the Reactor library. The element is mapped to a UAST
 * call and passed to the shared scope check, and only a NonBlocking result counts.
 */
package com.intellij.frameworks.reactor.inspections.reactor;

import com.intellij.codeInspection.AnalysisUastUtil;
import com.intellij.codeInspection.blockingCallsDetection.NonBlockingContextChecker;
import com.intellij.frameworks.reactor.inspections.BaseNonBlockingScopeInspection;
import com.intellij.frameworks.reactor.inspections.ReactorBlockingScopeCheckResult;
import com.intellij.frameworks.reactor.util.ReactorLibraryUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;

/**
 * Treats calls made inside a Reactor non-blocking scope as a non-blocking context.
 *
 * @see BaseNonBlockingScopeInspection
 */
public class ReactorNonBlockingMethodChecker implements NonBlockingContextChecker {

  @Override
  public boolean isApplicable(@NotNull PsiFile file) {
    return ReactorLibraryUtil.hasReactorLibrary(file.getProject());
  }

  @Override
  public boolean isContextNonBlockingFor(@NotNull PsiElement element) {
    UCallExpression call = AnalysisUastUtil.getUCallExpression(element);
    // Elements that do not map to a call are never reported as non-blocking contexts.
    if (call == null) {
      return false;
    }
    ReactorBlockingScopeCheckResult res = BaseNonBlockingScopeInspection.isCalledInNonBlockingContext(call);
    return res instanceof ReactorBlockingScopeCheckResult.NonBlocking;
  }
}
