/*
 * Models a Java method carrying Micronaut's Delete annotation and reports it with the fixed verb
 * DELETE. Its meta uses the shared full attribute set, and the path comes from the base class's
 * uri-over-value lookup.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnDeleteMethod extends MnHttpMethodMapping {

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Delete", CRUD_ARCHETYPE);

  /**
   * Derived from the shared mapping key, so Delete mappings sit under the common key with their
   * own key.
   */
  private static final SemKey<MnDeleteMethod> DELETE_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnDeleteMethod");

  public static final JamMethodMeta<MnDeleteMethod> META = new JamMethodMeta<>(null, MnDeleteMethod.class, DELETE_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "DELETE";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so the lookup reads the Delete annotation's attributes.
    return getResourceValue(ANNOTATION_META);
  }
}
