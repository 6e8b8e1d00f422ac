// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemRegistrar;

public class JamMethodMeta<T> extends JamMemberMeta<PsiMethod, T> {
  public JamMethodMeta(Class<T> jamClass) {
  }

  public T getJamElement(PsiMethod psiMethod) {
    return null;
  }

  public JamMethodMeta<T> addAnnotation(JamAnnotationMeta annotationMeta) {
    return this;
  }

  public void register(SemRegistrar registrar, PsiMethodPattern pattern) {
  }

  public JamMethodMeta(JamMemberMeta<? super PsiMethod, ? super T> parent, Class<? extends T> jamClass, com.intellij.semantic.SemKey<T> jamKey) {
  }

  public JamMethodMeta<T> addPomTargetProducer(com.intellij.util.PairConsumer<? super T, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
    return this;
  }
}
