/*
 * Models a Java method carrying Micronaut's Head annotation and reports it with the fixed verb
 * HEAD. The path comes from the base class's uri-over-value lookup against this class's meta.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnHeadMethod extends MnHttpMethodMapping {

  /**
   * Declares only value and uri, so consumes, produces, processes and single from the shared set
   * are not part of this meta.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Head", new JamAnnotationArchetype()
    .addAttribute(VALUE_META)
    .addAttribute(URI_META));

  private static final SemKey<MnHeadMethod> HEAD_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnHeadMethod");

  public static final JamMethodMeta<MnHeadMethod> META = new JamMethodMeta<>(null, MnHeadMethod.class, HEAD_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "HEAD";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so uri and value are read from the Head annotation.
    return getResourceValue(ANNOTATION_META);
  }
}
