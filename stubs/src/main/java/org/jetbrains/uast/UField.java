// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UField extends UDeclaration {
  @Override
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.PsiField getJavaPsi() {
    return null;
  }

  default com.intellij.psi.PsiType getType() {
    return null;
  }
}
