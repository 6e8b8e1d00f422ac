// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UVariable extends UDeclaration {
  default com.intellij.psi.PsiType getType() {
    return null;
  }

  default UExpression getUastInitializer() {
    return null;
  }

  default String getName() {
    return null;
  }

  default UTypeReferenceExpression getTypeReference() {
    return null;
  }
}
