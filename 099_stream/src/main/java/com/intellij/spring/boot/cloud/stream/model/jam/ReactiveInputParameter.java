/*
 * Represents a method parameter annotated with Spring Cloud Stream's Input, reusing the parent
 * archetype so its value is read as a channel reference. Its key derives from PARAM_JAM_KEY, which
 * the inspection queries on each parameter.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class ReactiveInputParameter extends ReactiveMessageChannelParameter {

  private static final SemKey<ReactiveInputParameter> INPUT_PARAM_JAM_KEY = PARAM_JAM_KEY.subKey("SpringCloudStreamReactiveInputParameter");

  private static final @NotNull JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.cloud.stream.annotation.Input", ARCHETYPE);

  static final JamParameterMeta<ReactiveInputParameter> PARAMETER_META = new JamParameterMeta<>(null, ReactiveInputParameter.class, INPUT_PARAM_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  protected @NotNull JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
