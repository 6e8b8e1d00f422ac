/*
 * Models a Java method carrying Micronaut's Trace annotation and reports it with the fixed verb
 * TRACE. The path comes from the base class's uri-over-value lookup, run against this class's own
 * meta.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnTraceMethod extends MnHttpMethodMapping {

  /**
   * Declares only value and uri, so consumes, produces, processes and single from the shared set
   * are not part of this meta.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Trace", new JamAnnotationArchetype()
    .addAttribute(VALUE_META)
    .addAttribute(URI_META));

  private static final SemKey<MnTraceMethod> TRACE_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnTraceMethod");

  public static final JamMethodMeta<MnTraceMethod> META = new JamMethodMeta<>(null, MnTraceMethod.class, TRACE_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "TRACE";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so uri and value are read from the Trace annotation.
    return getResourceValue(ANNOTATION_META);
  }
}
