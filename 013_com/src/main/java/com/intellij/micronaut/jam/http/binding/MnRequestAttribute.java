/*
 * Models a parameter with the RequestAttribute annotation as a bindable element, keyed by a
 * sub-key of the bindable key.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter bound to a request attribute by the RequestAttribute annotation. */
public class MnRequestAttribute extends MnBindable {
  private static final JamAnnotationMeta ANNOTATION_META = bindingAnnotation("io.micronaut.http.annotation.RequestAttribute");

  /**
   * The same annotation meta added here is the one each constructor passes to the superclass, so
   * matching and the built element agree on the annotation.
   */
  public static final JamParameterMeta<MnRequestAttribute> META =
    new JamParameterMeta<>(null, MnRequestAttribute.class, BINDABLE_JAM_KEY.subKey("MnRequestAttribute")).addAnnotation(ANNOTATION_META);

  public MnRequestAttribute(@NotNull PsiParameter parameter) {
    super(parameter, ANNOTATION_META);
  }
}
