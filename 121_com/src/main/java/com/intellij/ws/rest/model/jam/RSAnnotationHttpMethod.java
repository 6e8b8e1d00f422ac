/*
 * Models annotation classes that carry the javax.ws.rs.HttpMethod meta-annotation. It exposes the
 * HTTP method name that the meta-annotation gives in its value attribute.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents an annotation meta-annotated with @javax.ws.rs.HttpMethod annotation
 */
public abstract class RSAnnotationHttpMethod implements JamElement {
  @JamPsiConnector
  public abstract @NotNull PsiClass getPsiElement();

  public @Nullable String getMetaHttpMethodName() {
    // Reads the value attribute of @HttpMethod placed on the bound annotation class itself, not on
    // the methods that use it; the string may be null.
    return ANNOTATION_META.getAttribute(getPsiElement(), VALUE_META).getStringValue();
  }

  //region JAM Meta
  private static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");

  /**
   * Only the value attribute is registered on this meta, so it is the only attribute read through
   * it.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("javax.ws.rs.HttpMethod")
    .addAttribute(VALUE_META);

  public static final JamClassMeta<RSAnnotationHttpMethod> META = new JamClassMeta<>(null, RSAnnotationHttpMethod.class, JamService.JAM_ELEMENT_KEY.subKey("RS_HTTP_METHOD_ANNO_JAM_KEY"))
    .addAnnotation(ANNOTATION_META);
  //endregion
}
