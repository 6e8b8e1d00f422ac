/*
 * Registers methods annotated with Spring Cloud Stream's Input as MessageChannel elements under
 * their own sub-key of MessageChannel's key. The annotation reuses MessageChannel's archetype, and
 * the method meta attaches the same channel POM target producer that Output uses.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class Input extends MessageChannel {
  public static final SemKey<Input> INPUT_JAM_KEY = JAM_KEY.subKey("SpringCloudStreamInput");
  private static final @NotNull JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.cloud.stream.annotation.Input", ARCHETYPE);

  static final JamMethodMeta<Input> METHOD_META = new JamMethodMeta<>(null, Input.class, INPUT_JAM_KEY)
    .addAnnotation(ANNOTATION_META)
    .addPomTargetProducer(getMessageChannelPomTargetProducer());

  @Override
  protected @NotNull JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
