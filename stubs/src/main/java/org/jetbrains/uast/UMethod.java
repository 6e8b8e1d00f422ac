// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UMethod extends UDeclaration {
  default UAnnotation findAnnotation(String fqName) {
    return null;
  }

  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.PsiMethod getJavaPsi() {
    return null;
  }
}
