// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamStringAttributeElement;

import java.util.function.Supplier;

public class JamAttributeMeta<T> {
  private final Supplier<T> myEmptyValue;
  final String myAttrName;

  protected JamAttributeMeta(String attrName, Supplier<T> emptyValue) {
    myEmptyValue = emptyValue;
    myAttrName = attrName;
  }

  public static JamClassAttributeMeta.Collection classCollection(String attrName) {
    return new JamClassAttributeMeta.Collection(attrName);
  }

  public static JamStringAttributeMeta.Single<String> singleString(String attrName) {
    return new JamStringAttributeMeta.Single<>(attrName, null, JamStringAttributeElement::new);
  }

  /**
   * This stub ignores the enum class; the platform uses it to resolve the written constant.
   */
  public static <T extends Enum<T>> JamEnumAttributeMeta.Single<T> singleEnum(String attrName, Class<T> enumClass) {
    return new JamEnumAttributeMeta.Single<>(attrName);
  }

  public static JamClassAttributeMeta.Single singleClass(String attrName) {
    return new JamClassAttributeMeta.Single(attrName);
  }

  public static JamTypeAttributeMeta.Single singleType(String attrName) {
    return new JamTypeAttributeMeta.Single(attrName);
  }

  public static <T> JamStringAttributeMeta.Single<T> singleString(String attrName, com.intellij.jam.JamConverter<T> converter) {
    return new JamStringAttributeMeta.Single<>(attrName, converter);
  }

  T emptyValue() {
    return myEmptyValue.get();
  }

  /** The attribute of the annotation; the stand-in reads no annotation: it has its empty value. */
  public T getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
    return emptyValue();
  }

  public static JamBooleanAttributeMeta singleBoolean(String attrName, boolean defaultValue) {
    return new JamBooleanAttributeMeta(attrName, defaultValue);
  }

  public static JamStringAttributeMeta.Collection<String> collectionString(String attrName) {
    return new JamStringAttributeMeta.Collection<>(attrName, null);
  }

  public static <T> JamAnnotationAttributeMeta.Single<T> singleAnno(String attrName, JamAnnotationMeta annotationMeta, Class<T> jamClass) {
    return new JamAnnotationAttributeMeta.Single<>(attrName, annotationMeta, jamClass);
  }

  public static <T> JamAnnotationAttributeMeta.Collection<T> annoCollection(String attrName, JamAnnotationMeta annotationMeta, Class<T> jamClass) {
    return new JamAnnotationAttributeMeta.Collection<>(attrName, annotationMeta, jamClass);
  }

  public static <T> JamStringAttributeMeta.Collection<T> collectionString(String attrName, com.intellij.jam.JamConverter<T> converter) {
    return new JamStringAttributeMeta.Collection<>(attrName, converter);
  }
}
