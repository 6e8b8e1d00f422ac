/*
 * Models a Java method carrying Micronaut's CustomHttpMethod annotation, whose HTTP verb is not
 * fixed but read from the annotation's method attribute. The verb and the resource path are both
 * read from the same annotation meta on the annotated element.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnCustomHttpMethod extends MnHttpMethodMapping {

  /**
   * Holds the verb name; only this mapping declares it, because the other verb mappings return a
   * fixed verb.
   */
  private static final JamStringAttributeMeta.Single<String> METHOD_META = JamAttributeMeta.singleString("method");

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.CustomHttpMethod", new JamAnnotationArchetype()
    .addAttribute(VALUE_META)
    .addAttribute(METHOD_META)
    .addAttribute(URI_META));

  private static final SemKey<MnCustomHttpMethod> CUSTOM_METHOD_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnCustomHttpMethod");

  public static final JamMethodMeta<MnCustomHttpMethod> META = new JamMethodMeta<>(null, MnCustomHttpMethod.class, CUSTOM_METHOD_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    // Upper-cases the attribute, so a verb written as "lock" is reported as "LOCK", in the same
    // spelling as the fixed verbs.
    return StringUtil.toUpperCase(ANNOTATION_META.getAttribute(getPsiElement(), METHOD_META).getStringValue());
  }

  @Override
  public @Nullable String getResourceValue() {
    return getResourceValue(ANNOTATION_META);
  }
}
