/*
 * Models a method parameter carrying Spring Integration's Header annotation as a
 * SpringMessagingHeader, taking the header name from the annotation's value attribute.
 * SpringIntegrationSemContributor registers META for such parameters, and JAM supplies
 * getPsiElement.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringIntegrationJamHeader implements SpringMessagingHeader {
  private static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta("org.springframework.integration.annotation.Header");
  private static final JamStringAttributeMeta.Single<String> VALUE_ATTR = JamAttributeMeta.singleString("value");
  public static final JamParameterMeta<SpringIntegrationJamHeader> META = new JamParameterMeta(SpringIntegrationJamHeader.class);

  @Override
  @Nullable
  public String getName() {
    // Reads only value; there is no fallback to another attribute, so the result may be null.
    return ANNO_META.getAttribute(getPsiElement(), VALUE_ATTR).getStringValue();
  }

  @NotNull
  @JamPsiConnector
  public abstract PsiParameter getPsiElement();
}
