// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.semantic.SemKey;

public class JamMemberMeta<Psi extends com.intellij.psi.PsiElement, Jam> extends JamMemberArchetype<Psi, Jam> {
  private static final SemKey<JamMemberMeta<?, ?>> META_KEY = SemKey.createKey("JamMemberMeta");

  private Class<Jam> myJamClass;
  private final java.util.List<JamAnnotationMeta> myRootAnnotations = new java.util.ArrayList<>();
  /** The elements made over members, one a member. */
  private final java.util.Map<Object, Jam> myElements = new java.util.concurrent.ConcurrentHashMap<>();

  public JamMemberMeta() {
  }

  public JamMemberMeta(JamMemberArchetype<? super Psi, ? super Jam> parent, Class<Jam> jamClass) {
    myJamClass = jamClass;
  }

  @SuppressWarnings("unchecked")
  public JamMemberMeta(JamMemberArchetype<? super Psi, ? super Jam> parent, Class<? extends Jam> jamClass, SemKey<Jam> jamKey) {
    myJamClass = (Class<Jam>)jamClass;
  }

  private Object myCreator;

  /** Keeps the creator that makes the meta's elements. */
  public JamMemberMeta<Psi, Jam> setCreator(Object creator) {
    myCreator = creator;
    return this;
  }

  public SemKey<JamMemberMeta<?, ?>> getMetaKey() {
    return META_KEY;
  }

  /** Registers the meta for the code elements that the pattern takes (the stand-in computes no elements over code). */
  public void register(com.intellij.semantic.SemRegistrar registrar, com.intellij.patterns.ElementPattern<? extends Psi> pattern) {
  }

  /** The annotation that makes the element (the meta's elements stand over the members that carry it). */
  public JamMemberMeta<Psi, Jam> addRootAnnotation(JamAnnotationMeta annotationMeta) {
    myRootAnnotations.add(annotationMeta);
    return this;
  }

  public java.util.List<JamAnnotationMeta> getRootAnnotations() {
    return myRootAnnotations;
  }

  @Override
  public JamMemberMeta<Psi, Jam> addAnnotation(JamAnnotationMeta meta) {
    return this;
  }

  @Override
  public JamMemberMeta<Psi, Jam> addPomTargetProducer(com.intellij.util.PairConsumer<? super Jam, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
    return this;
  }

  /** Whether the member carries one of the meta's root annotations (a meta with none takes every member). */
  public boolean isRootAnnotated(Object member) {
    if (getRootAnnotations().isEmpty()) return true;
    for (JamAnnotationMeta annotation : getRootAnnotations()) {
      if (annotation.getAnnotation(member instanceof com.intellij.psi.PsiElement e ? e : null) != null) return true;
    }
    return false;
  }

  /** The element over the member: made once where the member carries the root annotation, else null. */
  public Jam getJamElement(Psi member) {
    if (member == null) return null;
    Jam made = myElements.get(member);
    if (made != null) return made;
    return isRootAnnotated(member) ? createJamElement(member) : null;
  }

  /** The element over the member that the reference holds, made through the jam class's constructor that takes it. */
  public Jam createJamElement(com.intellij.psi.PsiElementRef<Psi> ref) {
    Object member = ref == null ? null : ref.getPsiElement();
    return createJamElement(member);
  }

  @SuppressWarnings("unchecked")
  Jam createJamElement(Object member) {
    if (member == null || myJamClass == null || java.lang.reflect.Modifier.isAbstract(myJamClass.getModifiers())) return null;
    return myElements.computeIfAbsent(member, m -> {
      for (java.lang.reflect.Constructor<?> constructor : myJamClass.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (types.length == 1 && types[0].isInstance(m)) {
          try {
            constructor.setAccessible(true);
            return myJamClass.cast(constructor.newInstance(m));
          }
          catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
          }
        }
      }
      return null;
    });
  }
}
