/*
 * Models a parameter with the Header annotation as a bindable element.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter bound to a request header by the Header annotation. */
public class MnHeader extends MnBindable {
  /**
   * Built once and shared: the parameter meta registers it, and each constructed element passes it
   * to the superclass, so both refer to the same Header annotation meta.
   */
  private static final JamAnnotationMeta ANNOTATION_META = bindingAnnotation("io.micronaut.http.annotation.Header");

  public static final JamParameterMeta<MnHeader> META =
    new JamParameterMeta<>(null, MnHeader.class, BINDABLE_JAM_KEY.subKey("MnHeader")).addAnnotation(ANNOTATION_META);

  public MnHeader(@NotNull PsiParameter parameter) {
    super(parameter, ANNOTATION_META);
  }
}
