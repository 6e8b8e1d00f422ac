/*
 * Models a parameter with the CookieValue annotation as a bindable element, sharing one annotation
 * meta between the parameter meta that matches it and the superclass constructor.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter bound to a cookie by the CookieValue annotation. */
public class MnCookieValue extends MnBindable {
  private static final JamAnnotationMeta ANNOTATION_META = bindingAnnotation("io.micronaut.http.annotation.CookieValue");

  /**
   * A sub-key of the bindable key, named after this class, keeps this kind apart from the other
   * binding kinds under the same parent key.
   */
  public static final JamParameterMeta<MnCookieValue> META =
    new JamParameterMeta<>(null, MnCookieValue.class, BINDABLE_JAM_KEY.subKey("MnCookieValue")).addAnnotation(ANNOTATION_META);

  public MnCookieValue(@NotNull PsiParameter parameter) {
    super(parameter, ANNOTATION_META);
  }
}
