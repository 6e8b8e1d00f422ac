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

  default String getName() {
    com.intellij.psi.PsiField field = getJavaPsi();
    return field == null ? null : field.getName();
  }
}
