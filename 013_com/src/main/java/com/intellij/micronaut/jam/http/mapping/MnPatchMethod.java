/*
 * Models a Java method carrying Micronaut's Patch annotation and reports it with the fixed verb
 * PATCH. Its meta uses the shared full attribute set, and the path comes from the base class's
 * uri-over-value lookup.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnPatchMethod extends MnHttpMethodMapping {

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Patch", CRUD_ARCHETYPE);

  private static final SemKey<MnPatchMethod> PATCH_JAM_KEY = HTTP_METHOD_JAM_KEY.subKey("MnPatchMethod");

  public static final JamMethodMeta<MnPatchMethod> META = new JamMethodMeta<>(null, MnPatchMethod.class, PATCH_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public @Nullable String getHttpMethod() {
    return "PATCH";
  }

  @Override
  public @Nullable String getResourceValue() {
    // Passes this class's own meta, so uri and value are read from the Patch annotation.
    return getResourceValue(ANNOTATION_META);
  }
}
