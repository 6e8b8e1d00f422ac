/*
 * Models a Java method carrying Micronaut's Post annotation and reports it with the fixed verb
 * POST. Its meta uses the shared full attribute set, and the path comes from the base class's
 * uri-over-value lookup.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnPostMethod extends MnHttpMethodMapping {

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Post", CRUD_ARCHETYPE);

  private static final SemKey<MnPostMethod> POST_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnPostMethod");

  public static final JamMethodMeta<MnPostMethod> META = new JamMethodMeta<>(null, MnPostMethod.class, POST_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "POST";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so uri and value are read from the Post annotation.
    return getResourceValue(ANNOTATION_META);
  }
}
