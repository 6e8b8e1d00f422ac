/*
 * Binds a Micronaut @PathVariable annotation on a method parameter to a JAM element whose name,
 * value and default value can be queried. The archetype accepts only the name, value and
 * default-value attributes, whose metas are inherited from MnBindable. Each getter looks the
 * annotation up again on the parameter from getPsiElement and reads one attribute, so nothing is
 * cached in this class.
 */
package com.intellij.micronaut.jam.http.binding;

import com.intellij.jam.JamService;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.micronaut.jam.beans.MnBindable;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class MnPathVariable extends MnBindable {
  private static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype()
    .addAttribute(NAME_META)
    .addAttribute(VALUE_META)
    .addAttribute(DEFAULT_VALUE_META);

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.PathVariable", ARCHETYPE);

  private static final SemKey<MnPathVariable>
    PATH_VARIABLE_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnPathVariable");

  /**
   * This meta is registered for parameters, and getPsiElement is declared to return a PsiParameter.
   */
  public static final JamParameterMeta<MnPathVariable> META = new JamParameterMeta<>(null, MnPathVariable.class, PATH_VARIABLE_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  /**
   * The JAM framework supplies this implementation, returning the parameter the element was
   * created for.
   */
  @JamPsiConnector
  public abstract @NotNull
  PsiParameter getPsiElement();

  @Override
  public String getValue() {
    return ANNOTATION_META.getAttribute(getPsiElement(), VALUE_META).getValue();
  }

  @Override
  public String getDefaultValue() {
    return ANNOTATION_META.getAttribute(getPsiElement(), DEFAULT_VALUE_META).getValue();
  }

  public String getName() {
    return ANNOTATION_META.getAttribute(getPsiElement(), NAME_META).getValue();
  }
}
