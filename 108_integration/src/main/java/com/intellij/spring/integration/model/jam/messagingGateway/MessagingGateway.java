/*
 * Common contract of messaging gateway JAM elements, typed by the named member they sit on. The
 * element key is a sub key of JamService.JAM_ELEMENT_KEY, and implementations derive their own
 * keys from both keys here. Name and annotation may be null.
 */
package com.intellij.spring.integration.model.jam.messagingGateway;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiNamedElement;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A messaging gateway declared by the MessagingGateway annotation, directly or through a custom
 * annotation that carries it.
 */
public interface MessagingGateway<T extends PsiMember & PsiNamedElement> extends JamElement {
  SemKey<MessagingGateway> MESSAGING_GATEWAY_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MessagingGateway");
  SemKey<JamAnnotationMeta> MESSAGING_GATEWAY_JAM_ANNOTATION_KEY = SemKey.createKey("MessagingGatewayJamAnnotation");

  @Nullable String getName();

  @NotNull T getPsiElement();

  @Nullable PsiAnnotation getAnnotation();
}
