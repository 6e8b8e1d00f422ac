/*
 * Models a Java method carrying Micronaut's Get annotation and reports it with the fixed verb GET.
 * The path is read through the base class lookup, with this class's meta built on the shared full
 * attribute set.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnGetMethod extends MnHttpMethodMapping {

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Get", CRUD_ARCHETYPE);

  private static final SemKey<MnGetMethod> GET_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnGetMethod");

  public static final JamMethodMeta<MnGetMethod> META = new JamMethodMeta<>(null, MnGetMethod.class, GET_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "GET";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so uri and value are read from the Get annotation.
    return getResourceValue(ANNOTATION_META);
  }
}
