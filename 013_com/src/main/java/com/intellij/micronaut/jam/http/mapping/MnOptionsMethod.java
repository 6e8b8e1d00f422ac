/*
 * Models a Java method carrying Micronaut's Options annotation and reports it with the fixed verb
 * OPTIONS. The path comes from the base class's uri-over-value lookup, run against this class's
 * own meta.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnOptionsMethod extends MnHttpMethodMapping {

  /**
   * Declares value, uri and consumes only; produces, processes and single from the shared full set
   * are left out.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Options", new JamAnnotationArchetype()
    .addAttribute(VALUE_META)
    .addAttribute(URI_META)
    .addAttribute(CONSUMES_META));

  private static final SemKey<MnOptionsMethod> OPTIONS_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnOptionsMethod");

  public static final JamMethodMeta<MnOptionsMethod> META = new JamMethodMeta<>(null, MnOptionsMethod.class, OPTIONS_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "OPTIONS";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so the lookup reads the Options annotation's attributes.
    return getResourceValue(ANNOTATION_META);
  }
}
