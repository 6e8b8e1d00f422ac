// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface ULambdaExpression extends UExpression {
  default java.util.List<UParameter> getValueParameters() {
    return java.util.List.of();
  }

  default UExpression getBody() {
    return null;
  }

  default com.intellij.psi.PsiType getFunctionalInterfaceType() {
    return null;
  }
}
