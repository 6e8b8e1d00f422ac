/*
 * Models a method carrying Micronaut's io.micronaut.http.annotation.Error annotation as a JAM
 * element with value, exception and global attributes. META binds the annotation meta to
 * MnErrorMethod under a key derived from the HTTP method key. The overrides report the short name
 * "Error" and return null for both the resource path and the HTTP verb.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamBooleanAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnErrorMethod extends MnHttpMethodMapping {

  private static final JamClassAttributeMeta.Single VALUE_META = JamAttributeMeta.singleClass("value");

  private static final JamClassAttributeMeta.Single EXCEPTION_META = JamAttributeMeta.singleClass("exception");

  /**
   * When the annotation omits global, the attribute reads as false.
   */
  private static final JamBooleanAttributeMeta GLOBAL_META = JamAttributeMeta.singleBoolean("global", false);

  private static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("io.micronaut.http.annotation.Error",
                          new JamAnnotationArchetype().addAttribute(VALUE_META).addAttribute(EXCEPTION_META).addAttribute(GLOBAL_META));

  /**
   * Built with subKey on HTTP_METHOD_JAM_KEY, not as an unrelated key.
   */
  private static final SemKey<MnErrorMethod> ERROR_JAM_KEY =
    HTTP_METHOD_JAM_KEY.subKey("MnErrorMethod");

  public static final JamMethodMeta<MnErrorMethod> META =
    new JamMethodMeta(null, MnErrorMethod.class, ERROR_JAM_KEY).addAnnotation(ANNOTATION_META);

  @Override
  public String getShortAnnoName() {
    return "Error";
  }

  @Override
  @Nullable
  public String getResourceValue() {
    // Returns null here instead of reading the UriMapping value as the base class does, so an
    // error method never reports a path.
    return null;
  }

  @Override
  @Nullable
  public String getHttpMethod() {
    // Has no HTTP verb, so callers must handle null.
    return null;
  }
}
