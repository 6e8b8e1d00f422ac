/*
 * Models a parameter with the Body annotation as a bindable element. One annotation meta from the
 * inherited bindingAnnotation helper is added to the parameter meta and also passed to the
 * superclass, so the matching meta and each element built by it share that annotation meta.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter bound to the request body by the Body annotation. */
public class MnBody extends MnBindable {
  private static final JamAnnotationMeta ANNOTATION_META = bindingAnnotation("io.micronaut.http.annotation.Body");

  public static final JamParameterMeta<MnBody> META =
    new JamParameterMeta<>(null, MnBody.class, BINDABLE_JAM_KEY.subKey("MnBody")).addAnnotation(ANNOTATION_META);

  public MnBody(@NotNull PsiParameter parameter) {
    super(parameter, ANNOTATION_META);
  }
}
