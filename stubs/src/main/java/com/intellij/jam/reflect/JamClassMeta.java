// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.patterns.PsiClassPattern;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;

public class JamClassMeta<T> extends JamMemberMeta<PsiClass, T> {
  public JamClassMeta(JamClassMeta<? super T> parent, Class<T> jamClass, SemKey<T> jamKey) {
  }

  public JamClassMeta<T> addAnnotation(JamAnnotationMeta annotationMeta) {
    return this;
  }

  public void register(SemRegistrar registrar, PsiClassPattern pattern) {
  }

  public T getJamElement(PsiClass psiClass) {
    return null;
  }

  public JamClassMeta(JamMemberArchetype<? super PsiClass, ? super T> archetype, Class<T> jamClass, SemKey<T> jamKey) {
  }

  public JamClassMeta(Class<T> jamClass) {
  }

  public JamClassMeta(JamClassMeta<? super T> parent, Class<T> jamClass) {
  }
}
