// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import java.util.ArrayList;
import java.util.List;

/** An annotation attribute whose values are annotations, read as JAM elements. */
public class JamAnnotationAttributeMeta {
  public static class Single<T> extends JamAttributeMeta<T> {
    private final JamAnnotationMeta myAnnotationMeta;
    private final Class<T> myJamClass;

    public Single(String attrName, JamAnnotationMeta annotationMeta, Class<T> jamClass) {
      super(attrName, () -> null);
      myAnnotationMeta = annotationMeta;
      myJamClass = jamClass;
    }

    public JamAnnotationMeta getAnnotationMeta() {
      return myAnnotationMeta;
    }

    /** The JAM element of the annotation, made through its class's constructor that takes the annotation. */
    public T getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
      // Unlike the platform, which reads the annotation written as this attribute's value, this
      // stub builds the JAM element from the given annotation itself and ignores the attribute
      // name.
      com.intellij.psi.PsiAnnotation psi = annotation.getPsiElement();
      if (psi == null) return null;
      try {
        java.lang.reflect.Constructor<T> constructor = myJamClass.getDeclaredConstructor(com.intellij.psi.PsiAnnotation.class);
        constructor.setAccessible(true);
        return constructor.newInstance(psi);
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public static class Collection<T> extends JamAttributeMeta<List<T>> {
    private final JamAnnotationMeta myAnnotationMeta;
    private final Class<T> myJamClass;

    private final String myAttrName;

    public Collection(String attrName, JamAnnotationMeta annotationMeta, Class<T> jamClass) {
      super(attrName, ArrayList::new);
      myAnnotationMeta = annotationMeta;
      myJamClass = jamClass;
      myAttrName = attrName;
    }

    /** The annotations written as the attribute's value (one, or an array of them), each read as an element of the JAM class. */
    @Override
    public List<T> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
      com.intellij.psi.PsiAnnotation psi = annotation == null ? null : annotation.getPsiElement();
      com.intellij.psi.PsiAnnotationMemberValue value = psi == null ? null : psi.findDeclaredAttributeValue(myAttrName);
      com.intellij.psi.PsiAnnotationMemberValue[] values = value instanceof com.intellij.psi.PsiArrayInitializerMemberValue array
        ? array.getInitializers() : value == null ? new com.intellij.psi.PsiAnnotationMemberValue[0] : new com.intellij.psi.PsiAnnotationMemberValue[]{value};
      List<T> result = new ArrayList<>();
      for (com.intellij.psi.PsiAnnotationMemberValue each : values) {
        T jam = each instanceof com.intellij.psi.PsiAnnotation written ? JamMemberMeta.instantiate(myJamClass, written) : null;
        if (jam != null) result.add(jam);
      }
      return result;
    }

    public JamAnnotationMeta getAnnotationMeta() {
      return myAnnotationMeta;
    }

    public Class<T> getJamClass() {
      return myJamClass;
    }

    /**
     * This stub drops the producer and only returns this meta; the platform keeps it for making
     * POM targets.
     */
    public Collection<T> addPomTargetProducer(com.intellij.util.PairConsumer<? super T, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
      return this;
    }
  }
}
