/*
 * Gateway element for a class whose gateway annotation is a custom one; it keeps that annotation's
 * qualified name and looks it up on the class afresh at every getAnnotation call. Its element and
 * annotation-meta keys are sub keys of the MessagingGateway keys, while its member meta key is a
 * separate root key.
 */
package com.intellij.spring.integration.model.jam.messagingGateway;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A gateway class annotated with a custom annotation that carries MessagingGateway; its attributes
 * are read through the custom annotation.
 */
public class CustomMessagingGateway extends BaseJamMessagingGateway<PsiClass> {
  public static final SemKey<CustomMessagingGateway> JAM_KEY = MESSAGING_GATEWAY_JAM_KEY.subKey("CustomMessagingGateway");
  public static final SemKey<JamMemberMeta<PsiClass, CustomMessagingGateway>> META_KEY = SemKey.createKey("CustomMessagingGatewayMeta");
  public static final SemKey<JamAnnotationMeta> JAM_ANNO_META_KEY = MESSAGING_GATEWAY_JAM_ANNOTATION_KEY.subKey("CustomMessagingGateway");

  private final String myAnnotation;

  public CustomMessagingGateway(@NotNull String annotation, @NotNull PsiClass psiClass) {
    super(psiClass);
    myAnnotation = annotation;
  }

  @Override
  public @Nullable PsiAnnotation getAnnotation() {
    // Returns null when the class no longer carries the stored annotation.
    return AnnotationUtil.findAnnotation(getPsiElement(), myAnnotation);
  }
}
