/*
 * Reports Reactor publisher methods that block to the blocking-call detection framework, and
 * offers quick fixes at such calls. It applies only when the class reactor.core.publisher.Mono
 * resolves in the file's scope. A method counts as blocking when it comes from a publisher and
 * either its name starts with the prefix or it returns a non-publisher Iterable or Stream. The
 * quick fixes come from the shared non-blocking scope check.
 */
package com.intellij.frameworks.reactor.inspections.reactor;

import com.intellij.codeInspection.AnalysisUastUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.blockingCallsDetection.BlockingMethodChecker;
import com.intellij.frameworks.reactor.inspections.BaseNonBlockingScopeInspection;
import com.intellij.frameworks.reactor.inspections.ReactorBlockingScopeCheckResult;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;

public class ReactorBlockingMethodChecker implements BlockingMethodChecker {

  private static final String BLOCKING_NAME_PREFIX = "block";

  @Override
  public boolean isApplicable(@NotNull PsiFile file) {
    return JavaPsiFacade.getInstance(file.getProject()).findClass("reactor.core.publisher.Mono", file.getResolveScope()) != null;
  }

  @Override
  public boolean isMethodBlocking(@NotNull PsiMethod method) {
    return BaseNonBlockingScopeInspection.isMethodFromPublisher(method) && isReactorBlockingMethod(method);
  }

  @NotNull
  @Override
  public LocalQuickFix[] getQuickFixesFor(@NotNull PsiElement element) {
    UCallExpression call = AnalysisUastUtil.getUCallExpression(element);
    if (call == null) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    ReactorBlockingScopeCheckResult res = BaseNonBlockingScopeInspection.isCalledInNonBlockingContext(call);
    // An Unknown scope result yields no fixes, and any other result is cast to NonBlocking to
    // obtain its fixes.
    if (res instanceof ReactorBlockingScopeCheckResult.Unknown) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    return ((ReactorBlockingScopeCheckResult.NonBlocking) res).getQuickFixes();
  }

  private static boolean isReactorBlockingMethod(@NotNull PsiMethod method) {
    // check the name
    String methodName = method.getName();
    // The name test runs first, so a method named blockFirst is blocking whatever it returns.
    if (methodName.startsWith(BLOCKING_NAME_PREFIX)) {
      return true;
    }

    PsiType returnType = method.getReturnType();
    String typeFQN = AnalysisUastUtil.getTypeClassFqn(returnType);

    // check the return type
    if (BaseNonBlockingScopeInspection.isPublisherTypeFqnName(typeFQN)) {
      return false;
    }
    if (InheritanceUtil.isInheritor(returnType, CommonClassNames.JAVA_LANG_ITERABLE)) {
      return true;
    }
    if (InheritanceUtil.isInheritor(returnType, CommonClassNames.JAVA_UTIL_STREAM_STREAM)) {
      return true;
    }

    return false;
  }
}
