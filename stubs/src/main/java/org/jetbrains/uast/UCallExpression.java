// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiMethod;

public interface UCallExpression extends UExpression {
  default UExpression getArgumentForParameter(int i) {
    return null;
  }

  /**
   * Gives 0 here, unlike UAST, which counts the call's arguments.
   */
  default int getValueArgumentCount() {
    return 0;
  }

  default UIdentifier getMethodIdentifier() {
    return null;
  }

  default UastCallKind getKind() {
    return UastCallKind.METHOD_CALL;
  }

  default PsiMethod resolve() {
    return null;
  }

  default String getMethodName() {
    return null;
  }

  default UExpression getReceiver() {
    return null;
  }

  default com.intellij.psi.PsiType getReceiverType() {
    return null;
  }

  default com.intellij.psi.PsiType getReturnType() {
    return null;
  }

  default java.util.List<UExpression> getValueArguments() {
    return java.util.List.of();
  }
}
