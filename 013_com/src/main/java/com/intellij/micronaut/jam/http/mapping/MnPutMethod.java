/*
 * Models a Java method carrying Micronaut's Put annotation and reports it with the fixed verb PUT.
 * Its meta uses the shared full attribute set, and the path comes from the base class's
 * uri-over-value lookup.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnPutMethod extends MnHttpMethodMapping {

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Put", CRUD_ARCHETYPE);

  private static final SemKey<MnPutMethod> PUT_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnPutMethod");

  public static final JamMethodMeta<MnPutMethod> META = new JamMethodMeta<>(null, MnPutMethod.class, PUT_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "PUT";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so uri and value are read from the Put annotation.
    return getResourceValue(ANNOTATION_META);
  }
}
