// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemRegistrar;

public class JamMethodMeta<T> extends JamMemberMeta<PsiMethod, T> {
  public JamMethodMeta(Class<T> jamClass) {
    init(jamClass, null);
  }

  /** The element over the method where the meta was registered for methods that the pattern takes, else null. */
  public T getJamElement(PsiMethod psiMethod) {
    return isRegistered() ? super.getJamElement(psiMethod) : null;
  }

  public JamMethodMeta<T> addAnnotation(JamAnnotationMeta annotationMeta) {
    return this;
  }

  public void register(SemRegistrar registrar, PsiMethodPattern pattern) {
    super.register(registrar, pattern);
  }

  public JamMethodMeta(JamMemberMeta<? super PsiMethod, ? super T> parent, Class<? extends T> jamClass, com.intellij.semantic.SemKey<T> jamKey) {
    init(jamClass, jamKey);
  }

  public JamMethodMeta<T> addPomTargetProducer(com.intellij.util.PairConsumer<? super T, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
    return this;
  }

  private final java.util.List<JamChildrenQuery<?>> myChildrenQueries = new java.util.ArrayList<>();

  /** Keeps a query of the elements of the method's parameters. */
  public JamMethodMeta<T> addChildrenQuery(JamChildrenQuery<?> query) {
    myChildrenQueries.add(query);
    return this;
  }
}
