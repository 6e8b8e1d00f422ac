/*
 * Tells the IDE that Java methods carrying the StreamEmitter, Input or Output annotation are used
 * implicitly, so unused-symbol checks do not flag them. The usage, read and write queries all
 * reduce to the same test: the element must be a PsiMethod annotated with one of the listed names.
 */
package com.intellij.spring.boot.cloud.stream.code;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

public class SpringCloudStreamImplicitUsageProvider implements ImplicitUsageProvider {
  /**
   * Both lists hold the same three names, so the read and write answers always agree for a given
   * element.
   */
  private static final List<String> WRITE_ANNOTATIONS =
    ContainerUtil.immutableList(
      "org.springframework.cloud.stream.reactive.StreamEmitter",
      "org.springframework.cloud.stream.annotation.Input",
      "org.springframework.cloud.stream.annotation.Output"
    );

  private static final List<String> READ_ANNOTATIONS =
    ContainerUtil.immutableList(
      "org.springframework.cloud.stream.reactive.StreamEmitter",
      "org.springframework.cloud.stream.annotation.Input",
      "org.springframework.cloud.stream.annotation.Output"
    );

  @Override
  public boolean isImplicitUsage(PsiElement element) {
    return hasWriteAnnotations(element);
  }

  @Override
  public boolean isImplicitRead(PsiElement element) {
    return hasReadAnnotations(element);
  }

  /**
   * With no flags set, the annotations are looked for on this method itself, not on super methods;
   * fields, parameters and classes always yield false because of the PsiMethod test.
   */
  private static boolean hasReadAnnotations(PsiElement element) {
    return element instanceof PsiMethod
           && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, READ_ANNOTATIONS, 0);
  }

  @Override
  public boolean isImplicitWrite(PsiElement element) {
    return hasWriteAnnotations(element);
  }

  private static boolean hasWriteAnnotations(PsiElement element) {
    return element instanceof PsiMethod
           && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, WRITE_ANNOTATIONS, 0);
  }
}
