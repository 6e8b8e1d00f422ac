/*
 * Models the EnableBinding annotation on a class and exposes the classes named in its value
 * attribute. CLASS_META binds this element to the class-level annotation, so callers can get it
 * from a PsiClass through getJamElement.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EnableBinding implements JamElement {

  /**
   * Class-array attribute, read as one element per entry.
   */
  private static final JamClassAttributeMeta.Collection VALUE_META = JamAttributeMeta.classCollection("value");

  private static final @NotNull JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.cloud.stream.annotation.EnableBinding").addAttribute(VALUE_META);
  public static final JamClassMeta<EnableBinding> CLASS_META =
    new JamClassMeta<>(EnableBinding.class).addAnnotation(ANNOTATION_META);

  @JamPsiConnector
  public abstract @NotNull PsiClass getPsiElement();
  
  public PsiAnnotation getAnnotation() {
    // The true argument searches the class hierarchy, so the annotation can come from a
    // superclass.
    return AnnotationUtil.findAnnotation(getPsiElement(), true, ANNOTATION_META.getAnnoName());
  }

  @NotNull
  public List<PsiClass> getValue() {
    // Entries that resolve to no class are dropped, so the list can be shorter than the
    // annotation's array. The result is never null.
    final List<JamClassAttributeElement> clsAttributeElements = ANNOTATION_META.getAttribute(getPsiElement(), VALUE_META);

    final List<PsiClass> value = new SmartList<>();
    for (JamClassAttributeElement element : clsAttributeElements) {
      ContainerUtil.addIfNotNull(value, element.getValue());
    }

    return value;
  }
}
