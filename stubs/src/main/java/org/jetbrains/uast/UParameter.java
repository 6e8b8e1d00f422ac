// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UParameter extends UVariable {
  @Override
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.PsiParameter getJavaPsi() {
    return null;
  }

  default String getName() {
    return null;
  }

  default com.intellij.psi.PsiType getType() {
    return null;
  }
}
