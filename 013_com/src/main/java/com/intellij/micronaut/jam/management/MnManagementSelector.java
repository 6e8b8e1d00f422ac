/*
 * Models a management endpoint parameter carrying the selector annotation from
 * MnManagementConstants as a JAM element that only holds the parameter. Unlike the Read, Write and
 * Delete kinds, its key is a direct sub-key of the general JAM element key, not of the endpoint
 * method key, so it stands outside the management method kinds.
 */
package com.intellij.micronaut.jam.management;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A parameter of a management endpoint method that the Selector annotation makes a path segment of its URL. */
public class MnManagementSelector implements JamElement {
  public static final JamParameterMeta<MnManagementSelector> META =
    new JamParameterMeta<>(null, MnManagementSelector.class, JamService.JAM_ELEMENT_KEY.subKey("MnManagementSelector"))
      .addAnnotation(new JamAnnotationMeta(MnManagementConstants.SELECTOR, new JamAnnotationArchetype()));

  private final PsiParameter myParameter;

  public MnManagementSelector(@NotNull PsiParameter parameter) {
    myParameter = parameter;
  }

  public @NotNull PsiParameter getPsiElement() {
    return myParameter;
  }
}
