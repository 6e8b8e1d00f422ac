/*
 * JAM wrapper for methods annotated with Spring's SubscribeMapping: its value attribute gives
 * subscription URLs, and META, registered by the semantic contributor, lets JamService build and
 * find these wrappers for the model.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;

import org.jetbrains.annotations.NotNull;

public abstract class SpringSubscribeMapping extends SpringMessagingUrlMethodAnnotation {
  public static final String ANNOTATION = "org.springframework.messaging.simp.annotation.SubscribeMapping";

  /**
   * Annotation description carrying the shared URL attribute, returned to the base class.
   */
  private static final JamAnnotationMeta ANNOTATION_META =  new JamAnnotationMeta(ANNOTATION).addAttribute(URLS_META);
  public static final JamMethodMeta<SpringSubscribeMapping> META = new JamMethodMeta<SpringSubscribeMapping>(SpringSubscribeMapping.class).addAnnotation(ANNOTATION_META);

  @Override
  @NotNull
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
