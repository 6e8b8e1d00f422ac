// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.patterns.PsiClassPattern;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;

public class JamClassMeta<T> extends JamMemberMeta<PsiClass, T> {
  private Class<T> myJamClass;
  /** The elements made over classes (by the JAM service's lookups), one a class. */
  private final java.util.Map<PsiClass, T> myElements = new java.util.concurrent.ConcurrentHashMap<>();

  public JamClassMeta(JamClassMeta<? super T> parent, Class<T> jamClass, SemKey<T> jamKey) {
    myJamClass = jamClass;
    init(jamClass, jamKey);
  }

  private final java.util.List<JamAnnotationMeta> myRootAnnotations = new java.util.ArrayList<>();

  public JamClassMeta<T> addAnnotation(JamAnnotationMeta annotationMeta) {
    myRootAnnotations.add(annotationMeta);
    return this;
  }

  /** The annotations added to the meta, in order. */
  public java.util.List<JamAnnotationMeta> getRootAnnotations() {
    return myRootAnnotations;
  }

  public void register(SemRegistrar registrar, PsiClassPattern pattern) {
    super.register(registrar, pattern);
  }

  /** The element made over the class so far, or null; for a meta registered for classes, made where its pattern takes the class. */
  public T getJamElement(PsiClass psiClass) {
    if (psiClass == null) return null;
    // as in the host, the registered semantic contributors have registered their metas before any lookup
    if (!isRegistered()) com.intellij.semantic.SemService.getSemService(psiClass.getProject()).getSemElements(getMetaKey(), psiClass);
    if (isRegistered()) return isRegisteredElsewhere(psiClass) ? null : createJamElement(psiClass);
    return myElements.get(psiClass);
  }

  @Override
  public T createJamElement(com.intellij.psi.PsiElementRef<PsiClass> ref) {
    PsiClass psiClass = ref == null ? null : ref.getPsiElement();
    return psiClass == null ? null : createJamElement(psiClass);
  }

  /** The element over the class: made once, as {@link JamMemberMeta#instantiate} makes it; null where no constructor fits. */
  public T createJamElement(PsiClass psiClass) {
    if (myJamClass == null) return null;
    return myElements.computeIfAbsent(psiClass, c -> instantiate(myJamClass, c));
  }

  public JamClassMeta(JamMemberArchetype<? super PsiClass, ? super T> archetype, Class<T> jamClass, SemKey<T> jamKey) {
    myJamClass = jamClass;
    init(jamClass, jamKey);
  }

  public JamClassMeta(Class<T> jamClass) {
    myJamClass = jamClass;
  }

  public JamClassMeta(JamMemberArchetype<? super PsiClass, ? super T> archetype, Class<T> jamClass) {
    myJamClass = jamClass;
  }

  @Override
  public JamClassMeta<T> addRootAnnotation(JamAnnotationMeta annotationMeta) {
    myRootAnnotations.add(annotationMeta);
    return this;
  }

  public JamClassMeta(JamClassMeta<? super T> parent, Class<T> jamClass) {
    myJamClass = jamClass;
  }

  @Override
  public JamClassMeta<T> addPomTargetProducer(com.intellij.util.PairConsumer<? super T, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
    super.addPomTargetProducer(producer);
    return this;
  }

  private final java.util.List<JamChildrenQuery<?>> myChildrenQueries = new java.util.ArrayList<>();

  /** Keeps a query of the elements of the class's members. */
  public JamClassMeta<T> addChildrenQuery(JamChildrenQuery<?> query) {
    myChildrenQueries.add(query);
    return this;
  }
}
