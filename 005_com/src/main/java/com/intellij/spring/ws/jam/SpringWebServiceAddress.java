/*
 * Models a class annotated with the Spring-WS addressing @Address as a JAM element, exposing its
 * annotation and the @Action methods inside it. The static block wires the class meta to both the
 * annotation and a children query, and wires the annotation meta to its value attribute, whose
 * converter supplies references. getActions runs that query over the class each time it is called.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServiceAddress implements JamElement {

  public static final JamClassMeta<SpringWebServiceAddress> META = new JamClassMeta<>(null, SpringWebServiceAddress.class);

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.ws.soap.addressing.server.annotation.Address");
  private static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value", new AddressReferenceConverter());
  private static final JamChildrenQuery<SpringWebServiceAction> ACTIONS_QUERY =
    JamChildrenQuery.annotatedMethods(SpringWebServiceAction.ANNOTATION_META, SpringWebServiceAction.METHOD_META);

  static {
    META.addChildrenQuery(ACTIONS_QUERY).addAnnotation(ANNOTATION_META);
    ANNOTATION_META.addAttribute(VALUE_META);
  }

  public List<SpringWebServiceAction> getActions() {
    // The query takes a PsiElementRef, so the current class is wrapped with PsiElementRef.real
    // before searching.
    return ACTIONS_QUERY.findChildren(PsiElementRef.<PsiClass>real(getPsiElement()));
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return ANNOTATION_META.getAnnotation(getPsiElement());
  }

  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    return ANNOTATION_META.getAnnotationRef(getPsiElement());
  }

}
