// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UFile extends UAnnotated {
  @Override
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.PsiFile getSourcePsi() {
    return null;
  }
}
