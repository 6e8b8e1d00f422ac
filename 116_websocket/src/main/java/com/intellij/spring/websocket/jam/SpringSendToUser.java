/*
 * JAM wrapper for methods annotated with Spring's SendToUser: its value attribute gives
 * destination URLs, and META, registered by the semantic contributor, lets JamService build and
 * find these wrappers.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;

import org.jetbrains.annotations.NotNull;

public abstract class SpringSendToUser extends SpringMessagingUrlMethodAnnotation {
  public static final String ANNOTATION = "org.springframework.messaging.simp.annotation.SendToUser";

  /**
   * Annotation description carrying the shared URL attribute, returned to the base class.
   */
  private static final JamAnnotationMeta ANNOTATION_META =  new JamAnnotationMeta(ANNOTATION).addAttribute(URLS_META);
  public static final JamMethodMeta<SpringSendToUser> META = new JamMethodMeta<SpringSendToUser>(SpringSendToUser.class).addAnnotation(ANNOTATION_META);

  @Override
  @NotNull
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
