// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiMemberPattern<T extends com.intellij.psi.PsiMember, Self extends PsiMemberPattern<T, Self>> implements ElementPattern<T> {
  @SuppressWarnings("unchecked")
  public Self withAnnotation(String qualifiedName) {
    return (Self)this;
  }

  public static class Capture extends PsiMemberPattern<com.intellij.psi.PsiMember, Capture> {
  }
}
