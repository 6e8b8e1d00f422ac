/*
 * Models a parameter with the Part annotation as a bindable element. The annotation meta is
 * declared before META, so static initialization creates it first. META's initializer needs that
 * order: swapped, addAnnotation would receive null.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter bound to a part of a multipart request by the Part annotation. */
public class MnPart extends MnBindable {
  private static final JamAnnotationMeta ANNOTATION_META = bindingAnnotation("io.micronaut.http.annotation.Part");

  public static final JamParameterMeta<MnPart> META =
    new JamParameterMeta<>(null, MnPart.class, BINDABLE_JAM_KEY.subKey("MnPart")).addAnnotation(ANNOTATION_META);

  public MnPart(@NotNull PsiParameter parameter) {
    super(parameter, ANNOTATION_META);
  }
}
