// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiMemberPattern<T extends com.intellij.psi.PsiMember, Self extends PsiMemberPattern<T, Self>> implements ElementPattern<T> {
  @SuppressWarnings("unchecked")
  public Self withAnnotation(String qualifiedName) {
    return (Self)this;
  }

  @SuppressWarnings("unchecked")
  public Self withAnnotations(String... qualifiedNames) {
    return (Self)this;
  }

  @SuppressWarnings("unchecked")
  public Self with(PatternCondition<? super T> condition) {
    return (Self)this;
  }

  @SuppressWarnings("unchecked")
  public Self and(ElementPattern<?> pattern) {
    return (Self)this;
  }

  @SuppressWarnings("unchecked")
  public Self andNot(ElementPattern<?> pattern) {
    return (Self)this;
  }

  public static class Capture extends PsiMemberPattern<com.intellij.psi.PsiMember, Capture> {
  }
}
