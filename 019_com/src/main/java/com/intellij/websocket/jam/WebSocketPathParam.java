/*
 * Models a method parameter that carries the PathParam annotation as a JAM element. META attaches
 * an annotation meta holding the same single-string value attribute that endpoints use, under its
 * own sub-key of the JAM element key. getName asks that annotation meta for the attribute on the
 * connected parameter and unwraps its string.
 */
package com.intellij.websocket.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A method parameter annotated with javax.websocket.server.PathParam; its value names a path placeholder.
 */
public abstract class WebSocketPathParam implements JamElement {
  private static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("javax.websocket.server.PathParam").addAttribute(WebSocketEndpoint.VALUE_META);
  public static final SemKey<WebSocketPathParam> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("WebSocketPathParam");
  public static final JamParameterMeta<WebSocketPathParam> META =
    new JamParameterMeta<>(null, WebSocketPathParam.class, JAM_KEY).addAnnotation(ANNOTATION_META);

  @JamPsiConnector
  public abstract @NotNull PsiParameter getPsiElement();

  /** The placeholder name the parameter takes, or null where the annotation has no value. */
  public @Nullable String getName() {
    // A missing attribute element gives null here, and null is returned instead of calling
    // getStringValue.
    JamStringAttributeElement<String> value = ANNOTATION_META.getAttribute(getPsiElement(), WebSocketEndpoint.VALUE_META);
    return value == null ? null : value.getStringValue();
  }
}
