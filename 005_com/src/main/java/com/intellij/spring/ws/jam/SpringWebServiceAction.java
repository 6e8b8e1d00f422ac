/*
 * Models a Java method carrying the Spring-WS addressing @Action annotation as a JAM element, so
 * the IDE can read and reference its input and output action strings. The static metadata is built
 * once: the annotation meta gets two string attributes, each with its own reference converter, and
 * the method meta binds this class to methods carrying that annotation. The getters re-read the
 * annotation and its attributes from the underlying PsiMethod on every call.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServiceAction implements SpringWebServiceEndpointMethod {

  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.ws.soap.addressing.server.annotation.Action");
  public static final SemKey<SpringWebServiceAction> ACTION_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringWebServiceAction");
  public static final JamMethodMeta<SpringWebServiceAction> METHOD_META = new JamMethodMeta<>(null, SpringWebServiceAction.class, ACTION_JAM_KEY).addAnnotation(ANNOTATION_META);

  /**
   * The annotation's value attribute carries the input action, which getInput reads.
   */
  public static final JamStringAttributeMeta.Single<String> INPUT_ATTR_META  = JamAttributeMeta.singleString("value", new ActionInputReferenceConverter());
  public static final JamStringAttributeMeta.Single<String> OUTPUT_ATTR_META = JamAttributeMeta.singleString("output", new ActionOutputReferenceConverter());


  static {
    // The attributes go on the shared annotation meta, and the getAttribute calls below look them
    // up by these same attribute metas.
    ANNOTATION_META.addAttribute(INPUT_ATTR_META).addAttribute(OUTPUT_ATTR_META);
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiMethod getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return ANNOTATION_META.getAnnotation(getPsiElement());
  }

  @Nullable
  public String getInput() {
    return getInputStringAttributeElement().getStringValue();
  }

  @Nullable
  public String getOutput() {
    return getOutputStringAttributeElement().getStringValue();
  }

  @NotNull
  private JamStringAttributeElement<String> getInputStringAttributeElement() {
    return (JamStringAttributeElement<String>)ANNOTATION_META.getAttribute(getPsiElement(), INPUT_ATTR_META);
  }

  @NotNull
  private JamStringAttributeElement<String> getOutputStringAttributeElement() {
    return (JamStringAttributeElement<String>)ANNOTATION_META.getAttribute(getPsiElement(), OUTPUT_ATTR_META);
  }

}
