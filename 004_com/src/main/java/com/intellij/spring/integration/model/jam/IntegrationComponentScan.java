/*
 * Models a class carrying the IntegrationComponentScan annotation as a JAM element. META matches
 * the class to that annotation, and the connector method supplies the annotated PSI class.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * A class annotated with IntegrationComponentScan: its messaging gateways are found in its module.
 */
public abstract class IntegrationComponentScan implements JamElement {
  private static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.integration.annotation.IntegrationComponentScan");
  /**
   * Needs ANNOTATION_META declared above it, since static fields initialize in textual order.
   */
  public static final JamClassMeta<IntegrationComponentScan> META =
    new JamClassMeta<>(IntegrationComponentScan.class).addAnnotation(ANNOTATION_META);

  @JamPsiConnector
  public abstract @NotNull PsiClass getPsiElement();

  /**
   * Delegates to the annotated class.
   */
  public PsiFile getContainingFile() {
    return getPsiElement().getContainingFile();
  }
}
