/*
 * Models a parameter with the QueryValue annotation as a bindable element, keyed under the
 * bindable key.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter bound to a query parameter by the QueryValue annotation. */
public class MnQueryValue extends MnBindable {
  private static final JamAnnotationMeta ANNOTATION_META = bindingAnnotation("io.micronaut.http.annotation.QueryValue");

  public static final JamParameterMeta<MnQueryValue> META =
    new JamParameterMeta<>(null, MnQueryValue.class, BINDABLE_JAM_KEY.subKey("MnQueryValue")).addAnnotation(ANNOTATION_META);

  /**
   * Each element is made for one parameter and passes the class's shared annotation meta to the
   * superclass along with it.
   */
  public MnQueryValue(@NotNull PsiParameter parameter) {
    super(parameter, ANNOTATION_META);
  }
}
