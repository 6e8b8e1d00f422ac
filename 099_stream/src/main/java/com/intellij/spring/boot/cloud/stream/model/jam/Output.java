/*
 * Registers methods annotated with Spring Cloud Stream's Output as MessageChannel elements under
 * their own sub-key of MessageChannel's key. The annotation reuses MessageChannel's archetype, and
 * the method meta attaches the same channel POM target producer that Input uses.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class Output extends MessageChannel {
  public static final SemKey<Output> OUTPUT_JAM_KEY = JAM_KEY.subKey("SpringCloudStreamOutput");
  private static final @NotNull JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.cloud.stream.annotation.Output", ARCHETYPE);

  static final JamMethodMeta<Output> METHOD_META = new JamMethodMeta<>(null, Output.class, OUTPUT_JAM_KEY)
    .addAnnotation(ANNOTATION_META)
    .addPomTargetProducer(getMessageChannelPomTargetProducer());

  @Override
  protected @NotNull JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
