/*
 * Models a method parameter carrying Spring Messaging's Header annotation as a
 * SpringMessagingHeader, reading the header name from either of the annotation's two attributes.
 * SpringIntegrationSemContributor registers META for such parameters, and JAM supplies
 * getPsiElement.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringMessagingJamHeader implements SpringMessagingHeader {
  private static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta("org.springframework.messaging.handler.annotation.Header");
  private static final JamStringAttributeMeta.Single<String> VALUE_ATTR = JamAttributeMeta.singleString("value");
  private static final JamStringAttributeMeta.Single<String> NAME_ATTR = JamAttributeMeta.singleString("name");
  public static final JamParameterMeta<SpringMessagingJamHeader> META = new JamParameterMeta(SpringMessagingJamHeader.class);

  @Override
  @Nullable
  public String getName() {
    String value = ANNO_META.getAttribute(getPsiElement(), VALUE_ATTR).getStringValue();
    // A non-empty value wins; a null or empty value falls through to name. So Header("a") gives
    // "a" without reading name, and Header(name = "id") gives "id". When neither attribute holds
    // text, the result may still be null.
    return !StringUtil.isEmpty(value) ? value : ANNO_META.getAttribute(getPsiElement(), NAME_ATTR).getStringValue();
  }

  @NotNull
  @JamPsiConnector
  public abstract PsiParameter getPsiElement();
}
